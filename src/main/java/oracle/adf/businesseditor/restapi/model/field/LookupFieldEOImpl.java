/*
 * An entity row for a dynamic choice list field: it adds six attributes whose indexes continue
 * after those of FieldEOImpl. The related object's full name is returned as stored, or else
 * derived in two fallback steps. The filter and bind variable attributes hold child RowIterators.
 */
package oracle.adf.businesseditor.restapi.model.field;

import oracle.jbo.RowIterator;

/**
 * Entity row of a dynamic choice list field (Field REST resource of type Lookup).
 */
public class LookupFieldEOImpl extends FieldEOImpl {

    public enum AttributesEnum {
        dynamicChoiceListRelatedObjectFullName,
        dynamicChoiceListAddlDisplayFields,
        dynamicChoiceListAddlSearchFields,
        dynamicChoiceListAddlReferenceFields,
        dynamicChoiceListSimpleFilters,
        dynamicChoiceListBindVariables;
        private static AttributesEnum[] vals = null;
        /**
         * Starting at the parent's count keeps indexes from overlapping FieldEOImpl's. For
         * example, if that count were 20, dynamicChoiceListRelatedObjectFullName would be 20,
         * dynamicChoiceListBindVariables 25, and count() 26.
         */
        private static final int firstIndex = FieldEOImpl.AttributesEnum.count();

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
            // values() builds a new array on every call, so the first result is cached and reused.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These indexes are fixed when the class initializes and are passed to getAttributeInternal
     * and setAttributeInternal.
     */
    public static final int DYNAMICCHOICELISTRELATEDOBJECTFULLNAME = AttributesEnum.dynamicChoiceListRelatedObjectFullName.index();
    public static final int DYNAMICCHOICELISTADDLDISPLAYFIELDS = AttributesEnum.dynamicChoiceListAddlDisplayFields.index();
    public static final int DYNAMICCHOICELISTADDLSEARCHFIELDS = AttributesEnum.dynamicChoiceListAddlSearchFields.index();
    public static final int DYNAMICCHOICELISTADDLREFERENCEFIELDS = AttributesEnum.dynamicChoiceListAddlReferenceFields.index();
    public static final int DYNAMICCHOICELISTSIMPLEFILTERS = AttributesEnum.dynamicChoiceListSimpleFilters.index();
    public static final int DYNAMICCHOICELISTBINDVARIABLES = AttributesEnum.dynamicChoiceListBindVariables.index();

    public LookupFieldEOImpl() {
    }

    /**
     * The full name of the related object (the list's business object): as given, else for a stored field the
     * list object its attribute names (LookupType), else resolved from the related object's API name.
     */
    public String getdynamicChoiceListRelatedObjectFullName() {
        String fullName = (String)getAttributeInternal(DYNAMICCHOICELISTRELATEDOBJECTFULLNAME);
        // The first fallback runs only for rows that are not new and that name a business object.
        // The stored definition's attribute, found by this field's API name, carries the list
        // object in its LookupType property.
        if (fullName == null && getEntityState() != STATUS_NEW && getbusinessObjectFullName() != null) {
            oracle.jbo.server.AttributeDefImpl attr = oracle.jbo.server.ViewDefImpl
                .findDefObjectWithCustomizer(getbusinessObjectFullName()).lookupAttrDefIncludingPDef(getapiName());
            // If no attribute definition matches the API name, this step yields null and the next
            // fallback is tried.
            Object listObject = attr != null ? attr.getProperty("LookupType") : null;
            fullName = listObject != null ? listObject.toString() : null;
        }
        // The second fallback resolves the full name from the related object's API name.
        if (fullName == null && getdynamicChoiceListRelatedObject() != null) {
            fullName = oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil
                .getBusinessObjectFullName(getdynamicChoiceListRelatedObject());
        }
        // This is null when the value is unset and both fallbacks find nothing.
        return fullName;
    }

    public void setdynamicChoiceListRelatedObjectFullName(String value) {
        setAttributeInternal(DYNAMICCHOICELISTRELATEDOBJECTFULLNAME, value);
    }

    /** The simple filters of the list's data filter. */
    public RowIterator getSimpleFilter() {
        return (RowIterator)getAttributeInternal(DYNAMICCHOICELISTSIMPLEFILTERS);
    }

    /** The bind variables of the list's data filter. */
    public RowIterator getBindVariables() {
        return (RowIterator)getAttributeInternal(DYNAMICCHOICELISTBINDVARIABLES);
    }
}
