/*
 * Adds two child-row attributes to the relationship row, the target object data filter's simple
 * filters and its bind variables, which the getters hand back as RowIterator values. Their indexes
 * continue after the parent's attributes: AttributesEnum starts at
 * RelationshipEOImpl.AttributesEnum.count(), which is 48, so TARGETOBJECTSIMPLEFILTERS is 48 and
 * TARGETOBJECTDATAFILTERBINDVARIABLES is 49. count() then gives 50, the index where the
 * many-to-many subclass starts.
 */
package oracle.adfinternal.businesseditor.restapi.model.relationship;

import oracle.jbo.RowIterator;

/**
 * Entity row of a relationship that has a target object data filter (one-to-many, many-to-one, one-to-one):
 * its simple filters and bind variables are child rows.
 */
public class OneToMRelationshipEOImpl extends RelationshipEOImpl {

    public enum AttributesEnum {
        targetObjectSimpleFilters,
        targetObjectDataFilterBindVariables;
        private static AttributesEnum[] vals = null;
        /**
         * Reading the parent's count when the enum initializes keeps the indexes contiguous, so an
         * attribute added to RelationshipEOImpl shifts both indexes here without any edit.
         */
        private static final int firstIndex = RelationshipEOImpl.AttributesEnum.count();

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

    public static final int TARGETOBJECTSIMPLEFILTERS = AttributesEnum.targetObjectSimpleFilters.index();
    public static final int TARGETOBJECTDATAFILTERBINDVARIABLES = AttributesEnum.targetObjectDataFilterBindVariables.index();

    public OneToMRelationshipEOImpl() {
    }

    public RowIterator gettargetObjectSimpleFilters() {
        return (RowIterator)getAttributeInternal(TARGETOBJECTSIMPLEFILTERS);
    }

    public RowIterator gettargetObjectDataFilterBindVariables() {
        return (RowIterator)getAttributeInternal(TARGETOBJECTDATAFILTERBINDVARIABLES);
    }
}
