/*
 * Holds one row of the SOAPWebService REST resource. Its eight attributes are reached by slot
 * numbers taken from AttributesEnum, just as in the sibling entity classes. When a row is created,
 * useWSDLIdentity starts as FALSE. The policies and usages attributes have getters only, which
 * return RowIterators.
 */
package oracle.adfinternal.businesseditor.restapi.model.webservices;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;

/**
 * Entity row of the SOAPWebService REST resource.
 */
public class SOAPWebServiceEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The slot is firstIndex (0) plus the ordinal, running from id = 0 to usages = 7, so count()
     * gives 8. Reordering the constants moves every slot after the change.
     */
    public enum AttributesEnum {
        id,
        wsdlUrl,
        useWSDLIdentity,
        serviceName,
        port,
        etag,
        policies,
        usages;
        /**
         * Filled on the first staticValues() call, so later calls skip building a new copy through
         * values().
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
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int ID = AttributesEnum.id.index();
    public static final int WSDLURL = AttributesEnum.wsdlUrl.index();
    public static final int USEWSDLIDENTITY = AttributesEnum.useWSDLIdentity.index();
    public static final int SERVICENAME = AttributesEnum.serviceName.index();
    public static final int PORT = AttributesEnum.port.index();
    public static final int ETAG = AttributesEnum.etag.index();
    public static final int POLICIES = AttributesEnum.policies.index();
    public static final int USAGES = AttributesEnum.usages.index();

    public SOAPWebServiceEOImpl() {
    }

    /** A new connection does not use the WSDL's identity unless told to. */
    @Override
    protected void create() {
        // Gives a new row Boolean.FALSE here instead of null, so callers reading
        // getuseWSDLIdentity() on a fresh row see an explicit false.
        setuseWSDLIdentity(Boolean.FALSE);
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.SOAPWebService;
    }

    public String getid() {
        return (String)getAttributeInternal(ID);
    }

    public void setid(String value) {
        setAttributeInternal(ID, value);
    }

    public String getwsdlUrl() {
        return (String)getAttributeInternal(WSDLURL);
    }

    public void setwsdlUrl(String value) {
        setAttributeInternal(WSDLURL, value);
    }

    public Boolean getuseWSDLIdentity() {
        return (Boolean)getAttributeInternal(USEWSDLIDENTITY);
    }

    public void setuseWSDLIdentity(Boolean value) {
        setAttributeInternal(USEWSDLIDENTITY, value);
    }

    public String getserviceName() {
        return (String)getAttributeInternal(SERVICENAME);
    }

    public void setserviceName(String value) {
        setAttributeInternal(SERVICENAME, value);
    }

    public String getport() {
        return (String)getAttributeInternal(PORT);
    }

    public void setport(String value) {
        setAttributeInternal(PORT, value);
    }

    public String getetag() {
        return (String)getAttributeInternal(ETAG);
    }

    public void setetag(String value) {
        setAttributeInternal(ETAG, value);
    }

    /**
     * These values are read as RowIterators and have no setters.
     */
    public RowIterator getpolicies() {
        return (RowIterator)getAttributeInternal(POLICIES);
    }

    public RowIterator getusages() {
        return (RowIterator)getAttributeInternal(USAGES);
    }
}
