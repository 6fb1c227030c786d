/*
 * Holds one trigger of a business object, or of one of its fields, as nine string values in the
 * entity's attribute storage. Each value sits in a slot numbered by the nested enum's order and
 * has a cast getter and a setter. getBusinessObjectForTrigger builds a business object row in this
 * row's transaction, keyed by this trigger's business object names. ValidatorEOImpl extends this
 * class and inherits the same slots and accessors.
 */
package oracle.adfinternal.businesseditor.restapi.model.trigger;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity row of the Trigger REST resource: a trigger of a business object, or of one of its fields.
 */
public class TriggerEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Declaration order sets the slots from name (0) to description (8), and count() is 9.
     * ValidatorEOImpl reuses these slots, so a reorder changes both classes.
     */
    public enum AttributesEnum {
        name,
        type,
        businessObjectFullName,
        businessObjectApiName,
        fieldApiName,
        origName,
        definition,
        errorMessage,
        description;
        /**
         * Filled on the first staticValues call and then shared by all callers.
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
    public static final int NAME = AttributesEnum.name.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int FIELDAPINAME = AttributesEnum.fieldApiName.index();
    public static final int ORIGNAME = AttributesEnum.origName.index();
    public static final int DEFINITION = AttributesEnum.definition.index();
    public static final int ERRORMESSAGE = AttributesEnum.errorMessage.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();

    public TriggerEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.Trigger;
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

    public String getfieldApiName() {
        return (String)getAttributeInternal(FIELDAPINAME);
    }

    public void setfieldApiName(String value) {
        setAttributeInternal(FIELDAPINAME, value);
    }

    public String getorigName() {
        return (String)getAttributeInternal(ORIGNAME);
    }

    public void setorigName(String value) {
        setAttributeInternal(ORIGNAME, value);
    }

    public String getdefinition() {
        return (String)getAttributeInternal(DEFINITION);
    }

    public void setdefinition(String value) {
        setAttributeInternal(DEFINITION, value);
    }

    public String geterrorMessage() {
        return (String)getAttributeInternal(ERRORMESSAGE);
    }

    public void seterrorMessage(String value) {
        setAttributeInternal(ERRORMESSAGE, value);
    }

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /** The row of the business object the trigger belongs to, named by the trigger's business object names. */
    public BusinessObjectEOImpl getBusinessObjectForTrigger() {
        // Looks up the entity definition registered for BusinessObjectEOImpl and creates a new
        // instance of it bound to this row's transaction, instead of querying for an existing row.
        BusinessObjectEOImpl businessObject = (BusinessObjectEOImpl)EntityDefImpl
            .findDefObjectForClass(BusinessObjectEOImpl.class).createInstance(getDBTransaction(), false);
        // populateAttribute loads the key values as row data rather than through the regular
        // setter path. The new row carries only the two names copied from this trigger, and either
        // may be null if this row's value is null.
        businessObject.populateAttribute(BusinessObjectEOImpl.FULLNAME, getbusinessObjectFullName());
        businessObject.populateAttribute(BusinessObjectEOImpl.APINAME, getbusinessObjectApiName());
        // Each call builds a separate instance, so two calls return two different objects for the
        // same business object.
        return businessObject;
    }
}
