package oracle.adfinternal.businesseditor.restapi.model.relationship;

import oracle.jbo.RowIterator;

/**
 * Entity row of a many-to-many relationship: a one-to-many one that also has a source object data filter,
 * with its simple filters and bind variables as child rows.
 */
public class MtoMRelationshipEOImpl extends OneToMRelationshipEOImpl {

    public enum AttributesEnum {
        sourceObjectSimpleFilters,
        sourceObjectDataFilterBindVariables;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = OneToMRelationshipEOImpl.AttributesEnum.count();

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int SOURCEOBJECTSIMPLEFILTERS = AttributesEnum.sourceObjectSimpleFilters.index();
    public static final int SOURCEOBJECTDATAFILTERBINDVARIABLES = AttributesEnum.sourceObjectDataFilterBindVariables.index();

    public MtoMRelationshipEOImpl() {
    }

    public RowIterator getsourceObjectSimpleFilters() {
        return (RowIterator)getAttributeInternal(SOURCEOBJECTSIMPLEFILTERS);
    }

    public RowIterator getsourceObjectDataFilterBindVariables() {
        return (RowIterator)getAttributeInternal(SOURCEOBJECTDATAFILTERBINDVARIABLES);
    }

    /** A new many-to-many relationship's source object data filter is a simple one too. */
    @Override
    protected void create() {
        super.create();
        populateAttribute(SOURCEOBJECTDATAFILTERTYPE,
                          oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple.name());
    }

    /** The source object data filter's name; for a new relationship not given one, the default name. */
    @Override
    public String getsourceObjectDataFilterName() {
        String value = super.getsourceObjectDataFilterName();
        if (value == null && getEntityState() == STATUS_NEW && !isAttributeChanged(SOURCEOBJECTDATAFILTERNAME)) {
            value = getDefaultSourceObjectDataFilterName();
        }
        return value;
    }

    /**
     * The name of the view accessor (on the target object) that filters the source object's rows when the
     * request names none: "Src_", the vertical prefix if any, the relationship's name and "_DataFilter".
     */
    public String getDefaultSourceObjectDataFilterName() {
        return getDefaultDataFilterName("Src");
    }
}
