/*
 * Creates a field in BOTH mode against the field's business object. After the base creation, it
 * sets the entity attribute's field type to Email when the field's extended data type is exactly
 * "Email".
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Command that creates an Email Field.
 * Sets the FieldType Attribute to "Email" ADF BC Attribute Type
 */
public class CreateEmailCommand extends BaseCreateFieldCommand {

    private Map changedAttributeMap = null;
    
    /**
     * Used both as the value compared against the extended data type and as the field type
     * written.
     */
    private static String EMAIL_TYPE = "Email";
    

    public CreateEmailCommand(FieldEOImpl field) {
        super(field, CreateMode.BOTH, field.getbusinessObjectFullName());
    }

    public CreateEmailCommand(FieldEOImpl field, Map changedAttributeMap) {
        super(field, CreateMode.BOTH, field.getbusinessObjectFullName());
        this.changedAttributeMap = changedAttributeMap;
    }

    public void execute() {
        super.execute();
        AttributeDefImpl eoAttr = lookupAttributeDef();
        // The comparison is case-sensitive; any other type, or a missing attribute, leaves the
        // attribute unchanged.
        if (eoAttr != null && field.getextendedDataType().equals(EMAIL_TYPE)) {
            eoAttr.setFieldType(EMAIL_TYPE);
        }
    }
}
