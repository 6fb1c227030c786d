/*
 * Holds one REST web service as three string values with getters and setters: an id, a URL and an
 * etag. It also has three read-only child collections, methods, policies and usages, each returned
 * as a RowIterator. Slots are numbered by the nested enum's order, and getResourceName ties the
 * row to the RESTWebService resource.
 */
package oracle.adfinternal.businesseditor.restapi.model.webservices;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;

/**
 * Entity row of the RESTWebService REST resource.
 */
public class RESTWebServiceEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Declaration order sets the slots: id 0, url 1, etag 2, then the collections methods 3,
     * policies 4 and usages 5, and count() is 6.
     */
    public enum AttributesEnum {
        id,
        url,
        etag,
        methods,
        policies,
        usages;
        /**
         * Cached on the first staticValues call so that later calls share one array.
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

    /**
     * Evaluated once at class load from the enum order.
     */
    public static final int ID = AttributesEnum.id.index();
    public static final int URL = AttributesEnum.url.index();
    public static final int ETAG = AttributesEnum.etag.index();
    public static final int METHODS = AttributesEnum.methods.index();
    public static final int POLICIES = AttributesEnum.policies.index();
    public static final int USAGES = AttributesEnum.usages.index();

    public RESTWebServiceEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.RESTWebService;
    }

    public String getid() {
        return (String)getAttributeInternal(ID);
    }

    public void setid(String value) {
        setAttributeInternal(ID, value);
    }

    public String geturl() {
        return (String)getAttributeInternal(URL);
    }

    public void seturl(String value) {
        setAttributeInternal(URL, value);
    }

    public String getetag() {
        return (String)getAttributeInternal(ETAG);
    }

    public void setetag(String value) {
        setAttributeInternal(ETAG, value);
    }

    /**
     * The three collection getters have no setters. Each casts its slot to RowIterator and throws
     * if the slot holds another type.
     */
    public RowIterator getmethods() {
        return (RowIterator)getAttributeInternal(METHODS);
    }

    public RowIterator getpolicies() {
        return (RowIterator)getAttributeInternal(POLICIES);
    }

    public RowIterator getusages() {
        return (RowIterator)getAttributeInternal(USAGES);
    }
}
