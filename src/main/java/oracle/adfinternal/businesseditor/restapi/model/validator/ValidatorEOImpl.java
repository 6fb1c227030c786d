package oracle.adfinternal.businesseditor.restapi.model.validator;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity row of the Validator REST resource: a validation rule of a business object, or of one of its fields.
 * It has the attributes of a trigger (without a trigger type): the trigger commands handle it.
 */
public class ValidatorEOImpl extends TriggerEOImpl {

    public ValidatorEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.Validator;
    }

    /** The row of the business object the rule belongs to. */
    public BusinessObjectEOImpl getBusinessObjectForValidator() {
        return getBusinessObjectForTrigger();
    }

    /** The row of the field the rule belongs to, or null for a rule of the whole object. */
    public FieldEOImpl getFieldForValidator() {
        if (getfieldApiName() == null) {
            return null;
        }
        FieldEOImpl field = (FieldEOImpl)EntityDefImpl.findDefObjectForClass(FieldEOImpl.class)
                                                     .createInstance(getDBTransaction(), false);
        field.populateAttribute(FieldEOImpl.BUSINESSOBJECTFULLNAME, getbusinessObjectFullName());
        field.populateAttribute(FieldEOImpl.BUSINESSOBJECTAPINAME, getbusinessObjectApiName());
        field.populateAttribute(FieldEOImpl.APINAME, getfieldApiName());
        return field;
    }
}
