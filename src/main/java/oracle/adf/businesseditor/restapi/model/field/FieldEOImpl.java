/*
 * Holds one Field resource row as an entity whose attributes are addressed by position: each
 * AttributesEnum constant's ordinal becomes an index constant, and the typed getters and setters
 * pass it to the base class's attribute storage. Writes funnel through an override of
 * setAttributeInternal, so setting the name of a new row also writes its API name. The multiselect
 * flag and the advanced filter's null-binding flag never read as null, and the new flag reports
 * the same new-row state the API name rule tests. Helpers build a business object row carrying the
 * field's object names and collect every attribute's UI hints.
 */
package oracle.adf.businesseditor.restapi.model.field;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.Number;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity row of the Field REST resource.
 */
public class FieldEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Constant order is the attribute order: index() is firstIndex plus ordinal, so apiName is 0,
     * name is 1 and dependencyFields is 38; inserting or moving a constant shifts every later
     * index, which must stay in step with the attribute positions of the entity definition.
     */
    public enum AttributesEnum {
        apiName,
        name,
        type,
        formulaType,
        businessObjectFullName,
        businessObjectApiName,
        customFlag,
        extendedDataType,
        displayLabel,
        description,
        helpText,
        datetimeDisplayType,
        displayWidth,
        displayHeight,
        indexedFlag,
        searchableFlag,
        requiredFlag,
        requiredExpression,
        updateableFlag,
        updateableExpression,
        minLength,
        minValue,
        maxValue,
        maxLength,
        decimalPlaces,
        defaultValue,
        defaultValueExpression,
        dynamicChoiceListRelatedObject,
        dynamicChoiceListDisplayField,
        dynamicChoiceListDataFilterType,
        dynamicChoiceListAdvancedFilterExpression,
        dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues,
        dynamicChoiceListExistingFilter,
        lookupType,
        parentChoiceList,
        multiselectPicklistFlag,
        relationshipId,
        includeInServicePayloadFlag,
        dependencyFields;
        /**
         * Lazily filled cache of values(), which returns a fresh copy on every call in Java; every
         * caller of staticValues() shares this one array, so it must not be written into.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * With firstIndex 0 the index equals the ordinal; for example lookupType, the
         * thirty-fourth constant, gives 0 + 33 = 33.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * firstIndex plus the 39 constants gives 0 + 39 = 39, one more than the highest index.
         */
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

    /**
     * Computed once at class initialization from the enum, so APINAME is 0 and NAME is 1; the
     * setAttributeInternal override compares indexes against these values.
     */
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int FORMULATYPE = AttributesEnum.formulaType.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int CUSTOMFLAG = AttributesEnum.customFlag.index();
    public static final int EXTENDEDDATATYPE = AttributesEnum.extendedDataType.index();
    public static final int DISPLAYLABEL = AttributesEnum.displayLabel.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int HELPTEXT = AttributesEnum.helpText.index();
    public static final int DATETIMEDISPLAYTYPE = AttributesEnum.datetimeDisplayType.index();
    public static final int DISPLAYWIDTH = AttributesEnum.displayWidth.index();
    public static final int DISPLAYHEIGHT = AttributesEnum.displayHeight.index();
    public static final int INDEXEDFLAG = AttributesEnum.indexedFlag.index();
    public static final int SEARCHABLEFLAG = AttributesEnum.searchableFlag.index();
    public static final int REQUIREDFLAG = AttributesEnum.requiredFlag.index();
    public static final int REQUIREDEXPRESSION = AttributesEnum.requiredExpression.index();
    public static final int UPDATEABLEFLAG = AttributesEnum.updateableFlag.index();
    public static final int UPDATEABLEEXPRESSION = AttributesEnum.updateableExpression.index();
    public static final int MINLENGTH = AttributesEnum.minLength.index();
    public static final int MINVALUE = AttributesEnum.minValue.index();
    public static final int MAXVALUE = AttributesEnum.maxValue.index();
    public static final int MAXLENGTH = AttributesEnum.maxLength.index();
    public static final int DECIMALPLACES = AttributesEnum.decimalPlaces.index();
    public static final int DEFAULTVALUE = AttributesEnum.defaultValue.index();
    public static final int DEFAULTVALUEEXPRESSION = AttributesEnum.defaultValueExpression.index();
    public static final int DYNAMICCHOICELISTRELATEDOBJECT = AttributesEnum.dynamicChoiceListRelatedObject.index();
    public static final int DYNAMICCHOICELISTDISPLAYFIELD = AttributesEnum.dynamicChoiceListDisplayField.index();
    public static final int DYNAMICCHOICELISTDATAFILTERTYPE = AttributesEnum.dynamicChoiceListDataFilterType.index();
    public static final int DYNAMICCHOICELISTADVANCEDFILTEREXPRESSION = AttributesEnum.dynamicChoiceListAdvancedFilterExpression.index();
    public static final int DYNAMICCHOICELISTADVANCEDFILTERIGNORENULLBINDVARVALUES = AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues.index();
    public static final int DYNAMICCHOICELISTEXISTINGFILTER = AttributesEnum.dynamicChoiceListExistingFilter.index();
    public static final int LOOKUPTYPE = AttributesEnum.lookupType.index();
    public static final int PARENTCHOICELIST = AttributesEnum.parentChoiceList.index();
    public static final int MULTISELECTPICKLISTFLAG = AttributesEnum.multiselectPicklistFlag.index();
    public static final int RELATIONSHIPID = AttributesEnum.relationshipId.index();
    public static final int INCLUDEINSERVICEPAYLOADFLAG = AttributesEnum.includeInServicePayloadFlag.index();
    public static final int DEPENDENCYFIELDS = AttributesEnum.dependencyFields.index();

    public FieldEOImpl() {
    }

    /**
     * Names the REST resource this row serves, through the base entity class hook that this
     * overrides.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.Field;
    }

    /** A new field's API name is its name legalised: set with the name. */
    @Override
    protected void setAttributeInternal(int index, Object value) {
        // The superclass write goes first so the name is stored before the API name is derived
        // from it; the typed setters all route through this method, so setname triggers the rule
        // below.
        super.setAttributeInternal(index, value);
        // Derivation happens only while the row is new and only for a non-null name, so clearing
        // the name leaves the API name as it was, and renaming a row that is not new never touches
        // its API name. Each rename of a new row overwrites the API name again: setapiName("X")
        // followed by setname("Foo") ends with the API name derived from "Foo", while setname
        // first and setapiName after keeps "X".
        if (index == NAME && getEntityState() == STATUS_NEW && value != null) {
            // The write targets APINAME, so even if it reached this override again the NAME test
            // would not match and no loop can follow.
            populateAttribute(APINAME, FieldCommonUtil.attrApiName(value.toString()));
        }
    }

    /**
     * Returns only the stored value; unlike the business object row, no API name is computed on
     * read, so a new field has an API name only once its name has been set.
     */
    public String getapiName() {
        return (String)getAttributeInternal(APINAME);
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    public String gettype() {
        return (String)getAttributeInternal(TYPE);
    }

    public void settype(String value) {
        setAttributeInternal(TYPE, value);
    }

    public String getformulaType() {
        return (String)getAttributeInternal(FORMULATYPE);
    }

    public void setformulaType(String value) {
        setAttributeInternal(FORMULATYPE, value);
    }

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    public String getbusinessObjectApiName() {
        return (String)getAttributeInternal(BUSINESSOBJECTAPINAME);
    }

    public void setbusinessObjectApiName(String value) {
        setAttributeInternal(BUSINESSOBJECTAPINAME, value);
    }

    /**
     * Returns the stored Boolean as is, so a field with no value reads null, unlike the business
     * object's primitive customFlag that reads false.
     */
    public Boolean getcustomFlag() {
        return (Boolean)getAttributeInternal(CUSTOMFLAG);
    }

    public void setcustomFlag(Boolean value) {
        setAttributeInternal(CUSTOMFLAG, value);
    }

    public String getextendedDataType() {
        return (String)getAttributeInternal(EXTENDEDDATATYPE);
    }

    public void setextendedDataType(String value) {
        setAttributeInternal(EXTENDEDDATATYPE, value);
    }

    public String getdisplayLabel() {
        return (String)getAttributeInternal(DISPLAYLABEL);
    }

    public void setdisplayLabel(String value) {
        setAttributeInternal(DISPLAYLABEL, value);
    }

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    public String gethelpText() {
        return (String)getAttributeInternal(HELPTEXT);
    }

    public void sethelpText(String value) {
        setAttributeInternal(HELPTEXT, value);
    }

    public String getdatetimeDisplayType() {
        return (String)getAttributeInternal(DATETIMEDISPLAYTYPE);
    }

    public void setdatetimeDisplayType(String value) {
        setAttributeInternal(DATETIMEDISPLAYTYPE, value);
    }

    /**
     * The numeric getters cast straight to the declared type, so the stored value must be an
     * Integer here, a BigDecimal for the min and max values and a Number for the relationship id;
     * any other type fails with ClassCastException.
     */
    public Integer getdisplayWidth() {
        return (Integer)getAttributeInternal(DISPLAYWIDTH);
    }

    public void setdisplayWidth(Integer value) {
        setAttributeInternal(DISPLAYWIDTH, value);
    }

    public Integer getdisplayHeight() {
        return (Integer)getAttributeInternal(DISPLAYHEIGHT);
    }

    public void setdisplayHeight(Integer value) {
        setAttributeInternal(DISPLAYHEIGHT, value);
    }

    public Boolean getindexedFlag() {
        return (Boolean)getAttributeInternal(INDEXEDFLAG);
    }

    public void setindexedFlag(Boolean value) {
        setAttributeInternal(INDEXEDFLAG, value);
    }

    public Boolean getsearchableFlag() {
        return (Boolean)getAttributeInternal(SEARCHABLEFLAG);
    }

    public void setsearchableFlag(Boolean value) {
        setAttributeInternal(SEARCHABLEFLAG, value);
    }

    public Boolean getrequiredFlag() {
        return (Boolean)getAttributeInternal(REQUIREDFLAG);
    }

    public void setrequiredFlag(Boolean value) {
        setAttributeInternal(REQUIREDFLAG, value);
    }

    public String getrequiredExpression() {
        return (String)getAttributeInternal(REQUIREDEXPRESSION);
    }

    public void setrequiredExpression(String value) {
        setAttributeInternal(REQUIREDEXPRESSION, value);
    }

    public Boolean getupdateableFlag() {
        return (Boolean)getAttributeInternal(UPDATEABLEFLAG);
    }

    public void setupdateableFlag(Boolean value) {
        setAttributeInternal(UPDATEABLEFLAG, value);
    }

    public String getupdateableExpression() {
        return (String)getAttributeInternal(UPDATEABLEEXPRESSION);
    }

    public void setupdateableExpression(String value) {
        setAttributeInternal(UPDATEABLEEXPRESSION, value);
    }

    public Integer getminLength() {
        return (Integer)getAttributeInternal(MINLENGTH);
    }

    public void setminLength(Integer value) {
        setAttributeInternal(MINLENGTH, value);
    }

    public java.math.BigDecimal getminValue() {
        return (java.math.BigDecimal)getAttributeInternal(MINVALUE);
    }

    public void setminValue(java.math.BigDecimal value) {
        setAttributeInternal(MINVALUE, value);
    }

    public java.math.BigDecimal getmaxValue() {
        return (java.math.BigDecimal)getAttributeInternal(MAXVALUE);
    }

    public void setmaxValue(java.math.BigDecimal value) {
        setAttributeInternal(MAXVALUE, value);
    }

    public Integer getmaxLength() {
        return (Integer)getAttributeInternal(MAXLENGTH);
    }

    public void setmaxLength(Integer value) {
        setAttributeInternal(MAXLENGTH, value);
    }

    public Integer getdecimalPlaces() {
        return (Integer)getAttributeInternal(DECIMALPLACES);
    }

    public void setdecimalPlaces(Integer value) {
        setAttributeInternal(DECIMALPLACES, value);
    }

    public String getdefaultValue() {
        return (String)getAttributeInternal(DEFAULTVALUE);
    }

    public void setdefaultValue(String value) {
        setAttributeInternal(DEFAULTVALUE, value);
    }

    public String getdefaultValueExpression() {
        return (String)getAttributeInternal(DEFAULTVALUEEXPRESSION);
    }

    public void setdefaultValueExpression(String value) {
        setAttributeInternal(DEFAULTVALUEEXPRESSION, value);
    }

    public String getdynamicChoiceListRelatedObject() {
        return (String)getAttributeInternal(DYNAMICCHOICELISTRELATEDOBJECT);
    }

    public void setdynamicChoiceListRelatedObject(String value) {
        setAttributeInternal(DYNAMICCHOICELISTRELATEDOBJECT, value);
    }

    public String getdynamicChoiceListDisplayField() {
        return (String)getAttributeInternal(DYNAMICCHOICELISTDISPLAYFIELD);
    }

    public void setdynamicChoiceListDisplayField(String value) {
        setAttributeInternal(DYNAMICCHOICELISTDISPLAYFIELD, value);
    }

    public String getdynamicChoiceListDataFilterType() {
        return (String)getAttributeInternal(DYNAMICCHOICELISTDATAFILTERTYPE);
    }

    public void setdynamicChoiceListDataFilterType(String value) {
        setAttributeInternal(DYNAMICCHOICELISTDATAFILTERTYPE, value);
    }

    public String getdynamicChoiceListAdvancedFilterExpression() {
        return (String)getAttributeInternal(DYNAMICCHOICELISTADVANCEDFILTEREXPRESSION);
    }

    public void setdynamicChoiceListAdvancedFilterExpression(String value) {
        setAttributeInternal(DYNAMICCHOICELISTADVANCEDFILTEREXPRESSION, value);
    }

    /**
     * Returns a primitive: a stored null or non-Boolean reads as false, and the setter stores the
     * autoboxed value, so after any set the attribute is never null.
     */
    public boolean getdynamicChoiceListAdvancedFilterIgnoreNullBindVarValues() {
        return Boolean.TRUE.equals(getAttributeInternal(DYNAMICCHOICELISTADVANCEDFILTERIGNORENULLBINDVARVALUES));
    }

    public void setdynamicChoiceListAdvancedFilterIgnoreNullBindVarValues(boolean value) {
        setAttributeInternal(DYNAMICCHOICELISTADVANCEDFILTERIGNORENULLBINDVARVALUES, value);
    }

    public String getdynamicChoiceListExistingFilter() {
        return (String)getAttributeInternal(DYNAMICCHOICELISTEXISTINGFILTER);
    }

    public void setdynamicChoiceListExistingFilter(String value) {
        setAttributeInternal(DYNAMICCHOICELISTEXISTINGFILTER, value);
    }

    public String getlookupType() {
        return (String)getAttributeInternal(LOOKUPTYPE);
    }

    public void setlookupType(String value) {
        setAttributeInternal(LOOKUPTYPE, value);
    }

    public String getparentChoiceList() {
        return (String)getAttributeInternal(PARENTCHOICELIST);
    }

    public void setparentChoiceList(String value) {
        setAttributeInternal(PARENTCHOICELIST, value);
    }

    /** Whether the choice list allows several choices; a choice list not said to does not. */
    public Boolean getmultiselectPicklistFlag() {
        Boolean multiselect = (Boolean)getAttributeInternal(MULTISELECTPICKLISTFLAG);
        // A stored null is reported as FALSE, so callers can unbox the result without a null
        // check; the setter still accepts and stores null.
        return multiselect != null ? multiselect : Boolean.FALSE;
    }

    public void setmultiselectPicklistFlag(Boolean value) {
        setAttributeInternal(MULTISELECTPICKLISTFLAG, value);
    }

    public Number getrelationshipId() {
        return (Number)getAttributeInternal(RELATIONSHIPID);
    }

    public void setrelationshipId(Number value) {
        setAttributeInternal(RELATIONSHIPID, value);
    }

    public Boolean getincludeInServicePayloadFlag() {
        return (Boolean)getAttributeInternal(INCLUDEINSERVICEPAYLOADFLAG);
    }

    public void setincludeInServicePayloadFlag(Boolean value) {
        setAttributeInternal(INCLUDEINSERVICEPAYLOADFLAG, value);
    }

    /** The fields this field depends on. */
    public RowIterator getDependencyField() {
        // Read through the DEPENDENCYFIELDS index like any attribute, but the value is cast to
        // RowIterator rather than to a single value.
        return (RowIterator)getAttributeInternal(DEPENDENCYFIELDS);
    }

    /** The row of the business object the field belongs to, named by the field's business object names. */
    public BusinessObjectEOImpl getBusinessObjectForField() {
        // Creates a new entity instance in the field's own transaction on every call instead of
        // finding a stored object, so two calls give two distinct rows.
        BusinessObjectEOImpl businessObject = (BusinessObjectEOImpl)EntityDefImpl
            .findDefObjectForClass(BusinessObjectEOImpl.class).createInstance(getDBTransaction(), false);
        // Only the two name attributes are filled, by populateAttribute, from the field's own
        // values; a null there is copied as null, and the returned row's
        // getPrimaryEntityDefFullName can then look its entity up from the full name set here.
        businessObject.populateAttribute(BusinessObjectEOImpl.FULLNAME, getbusinessObjectFullName());
        businessObject.populateAttribute(BusinessObjectEOImpl.APINAME, getbusinessObjectApiName());
        return businessObject;
    }

    /** Whether the field is being created (the row is new). */
    public boolean getnewFlag() {
        // Tests the same STATUS_NEW state the setAttributeInternal override uses, so it is true
        // exactly while setting the name still rewrites the API name.
        return getEntityState() == STATUS_NEW;
    }

    /** The UI hints of the row's attributes, by attribute name. */
    public java.util.Map<String, oracle.jbo.AttributeHints> getHints() {
        // A LinkedHashMap keeps the attribute definitions' order, and a new map is built on each
        // call, so callers may change it freely; if two definitions shared a name the later one's
        // hints would replace the earlier.
        java.util.Map<String, oracle.jbo.AttributeHints> hints =
            new java.util.LinkedHashMap<String, oracle.jbo.AttributeHints>();
        for (oracle.jbo.AttributeDef attr : getEntityDef().getAttributeDefs()) {
            // Keyed by attribute name, not by the index constants above.
            hints.put(attr.getName(), attr.getUIHelper());
        }
        return hints;
    }
}
