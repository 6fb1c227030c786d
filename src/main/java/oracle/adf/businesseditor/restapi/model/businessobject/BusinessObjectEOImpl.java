/*
 * Holds one BusinessObject resource row as an entity whose attributes are addressed by position:
 * each AttributesEnum constant's ordinal becomes an index constant, and every typed getter and
 * setter passes that index to getAttributeInternal or setAttributeInternal. Two getters add values
 * on top of the stored ones: a new row with no stored API name reports one built from its name,
 * and the primary entity name is looked up from the full name on first use and then kept in a
 * plain field. The template id chooses the custom object type strategy, fetched anew on each call.
 */
package oracle.adf.businesseditor.restapi.model.businessobject;

import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.jbo.RowIterator;

/**
 * Entity row of the BusinessObject REST resource.
 */
public class BusinessObjectEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Constant order is the attribute order: index() is firstIndex plus ordinal, so name is 0 and
     * fields is 19, and inserting or moving a constant shifts every index after it, which must
     * stay in step with the attribute positions of the entity definition.
     */
    public enum AttributesEnum {
        name,
        apiName,
        fullName,
        publishedAsRESTFlag,
        templateId,
        displayLabel,
        displayLabelPlural,
        tags,
        customFlag,
        recordNameLabel,
        recordNameDataType,
        recordNameAutoSequenceFormat,
        allowDuplicateRecordNameFlag,
        recordNameCaseSensitiveFlag,
        description,
        parentBusinessObject,
        sortBy,
        sortByAscendingFlag,
        etag,
        fields;
        /**
         * Lazily filled cache of values(), which in Java returns a fresh copy on every call; the
         * one array is shared by every caller of staticValues(), so callers must not write into
         * it.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * With firstIndex 0 the index equals the ordinal; for example etag, the nineteenth
         * constant, gives 0 + 18 = 18.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Counts the attributes as firstIndex plus the number of constants: 0 + 20 = 20, one more
         * than the highest index.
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
     * Each index constant is computed once when the class is initialized, from the enum above, so
     * it follows the enum order without editing by hand.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int FULLNAME = AttributesEnum.fullName.index();
    public static final int PUBLISHEDASRESTFLAG = AttributesEnum.publishedAsRESTFlag.index();
    public static final int TEMPLATEID = AttributesEnum.templateId.index();
    public static final int DISPLAYLABEL = AttributesEnum.displayLabel.index();
    public static final int DISPLAYLABELPLURAL = AttributesEnum.displayLabelPlural.index();
    public static final int TAGS = AttributesEnum.tags.index();
    public static final int CUSTOMFLAG = AttributesEnum.customFlag.index();
    public static final int RECORDNAMELABEL = AttributesEnum.recordNameLabel.index();
    public static final int RECORDNAMEDATATYPE = AttributesEnum.recordNameDataType.index();
    public static final int RECORDNAMEAUTOSEQUENCEFORMAT = AttributesEnum.recordNameAutoSequenceFormat.index();
    public static final int ALLOWDUPLICATERECORDNAMEFLAG = AttributesEnum.allowDuplicateRecordNameFlag.index();
    public static final int RECORDNAMECASESENSITIVEFLAG = AttributesEnum.recordNameCaseSensitiveFlag.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int PARENTBUSINESSOBJECT = AttributesEnum.parentBusinessObject.index();
    public static final int SORTBY = AttributesEnum.sortBy.index();
    public static final int SORTBYASCENDINGFLAG = AttributesEnum.sortByAscendingFlag.index();
    public static final int ETAG = AttributesEnum.etag.index();
    public static final int FIELDS = AttributesEnum.fields.index();

    public BusinessObjectEOImpl() {
    }

    /**
     * Names the REST resource this row serves, through the base entity class hook that this
     * overrides.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.BusinessObject;
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * The derived name is recomputed on every call and never stored, so it follows later name
     * changes until an API name is set; a set value always wins, and a row that is not new returns
     * null when none is stored.
     */
    public String getapiName() {
        String apiName = (String)getAttributeInternal(APINAME);
        if (apiName == null && getEntityState() == STATUS_NEW) {
            // a new object's API name is made from its name
            apiName = BusinessObjectCommonUtil.customObjectApiName(getname());
        }
        return apiName;
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    public String getfullName() {
        return (String)getAttributeInternal(FULLNAME);
    }

    public void setfullName(String value) {
        setAttributeInternal(FULLNAME, value);
    }

    /**
     * The Boolean getters here cast the stored value as is and return null when nothing is stored.
     */
    public Boolean getpublishedAsRESTFlag() {
        return (Boolean)getAttributeInternal(PUBLISHEDASRESTFLAG);
    }

    public void setpublishedAsRESTFlag(Boolean value) {
        setAttributeInternal(PUBLISHEDASRESTFLAG, value);
    }

    public String gettemplateId() {
        return (String)getAttributeInternal(TEMPLATEID);
    }

    public void settemplateId(String value) {
        setAttributeInternal(TEMPLATEID, value);
    }

    public String getdisplayLabel() {
        return (String)getAttributeInternal(DISPLAYLABEL);
    }

    public void setdisplayLabel(String value) {
        setAttributeInternal(DISPLAYLABEL, value);
    }

    public String getdisplayLabelPlural() {
        return (String)getAttributeInternal(DISPLAYLABELPLURAL);
    }

    public void setdisplayLabelPlural(String value) {
        setAttributeInternal(DISPLAYLABELPLURAL, value);
    }

    public String gettags() {
        return (String)getAttributeInternal(TAGS);
    }

    public void settags(String value) {
        setAttributeInternal(TAGS, value);
    }

    /**
     * Unlike the other flags, returns a primitive: a stored null or any non-Boolean value reads as
     * false, and the setter stores the autoboxed value.
     */
    public boolean getcustomFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CUSTOMFLAG));
    }

    public void setcustomFlag(boolean value) {
        setAttributeInternal(CUSTOMFLAG, value);
    }

    public String getrecordNameLabel() {
        return (String)getAttributeInternal(RECORDNAMELABEL);
    }

    public void setrecordNameLabel(String value) {
        setAttributeInternal(RECORDNAMELABEL, value);
    }

    public String getrecordNameDataType() {
        return (String)getAttributeInternal(RECORDNAMEDATATYPE);
    }

    public void setrecordNameDataType(String value) {
        setAttributeInternal(RECORDNAMEDATATYPE, value);
    }

    public String getrecordNameAutoSequenceFormat() {
        return (String)getAttributeInternal(RECORDNAMEAUTOSEQUENCEFORMAT);
    }

    public void setrecordNameAutoSequenceFormat(String value) {
        setAttributeInternal(RECORDNAMEAUTOSEQUENCEFORMAT, value);
    }

    public Boolean getallowDuplicateRecordNameFlag() {
        return (Boolean)getAttributeInternal(ALLOWDUPLICATERECORDNAMEFLAG);
    }

    public void setallowDuplicateRecordNameFlag(Boolean value) {
        setAttributeInternal(ALLOWDUPLICATERECORDNAMEFLAG, value);
    }

    public Boolean getrecordNameCaseSensitiveFlag() {
        return (Boolean)getAttributeInternal(RECORDNAMECASESENSITIVEFLAG);
    }

    public void setrecordNameCaseSensitiveFlag(Boolean value) {
        setAttributeInternal(RECORDNAMECASESENSITIVEFLAG, value);
    }

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    public String getparentBusinessObject() {
        return (String)getAttributeInternal(PARENTBUSINESSOBJECT);
    }

    public void setparentBusinessObject(String value) {
        setAttributeInternal(PARENTBUSINESSOBJECT, value);
    }

    public String getsortBy() {
        return (String)getAttributeInternal(SORTBY);
    }

    public void setsortBy(String value) {
        setAttributeInternal(SORTBY, value);
    }

    public Boolean getsortByAscendingFlag() {
        return (Boolean)getAttributeInternal(SORTBYASCENDINGFLAG);
    }

    public void setsortByAscendingFlag(Boolean value) {
        setAttributeInternal(SORTBYASCENDINGFLAG, value);
    }

    public String getetag() {
        return (String)getAttributeInternal(ETAG);
    }

    public void setetag(String value) {
        setAttributeInternal(ETAG, value);
    }

    /** The fields of the object. */
    public RowIterator getFields() {
        // Read through the same index mechanism as the scalar attributes, but the value is cast to
        // RowIterator rather than to a single value.
        return (RowIterator)getAttributeInternal(FIELDS);
    }

    /** The recordNameDataType of objects whose record names are numbered automatically. */
    public static final String AUTO_GENERATED_SEQ = "AutoGeneratedSequence";

    /**
     * Kept outside the row's attribute storage, so it has no index constant and is not counted by
     * AttributesEnum.count().
     */
    private String primaryEntityDefFullName;

    /** The full name of the object's primary entity: set for a new object, else its view's first entity usage. */
    public String getPrimaryEntityDefFullName() {
        // A value already cached or set is kept even if fullName later changes; while fullName is
        // null the lookup is skipped, null is returned and the lookup is tried again on the next
        // call.
        if (primaryEntityDefFullName == null && getfullName() != null) {
            primaryEntityDefFullName = BusinessEditorSettingsHelper.getPrimaryEntityDefFullNameForViewDef(getfullName());
        }
        return primaryEntityDefFullName;
    }

    /**
     * Setting null clears the cache, so the next getter call looks the name up from fullName
     * again.
     */
    public void setPrimaryEntityDefFullName(String entityDefFullName) {
        primaryEntityDefFullName = entityDefFullName;
    }

    /** The custom object type (template) the object is made from, or null. */
    public CustomObjectTypeStrategy getCustomObjectStrategy() {
        // No caching: each call resolves the strategy from the current templateId, so a changed
        // template id takes effect at once.
        return CustomObjectTypeManager.getObjectStrategyUsingId(gettemplateId());
    }
}
