/*
 * Holds one row of the RESTWebServiceMethods REST resource, with eleven attributes: ten strings
 * and one Boolean. Each getter and setter reaches the row's storage through getAttributeInternal
 * or setAttributeInternal, using a slot number. That number comes from the matching int constant,
 * which is worked out once from AttributesEnum when the class loads. The row names its resource by
 * overriding getResourceName.
 */
package oracle.adfinternal.businesseditor.restapi.model.webservices;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the RESTWebServiceMethods REST resource.
 */
public class RESTWebServiceMethodsEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The order of the constants sets each attribute's slot, since index() is firstIndex (0) plus
     * the ordinal. Inserting or reordering a constant shifts every slot after it, for example
     * methodIncluded, ordinal 5, to slot 5.
     */
    public enum AttributesEnum {
        resourceId,
        displayName,
        methodName,
        requestPayLoadType,
        responsePayLoadType,
        methodIncluded,
        formatType,
        requestCodeSample,
        requestSchema,
        responseCodeSample,
        responseSchema;
        /**
         * Caches values() on the first staticValues() call, because values() hands back a fresh
         * array copy each time it is called.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            // Here the count is 0 + 11 = 11 attributes.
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
     * These are set during class initialisation from the enum, so they run from RESOURCEID = 0 to
     * RESPONSESCHEMA = 10. The getters and setters rely on them matching the enum order.
     */
    public static final int RESOURCEID = AttributesEnum.resourceId.index();
    public static final int DISPLAYNAME = AttributesEnum.displayName.index();
    public static final int METHODNAME = AttributesEnum.methodName.index();
    public static final int REQUESTPAYLOADTYPE = AttributesEnum.requestPayLoadType.index();
    public static final int RESPONSEPAYLOADTYPE = AttributesEnum.responsePayLoadType.index();
    public static final int METHODINCLUDED = AttributesEnum.methodIncluded.index();
    public static final int FORMATTYPE = AttributesEnum.formatType.index();
    public static final int REQUESTCODESAMPLE = AttributesEnum.requestCodeSample.index();
    public static final int REQUESTSCHEMA = AttributesEnum.requestSchema.index();
    public static final int RESPONSECODESAMPLE = AttributesEnum.responseCodeSample.index();
    public static final int RESPONSESCHEMA = AttributesEnum.responseSchema.index();

    public RESTWebServiceMethodsEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        // Marks this row as belonging to RESTWebServiceMethods; the other entity classes in this
        // package each return their own resource name here.
        return RESTApiImplFactory.ResourceName.RESTWebServiceMethods;
    }

    public String getResourceId() {
        // The cast trusts the stored value to be a String; a null value passes through as null.
        return (String)getAttributeInternal(RESOURCEID);
    }

    public void setResourceId(String value) {
        setAttributeInternal(RESOURCEID, value);
    }

    public String getDisplayName() {
        return (String)getAttributeInternal(DISPLAYNAME);
    }

    public void setDisplayName(String value) {
        setAttributeInternal(DISPLAYNAME, value);
    }

    public String getMethodName() {
        return (String)getAttributeInternal(METHODNAME);
    }

    public void setMethodName(String value) {
        setAttributeInternal(METHODNAME, value);
    }

    public String getRequestPayLoadType() {
        return (String)getAttributeInternal(REQUESTPAYLOADTYPE);
    }

    public void setRequestPayLoadType(String value) {
        setAttributeInternal(REQUESTPAYLOADTYPE, value);
    }

    public String getResponsePayLoadType() {
        return (String)getAttributeInternal(RESPONSEPAYLOADTYPE);
    }

    public void setResponsePayLoadType(String value) {
        setAttributeInternal(RESPONSEPAYLOADTYPE, value);
    }

    /**
     * methodIncluded is the only Boolean attribute; a stored value of any other type makes this
     * cast throw ClassCastException.
     */
    public Boolean getMethodIncluded() {
        return (Boolean)getAttributeInternal(METHODINCLUDED);
    }

    public void setMethodIncluded(Boolean value) {
        setAttributeInternal(METHODINCLUDED, value);
    }

    public String getFormatType() {
        return (String)getAttributeInternal(FORMATTYPE);
    }

    public void setFormatType(String value) {
        setAttributeInternal(FORMATTYPE, value);
    }

    public String getRequestCodeSample() {
        return (String)getAttributeInternal(REQUESTCODESAMPLE);
    }

    public void setRequestCodeSample(String value) {
        setAttributeInternal(REQUESTCODESAMPLE, value);
    }

    public String getRequestSchema() {
        return (String)getAttributeInternal(REQUESTSCHEMA);
    }

    public void setRequestSchema(String value) {
        setAttributeInternal(REQUESTSCHEMA, value);
    }

    public String getResponseCodeSample() {
        return (String)getAttributeInternal(RESPONSECODESAMPLE);
    }

    public void setResponseCodeSample(String value) {
        setAttributeInternal(RESPONSECODESAMPLE, value);
    }

    public String getResponseSchema() {
        return (String)getAttributeInternal(RESPONSESCHEMA);
    }

    public void setResponseSchema(String value) {
        setAttributeInternal(RESPONSESCHEMA, value);
    }
}
