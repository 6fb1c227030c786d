/*
 * Holds one relationship as an entity row with forty-eight attributes, addressed by the
 * AttributesEnum indexes 0 to 47, and the subclasses append their own attributes after count().
 * The plain typed getters and setters read and write those slots by index. A few getters derive a
 * value when the slot is empty: the original reference field id from the reference field id, the
 * target data filter name from getDefaultDataFilterName, and the ignore-null flags from stored
 * text. create() seeds defaults for new rows, and postDataProvider fills a missing API name on
 * insert before the superclass's handling runs.
 */
package oracle.adfinternal.businesseditor.restapi.model.relationship;

import java.util.ArrayList;
import java.util.Map;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipSupplierHelper;

/**
 * Entity row of the Relationship REST resource.
 */
public class RelationshipEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Each entry's index() is firstIndex plus its ordinal, so inserting or moving an entry changes
     * every later index, the constants below and the first index of each subclass enum.
     */
    public enum AttributesEnum {
        name,
        apiName,
        type,
        cardinality,
        discriminator,
        description,
        displayLabel,
        sourceObjectApiName,
        sourceObjectFullName,
        targetObjectApiName,
        targetObjectFullName,
        intersectionObject,
        intersectionObjectFullName,
        sourceAccessorName,
        targetAccessorName,
        sourceToIntersectionAccessorName,
        targetToIntersectionAccessorName,
        referenceFieldId,
        origRefFieldId,
        referenceIdFieldName,
        referenceDisplayField,
        referenceFieldDisplayLabel,
        referenceFieldRequiredFlag,
        referenceFieldInSourceObjectFlag,
        deleteRuleForTargetObject,
        deleteRuleForSourceObject,
        targetObjectReferenceFieldId,
        targetObjectReferenceIdFieldName,
        targetObjectReferenceDisplayField,
        targetObjectReferenceFieldDisplayLabel,
        viewLinkFullName,
        viewLinkFullName2,
        sourceObjectDataFilterName,
        sourceObjectDataFilterNameOrig,
        sourceObjectDataFilterVCName,
        sourceObjectDataFilterType,
        sourceObjectAdvancedFilterExpression,
        sourceObjectAdvancedFilterIgnoreNull,
        sourceObjectExistingFilter,
        sourceObjectDataFilterMessage,
        targetObjectDataFilterName,
        targetObjectDataFilterNameOrig,
        targetObjectDataFilterVCName,
        targetObjectDataFilterType,
        targetObjectAdvancedFilterExpression,
        targetObjectAdvancedFilterIgnoreNull,
        targetObjectExistingFilter,
        targetObjectDataFilterMessage;
        /**
         * Cache for values(), filled on the first staticValues() call so that later calls reuse
         * one array instead of cloning a new one each time.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Zero because this enum heads the chain; OneToMRelationshipEOImpl's enum starts at this
         * enum's count(), 48.
         */
        private static final int firstIndex = 0;

        /**
         * With firstIndex 0 the index equals the ordinal, for example name is 0 and
         * targetObjectDataFilterMessage is 47.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * One past the last attribute, 0 + 48 = 48, which is the first index free for a subclass.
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
     * Each constant is fixed at class initialization from the enum, running from NAME 0 and
     * APINAME 1 up to TARGETOBJECTDATAFILTERMESSAGE 47; the accessors below pass these to
     * getAttributeInternal and setAttributeInternal.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int CARDINALITY = AttributesEnum.cardinality.index();
    public static final int DISCRIMINATOR = AttributesEnum.discriminator.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int DISPLAYLABEL = AttributesEnum.displayLabel.index();
    public static final int SOURCEOBJECTAPINAME = AttributesEnum.sourceObjectApiName.index();
    public static final int SOURCEOBJECTFULLNAME = AttributesEnum.sourceObjectFullName.index();
    public static final int TARGETOBJECTAPINAME = AttributesEnum.targetObjectApiName.index();
    public static final int TARGETOBJECTFULLNAME = AttributesEnum.targetObjectFullName.index();
    public static final int INTERSECTIONOBJECT = AttributesEnum.intersectionObject.index();
    public static final int INTERSECTIONOBJECTFULLNAME = AttributesEnum.intersectionObjectFullName.index();
    public static final int SOURCEACCESSORNAME = AttributesEnum.sourceAccessorName.index();
    public static final int TARGETACCESSORNAME = AttributesEnum.targetAccessorName.index();
    public static final int SOURCETOINTERSECTIONACCESSORNAME = AttributesEnum.sourceToIntersectionAccessorName.index();
    public static final int TARGETTOINTERSECTIONACCESSORNAME = AttributesEnum.targetToIntersectionAccessorName.index();
    public static final int REFERENCEFIELDID = AttributesEnum.referenceFieldId.index();
    public static final int ORIGREFFIELDID = AttributesEnum.origRefFieldId.index();
    public static final int REFERENCEIDFIELDNAME = AttributesEnum.referenceIdFieldName.index();
    public static final int REFERENCEDISPLAYFIELD = AttributesEnum.referenceDisplayField.index();
    public static final int REFERENCEFIELDDISPLAYLABEL = AttributesEnum.referenceFieldDisplayLabel.index();
    public static final int REFERENCEFIELDREQUIREDFLAG = AttributesEnum.referenceFieldRequiredFlag.index();
    public static final int REFERENCEFIELDINSOURCEOBJECTFLAG = AttributesEnum.referenceFieldInSourceObjectFlag.index();
    public static final int DELETERULEFORTARGETOBJECT = AttributesEnum.deleteRuleForTargetObject.index();
    public static final int DELETERULEFORSOURCEOBJECT = AttributesEnum.deleteRuleForSourceObject.index();
    public static final int TARGETOBJECTREFERENCEFIELDID = AttributesEnum.targetObjectReferenceFieldId.index();
    public static final int TARGETOBJECTREFERENCEIDFIELDNAME = AttributesEnum.targetObjectReferenceIdFieldName.index();
    public static final int TARGETOBJECTREFERENCEDISPLAYFIELD = AttributesEnum.targetObjectReferenceDisplayField.index();
    public static final int TARGETOBJECTREFERENCEFIELDDISPLAYLABEL = AttributesEnum.targetObjectReferenceFieldDisplayLabel.index();
    public static final int VIEWLINKFULLNAME = AttributesEnum.viewLinkFullName.index();
    public static final int VIEWLINKFULLNAME2 = AttributesEnum.viewLinkFullName2.index();
    public static final int SOURCEOBJECTDATAFILTERNAME = AttributesEnum.sourceObjectDataFilterName.index();
    public static final int SOURCEOBJECTDATAFILTERNAMEORIG = AttributesEnum.sourceObjectDataFilterNameOrig.index();
    public static final int SOURCEOBJECTDATAFILTERVCNAME = AttributesEnum.sourceObjectDataFilterVCName.index();
    public static final int SOURCEOBJECTDATAFILTERTYPE = AttributesEnum.sourceObjectDataFilterType.index();
    public static final int SOURCEOBJECTADVANCEDFILTEREXPRESSION = AttributesEnum.sourceObjectAdvancedFilterExpression.index();
    public static final int SOURCEOBJECTADVANCEDFILTERIGNORENULL = AttributesEnum.sourceObjectAdvancedFilterIgnoreNull.index();
    public static final int SOURCEOBJECTEXISTINGFILTER = AttributesEnum.sourceObjectExistingFilter.index();
    public static final int SOURCEOBJECTDATAFILTERMESSAGE = AttributesEnum.sourceObjectDataFilterMessage.index();
    public static final int TARGETOBJECTDATAFILTERNAME = AttributesEnum.targetObjectDataFilterName.index();
    public static final int TARGETOBJECTDATAFILTERNAMEORIG = AttributesEnum.targetObjectDataFilterNameOrig.index();
    public static final int TARGETOBJECTDATAFILTERVCNAME = AttributesEnum.targetObjectDataFilterVCName.index();
    public static final int TARGETOBJECTDATAFILTERTYPE = AttributesEnum.targetObjectDataFilterType.index();
    public static final int TARGETOBJECTADVANCEDFILTEREXPRESSION = AttributesEnum.targetObjectAdvancedFilterExpression.index();
    public static final int TARGETOBJECTADVANCEDFILTERIGNORENULL = AttributesEnum.targetObjectAdvancedFilterIgnoreNull.index();
    public static final int TARGETOBJECTEXISTINGFILTER = AttributesEnum.targetObjectExistingFilter.index();
    public static final int TARGETOBJECTDATAFILTERMESSAGE = AttributesEnum.targetObjectDataFilterMessage.index();

    public RelationshipEOImpl() {
    }

    /**
     * Names this row's REST resource as Relationship; TargetObjectBindVariablesEOImpl returns its
     * own resource in the same way.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.Relationship;
    }

    /**
     * The name feeds the default data filter names through getDefaultDataFilterName, and on insert
     * it also feeds the derived API name in postDataProvider.
     */
    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * If this is still null on insert while a name is set, postDataProvider fills it from the
     * name.
     */
    public String getapiName() {
        return (String)getAttributeInternal(APINAME);
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    public String gettype() {
        return (String)getAttributeInternal(TYPE);
    }

    public void settype(String value) {
        setAttributeInternal(TYPE, value);
    }

    public String getcardinality() {
        return (String)getAttributeInternal(CARDINALITY);
    }

    public void setcardinality(String value) {
        setAttributeInternal(CARDINALITY, value);
    }

    public String getdiscriminator() {
        return (String)getAttributeInternal(DISCRIMINATOR);
    }

    public void setdiscriminator(String value) {
        setAttributeInternal(DISCRIMINATOR, value);
    }

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    public String getdisplayLabel() {
        return (String)getAttributeInternal(DISPLAYLABEL);
    }

    public void setdisplayLabel(String value) {
        setAttributeInternal(DISPLAYLABEL, value);
    }

    public String getsourceObjectApiName() {
        return (String)getAttributeInternal(SOURCEOBJECTAPINAME);
    }

    public void setsourceObjectApiName(String value) {
        setAttributeInternal(SOURCEOBJECTAPINAME, value);
    }

    public String getsourceObjectFullName() {
        return (String)getAttributeInternal(SOURCEOBJECTFULLNAME);
    }

    public void setsourceObjectFullName(String value) {
        setAttributeInternal(SOURCEOBJECTFULLNAME, value);
    }

    public String gettargetObjectApiName() {
        return (String)getAttributeInternal(TARGETOBJECTAPINAME);
    }

    public void settargetObjectApiName(String value) {
        setAttributeInternal(TARGETOBJECTAPINAME, value);
    }

    public String gettargetObjectFullName() {
        return (String)getAttributeInternal(TARGETOBJECTFULLNAME);
    }

    public void settargetObjectFullName(String value) {
        setAttributeInternal(TARGETOBJECTFULLNAME, value);
    }

    public String getintersectionObject() {
        return (String)getAttributeInternal(INTERSECTIONOBJECT);
    }

    public void setintersectionObject(String value) {
        setAttributeInternal(INTERSECTIONOBJECT, value);
    }

    public String getintersectionObjectFullName() {
        return (String)getAttributeInternal(INTERSECTIONOBJECTFULLNAME);
    }

    public void setintersectionObjectFullName(String value) {
        setAttributeInternal(INTERSECTIONOBJECTFULLNAME, value);
    }

    public String getsourceAccessorName() {
        return (String)getAttributeInternal(SOURCEACCESSORNAME);
    }

    public void setsourceAccessorName(String value) {
        setAttributeInternal(SOURCEACCESSORNAME, value);
    }

    public String gettargetAccessorName() {
        return (String)getAttributeInternal(TARGETACCESSORNAME);
    }

    public void settargetAccessorName(String value) {
        setAttributeInternal(TARGETACCESSORNAME, value);
    }

    public String getsourceToIntersectionAccessorName() {
        return (String)getAttributeInternal(SOURCETOINTERSECTIONACCESSORNAME);
    }

    public void setsourceToIntersectionAccessorName(String value) {
        setAttributeInternal(SOURCETOINTERSECTIONACCESSORNAME, value);
    }

    public String gettargetToIntersectionAccessorName() {
        return (String)getAttributeInternal(TARGETTOINTERSECTIONACCESSORNAME);
    }

    public void settargetToIntersectionAccessorName(String value) {
        setAttributeInternal(TARGETTOINTERSECTIONACCESSORNAME, value);
    }

    /**
     * Gives getorigRefFieldId its fallback when no original id is stored.
     */
    public String getreferenceFieldId() {
        return (String)getAttributeInternal(REFERENCEFIELDID);
    }

    public void setreferenceFieldId(String value) {
        setAttributeInternal(REFERENCEFIELDID, value);
    }

    /** The name of the reference field (its API name without the custom attribute prefix and suffix). */
    public String getorigRefFieldId() {
        String value = (String)getAttributeInternal(ORIGREFFIELDID);
        // A stored value wins. Only when none is stored and a reference field id exists is the
        // name derived, and it is not written back, so each call recomputes it and a later
        // setreferenceFieldId changes the result. When both are null the getter returns null.
        if (value == null && getreferenceFieldId() != null) {
            value = FieldCommonUtil.attrNameFromApiName(getreferenceFieldId());
        }
        return value;
    }

    public void setorigRefFieldId(String value) {
        setAttributeInternal(ORIGREFFIELDID, value);
    }

    public String getreferenceIdFieldName() {
        return (String)getAttributeInternal(REFERENCEIDFIELDNAME);
    }

    public void setreferenceIdFieldName(String value) {
        setAttributeInternal(REFERENCEIDFIELDNAME, value);
    }

    public String getreferenceDisplayField() {
        return (String)getAttributeInternal(REFERENCEDISPLAYFIELD);
    }

    public void setreferenceDisplayField(String value) {
        setAttributeInternal(REFERENCEDISPLAYFIELD, value);
    }

    public String getreferenceFieldDisplayLabel() {
        return (String)getAttributeInternal(REFERENCEFIELDDISPLAYLABEL);
    }

    public void setreferenceFieldDisplayLabel(String value) {
        setAttributeInternal(REFERENCEFIELDDISPLAYLABEL, value);
    }

    /**
     * This Boolean is null when the slot was never filled, and create() seeds FALSE only for new
     * rows, so unboxing it on another row can throw NullPointerException.
     */
    public Boolean getreferenceFieldRequiredFlag() {
        return (Boolean)getAttributeInternal(REFERENCEFIELDREQUIREDFLAG);
    }

    public void setreferenceFieldRequiredFlag(Boolean value) {
        setAttributeInternal(REFERENCEFIELDREQUIREDFLAG, value);
    }

    public Boolean getreferenceFieldInSourceObjectFlag() {
        return (Boolean)getAttributeInternal(REFERENCEFIELDINSOURCEOBJECTFLAG);
    }

    public void setreferenceFieldInSourceObjectFlag(Boolean value) {
        setAttributeInternal(REFERENCEFIELDINSOURCEOBJECTFLAG, value);
    }

    /**
     * Holds a DeleteRule constant's name as text, so compare it with DeleteRule.Cascade.name() or
     * DeleteRule.SetNull.name(). create() starts new rows at SetNull, while the source-object rule
     * gets no default in this class.
     */
    public String getdeleteRuleForTargetObject() {
        return (String)getAttributeInternal(DELETERULEFORTARGETOBJECT);
    }

    public void setdeleteRuleForTargetObject(String value) {
        setAttributeInternal(DELETERULEFORTARGETOBJECT, value);
    }

    public String getdeleteRuleForSourceObject() {
        return (String)getAttributeInternal(DELETERULEFORSOURCEOBJECT);
    }

    public void setdeleteRuleForSourceObject(String value) {
        setAttributeInternal(DELETERULEFORSOURCEOBJECT, value);
    }

    public String gettargetObjectReferenceFieldId() {
        return (String)getAttributeInternal(TARGETOBJECTREFERENCEFIELDID);
    }

    public void settargetObjectReferenceFieldId(String value) {
        setAttributeInternal(TARGETOBJECTREFERENCEFIELDID, value);
    }

    public String gettargetObjectReferenceIdFieldName() {
        return (String)getAttributeInternal(TARGETOBJECTREFERENCEIDFIELDNAME);
    }

    public void settargetObjectReferenceIdFieldName(String value) {
        setAttributeInternal(TARGETOBJECTREFERENCEIDFIELDNAME, value);
    }

    public String gettargetObjectReferenceDisplayField() {
        return (String)getAttributeInternal(TARGETOBJECTREFERENCEDISPLAYFIELD);
    }

    public void settargetObjectReferenceDisplayField(String value) {
        setAttributeInternal(TARGETOBJECTREFERENCEDISPLAYFIELD, value);
    }

    public String gettargetObjectReferenceFieldDisplayLabel() {
        return (String)getAttributeInternal(TARGETOBJECTREFERENCEFIELDDISPLAYLABEL);
    }

    public void settargetObjectReferenceFieldDisplayLabel(String value) {
        setAttributeInternal(TARGETOBJECTREFERENCEFIELDDISPLAYLABEL, value);
    }

    public String getviewLinkFullName() {
        return (String)getAttributeInternal(VIEWLINKFULLNAME);
    }

    public void setviewLinkFullName(String value) {
        setAttributeInternal(VIEWLINKFULLNAME, value);
    }

    public String getviewLinkFullName2() {
        return (String)getAttributeInternal(VIEWLINKFULLNAME2);
    }

    public void setviewLinkFullName2(String value) {
        setAttributeInternal(VIEWLINKFULLNAME2, value);
    }

    /**
     * Returns only the stored value, with no default. MtoMRelationshipEOImpl overrides it to fall
     * back to a name built with the Src direction, the way gettargetObjectDataFilterName falls
     * back with Tgt.
     */
    public String getsourceObjectDataFilterName() {
        return (String)getAttributeInternal(SOURCEOBJECTDATAFILTERNAME);
    }

    public void setsourceObjectDataFilterName(String value) {
        setAttributeInternal(SOURCEOBJECTDATAFILTERNAME, value);
    }

    public String getsourceObjectDataFilterNameOrig() {
        return (String)getAttributeInternal(SOURCEOBJECTDATAFILTERNAMEORIG);
    }

    public void setsourceObjectDataFilterNameOrig(String value) {
        setAttributeInternal(SOURCEOBJECTDATAFILTERNAMEORIG, value);
    }

    public String getsourceObjectDataFilterVCName() {
        return (String)getAttributeInternal(SOURCEOBJECTDATAFILTERVCNAME);
    }

    public void setsourceObjectDataFilterVCName(String value) {
        setAttributeInternal(SOURCEOBJECTDATAFILTERVCNAME, value);
    }

    /**
     * Gets no default in this class; MtoMRelationshipEOImpl.create() sets it to the simple type
     * after calling this class's create().
     */
    public String getsourceObjectDataFilterType() {
        return (String)getAttributeInternal(SOURCEOBJECTDATAFILTERTYPE);
    }

    public void setsourceObjectDataFilterType(String value) {
        setAttributeInternal(SOURCEOBJECTDATAFILTERTYPE, value);
    }

    public String getsourceObjectAdvancedFilterExpression() {
        return (String)getAttributeInternal(SOURCEOBJECTADVANCEDFILTEREXPRESSION);
    }

    public void setsourceObjectAdvancedFilterExpression(String value) {
        setAttributeInternal(SOURCEOBJECTADVANCEDFILTEREXPRESSION, value);
    }

    /** Whether null bind variable values are ignored; a stored filter gives it as text ("true"/"false"). */
    public Boolean getsourceObjectAdvancedFilterIgnoreNull() {
        Object value = getAttributeInternal(SOURCEOBJECTADVANCEDFILTERIGNORENULL);
        // Boolean.valueOf gives true only for "true" in any letter case, so stored "TRUE" reads as
        // true and "yes" reads as false. A stored Boolean is returned as it is, and an empty slot
        // stays null rather than false.
        return value instanceof String ? Boolean.valueOf((String)value) : (Boolean)value;
    }

    /**
     * Stores a Boolean, so after a set the getter's String branch no longer applies to this slot.
     */
    public void setsourceObjectAdvancedFilterIgnoreNull(Boolean value) {
        setAttributeInternal(SOURCEOBJECTADVANCEDFILTERIGNORENULL, value);
    }

    public String getsourceObjectExistingFilter() {
        return (String)getAttributeInternal(SOURCEOBJECTEXISTINGFILTER);
    }

    public void setsourceObjectExistingFilter(String value) {
        setAttributeInternal(SOURCEOBJECTEXISTINGFILTER, value);
    }

    public String getsourceObjectDataFilterMessage() {
        return (String)getAttributeInternal(SOURCEOBJECTDATAFILTERMESSAGE);
    }

    public void setsourceObjectDataFilterMessage(String value) {
        setAttributeInternal(SOURCEOBJECTDATAFILTERMESSAGE, value);
    }

    /** The target object data filter's name; for a new relationship not given one, the default name. */
    public String gettargetObjectDataFilterName() {
        String value = (String)getAttributeInternal(TARGETOBJECTDATAFILTERNAME);
        // The default needs three conditions: nothing stored, a new row, and an attribute not
        // changed. So a new row whose caller explicitly set the name to null keeps null, and an
        // existing row without a name returns null. The default is never stored, so renaming the
        // relationship changes it until a name is set.
        if (value == null && getEntityState() == STATUS_NEW && !isAttributeChanged(TARGETOBJECTDATAFILTERNAME)) {
            value = getDefaultTargetObjectDataFilterName();
        }
        return value;
    }

    public void settargetObjectDataFilterName(String value) {
        setAttributeInternal(TARGETOBJECTDATAFILTERNAME, value);
    }

    public String gettargetObjectDataFilterNameOrig() {
        return (String)getAttributeInternal(TARGETOBJECTDATAFILTERNAMEORIG);
    }

    public void settargetObjectDataFilterNameOrig(String value) {
        setAttributeInternal(TARGETOBJECTDATAFILTERNAMEORIG, value);
    }

    public String gettargetObjectDataFilterVCName() {
        return (String)getAttributeInternal(TARGETOBJECTDATAFILTERVCNAME);
    }

    public void settargetObjectDataFilterVCName(String value) {
        setAttributeInternal(TARGETOBJECTDATAFILTERVCNAME, value);
    }

    /**
     * create() starts new rows at DataFilterType.simple, stored as the enum's name.
     */
    public String gettargetObjectDataFilterType() {
        return (String)getAttributeInternal(TARGETOBJECTDATAFILTERTYPE);
    }

    public void settargetObjectDataFilterType(String value) {
        setAttributeInternal(TARGETOBJECTDATAFILTERTYPE, value);
    }

    public String gettargetObjectAdvancedFilterExpression() {
        return (String)getAttributeInternal(TARGETOBJECTADVANCEDFILTEREXPRESSION);
    }

    public void settargetObjectAdvancedFilterExpression(String value) {
        setAttributeInternal(TARGETOBJECTADVANCEDFILTEREXPRESSION, value);
    }

    /** Whether null bind variable values are ignored; a stored filter gives it as text ("true"/"false"). */
    public Boolean gettargetObjectAdvancedFilterIgnoreNull() {
        Object value = getAttributeInternal(TARGETOBJECTADVANCEDFILTERIGNORENULL);
        // Uses the same conversion as the source flag: stored "False" gives false, a Boolean
        // passes through, and an empty slot gives null.
        return value instanceof String ? Boolean.valueOf((String)value) : (Boolean)value;
    }

    public void settargetObjectAdvancedFilterIgnoreNull(Boolean value) {
        setAttributeInternal(TARGETOBJECTADVANCEDFILTERIGNORENULL, value);
    }

    public String gettargetObjectExistingFilter() {
        return (String)getAttributeInternal(TARGETOBJECTEXISTINGFILTER);
    }

    public void settargetObjectExistingFilter(String value) {
        setAttributeInternal(TARGETOBJECTEXISTINGFILTER, value);
    }

    public String gettargetObjectDataFilterMessage() {
        return (String)getAttributeInternal(TARGETOBJECTDATAFILTERMESSAGE);
    }

    public void settargetObjectDataFilterMessage(String value) {
        setAttributeInternal(TARGETOBJECTDATAFILTERMESSAGE, value);
    }

    /**
     * A new relationship's defaults: its target object data filter is a simple one, a reference field is not
     * required and deleting a source row leaves the target rows with an empty reference.
     */
    @Override
    protected void create() {
        // RelationshipConstants is fully qualified here because the simple name resolves to this
        // package's interface, which declares only DeleteRule. The DeleteRule used two lines below
        // comes from that local interface.
        populateAttribute(TARGETOBJECTDATAFILTERTYPE,
                          oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple.name());
        // FALSE rather than null, so a new row's required flag reads as a definite value when
        // unboxed.
        populateAttribute(REFERENCEFIELDREQUIREDFLAG, Boolean.FALSE);
        // Stored as the text "SetNull", the same form that getdeleteRuleForTargetObject returns.
        populateAttribute(DELETERULEFORTARGETOBJECT, RelationshipConstants.DeleteRule.SetNull.name());
    }

    /**
     * The name of the view accessor (on the source object) that filters the target object's rows when the
     * request names none: "Tgt_", the vertical prefix if any, the relationship's name and "_DataFilter".
     */
    public String getDefaultTargetObjectDataFilterName() {
        return getDefaultDataFilterName("Tgt");
    }

    protected String getDefaultDataFilterName(String direction) {
        // Shared by both directions, "Tgt" here and "Src" in MtoMRelationshipEOImpl, and it reads
        // the prefix and name at each call. For a relationship named Orders with no prefix the
        // result is Tgt_Orders_DataFilter; with prefix AB it is Tgt_ABOrders_DataFilter, because
        // no separator follows the prefix. A null name is concatenated as the text null.
        String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();
        return direction + "_" + (verticalPrefix == null ? "" : verticalPrefix) + getname() + "_DataFilter";
    }

    /** Whether a relationship of the API name exists (the relationships supplier or the catalog has it). */
    public boolean relationshipExists(String apiName) {
        // A null API name gives false without a lookup; otherwise any non-null result from
        // getRelationship means the relationship exists. No attribute of this row is read, so any
        // API name can be checked, such as one proposed for a new row.
        return apiName != null && RelationshipSupplierHelper.getInstance().getRelationship(apiName) != null;
    }


    /** A new relationship not given an API name gets one made from its name, as a custom object does. */
    @Override
    protected Map<String, Object> postDataProvider(int operation, ArrayList retAttrNames,
                                                   Map<String, Object> changedAttributeMap) {
        // Acts only on insert, and only when a name was given but no API name; an explicit API
        // name, a missing name or an update leaves APINAME alone. Populating before the super call
        // puts the derived API name on the row before the superclass's postDataProvider runs.
        if (operation == DML_INSERT && getapiName() == null && getname() != null) {
            populateAttribute(APINAME, BusinessObjectCommonUtil.customObjectApiName(getname()));
        }
        return super.postDataProvider(operation, retAttrNames, changedAttributeMap);
    }
}
