/*
 * Validates a field request for field POST and PUT operations before any changes are applied. The
 * data type helper is chosen from the field once, in the constructor. execute walks that type's
 * required properties and fails on the first one with a null value, throwing a non-system
 * JboException that names the property and the logical type. Only when every required property is
 * present is the field handed to GroovyValidationUtil.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.JboException;

/**
 *This class performs all request validation done as part of fields related POST/PUT operations.
 *
 */
public class RequestValidationCommand extends BaseCommand implements FieldConstants {

    final FieldEOImpl field;

    final BaseDataType typeHelper;

    private static final String CLASS_NAME = RequestValidationCommand.class.getName();

    public RequestValidationCommand(FieldEOImpl field) {
        super(field);
        this.field = field;
        // The type helper decides which properties are required and supplies the logical type name
        // for the error message.
        this.typeHelper = FieldUtil.getDataType(field);
    }

    /**
     *
     * Validations includes.
     * 1. Required attribute values if any are supplied, if not then throw exception.
     * 2. Validates the field through the groovy validation utility.
     */
    @Override
    public void execute() {
        // Checks follow the collection's iteration order, so when several properties are missing
        // only the first is reported.
        Enum[] reqdProps = typeHelper.getRequiredProperties().toArray(new Enum[0]);
        for (Enum prop : reqdProps) {
            // The attribute is looked up by the enum constant's name, so those names must match
            // the field's attribute names. Only a null value counts as missing.
            if (field.getAttribute(prop.name()) == null) {
                JboException exception = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                                         "ERR_REQ_PROPERTY",
                                                                                         new Object[] {
                                                                                             prop.name(),
                                                                                             typeHelper.getLogicalType()
                                                                                         }));
                exception.setProperty("SYSTEM_ERROR", false);
                throw exception;
            }
        }

        // Groovy validation runs only after every required property has passed the check above.
        GroovyValidationUtil.validate(field);
    }
}
