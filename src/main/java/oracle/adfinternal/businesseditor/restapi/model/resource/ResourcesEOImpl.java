/*
 * Holds one published REST resource as typed values in the entity's attribute storage, each in a
 * slot numbered by the nested enum's order. The resource's names, data URL, field set, parent
 * resource, parent business object names and default flag each have a getter and a setter. The
 * childResources slot is read-only here and is returned as a RowIterator over the child resource
 * rows. getResourceName ties the row to the RESTResource resource.
 */
package oracle.adfinternal.businesseditor.restapi.model.resource;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;

/**
 * Entity row of the RESTResource REST resource: a REST resource publishing a business object (with a field set),
 * at the root or as a child resource of another (accessor childResources).
 */
public class ResourcesEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Declaration order sets the slot numbers: name is 0 and childResources is 9, so adding or
     * reordering constants shifts every index constant below.
     */
    public enum AttributesEnum {
        name,
        businessObjectApiName,
        businessObjectFullName,
        dataURL,
        fieldSet,
        parentResource,
        parentBusinessObjectApiName,
        parentBusinessObjectFullName,
        defaultResource,
        childResources;
        /**
         * Filled lazily by staticValues on first use. The same array is then returned to every
         * caller, avoiding a fresh copy of values() per call.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * With firstIndex 0 the slot equals the ordinal, for example dataURL at ordinal 3 maps to
         * slot 3.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Ten constants plus a firstIndex of 0 give 10.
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
     * These constants are evaluated once when the class loads and track the enum order.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int DATAURL = AttributesEnum.dataURL.index();
    public static final int FIELDSET = AttributesEnum.fieldSet.index();
    public static final int PARENTRESOURCE = AttributesEnum.parentResource.index();
    public static final int PARENTBUSINESSOBJECTAPINAME = AttributesEnum.parentBusinessObjectApiName.index();
    public static final int PARENTBUSINESSOBJECTFULLNAME = AttributesEnum.parentBusinessObjectFullName.index();
    public static final int DEFAULTRESOURCE = AttributesEnum.defaultResource.index();
    public static final int CHILDRESOURCES = AttributesEnum.childResources.index();

    public ResourcesEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.RESTResource;
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    public String getbusinessObjectApiName() {
        return (String)getAttributeInternal(BUSINESSOBJECTAPINAME);
    }

    public void setbusinessObjectApiName(String value) {
        setAttributeInternal(BUSINESSOBJECTAPINAME, value);
    }

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    public String getdataURL() {
        return (String)getAttributeInternal(DATAURL);
    }

    public void setdataURL(String value) {
        setAttributeInternal(DATAURL, value);
    }

    public String getfieldSet() {
        return (String)getAttributeInternal(FIELDSET);
    }

    public void setfieldSet(String value) {
        setAttributeInternal(FIELDSET, value);
    }

    public String getparentResource() {
        return (String)getAttributeInternal(PARENTRESOURCE);
    }

    public void setparentResource(String value) {
        setAttributeInternal(PARENTRESOURCE, value);
    }

    public String getparentBusinessObjectApiName() {
        return (String)getAttributeInternal(PARENTBUSINESSOBJECTAPINAME);
    }

    public void setparentBusinessObjectApiName(String value) {
        setAttributeInternal(PARENTBUSINESSOBJECTAPINAME, value);
    }

    public String getparentBusinessObjectFullName() {
        return (String)getAttributeInternal(PARENTBUSINESSOBJECTFULLNAME);
    }

    public void setparentBusinessObjectFullName(String value) {
        setAttributeInternal(PARENTBUSINESSOBJECTFULLNAME, value);
    }

    /**
     * Returns the stored Boolean unconverted, so a resource whose flag was never stored yields
     * null rather than false.
     */
    public Boolean getdefaultResource() {
        return (Boolean)getAttributeInternal(DEFAULTRESOURCE);
    }

    public void setdefaultResource(Boolean value) {
        setAttributeInternal(DEFAULTRESOURCE, value);
    }

    /**
     * The only accessor with no setter: the slot holds an iterator over child resource rows and is
     * only read through this class. The cast throws if the slot holds anything else.
     */
    public RowIterator getchildResources() {
        return (RowIterator)getAttributeInternal(CHILDRESOURCES);
    }
}
