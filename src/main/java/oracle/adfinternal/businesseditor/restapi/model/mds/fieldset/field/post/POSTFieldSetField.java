/*
 * Macro command for a POST of a field-set field, which queues exactly one
 * CreateFieldSetFieldCommand. The constructor stores both arguments before calling initCommands,
 * because initCommands builds the queued command from the stored field rather than from the
 * parameter.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.post;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;

public class POSTFieldSetField extends BaseMacroCommand {
    public POSTFieldSetField(FieldSetFieldsEOImpl fieldSetField,
                             Map<String, Object> changedAttributeMap) {
      this.fieldSetField = fieldSetField;
      this.changedAttributeMap = changedAttributeMap;
      initCommands();
    }

    private void initCommands() {
      add(new CreateFieldSetFieldCommand(fieldSetField));
    }

    private final FieldSetFieldsEOImpl fieldSetField;
    private final Map<String, Object> changedAttributeMap;
}
