/*
 * Wraps a field in a command whose execute call passes that field to
 * GroovyValidationUtil.validate; construction only stores its arguments, so validation runs only
 * when execute is called.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;

public class ValidateAttributeScriptCommand extends BaseCommand {
    private final FieldEOImpl field;
    private final Map changedAttributeMap;

    public ValidateAttributeScriptCommand(final FieldEOImpl field, final Map changedAttributeMap) {
        // The field goes to the BaseCommand constructor as well as being kept here for execute.
        super(field);
        this.field = field;
        this.changedAttributeMap = changedAttributeMap;
    }

    public void execute() {
        GroovyValidationUtil.validate(field);
    }
}
