/*
 * Macro command for a PUT of a field-set field. The constructor looks up the field set's PDef view
 * object by the parent field set's name and business object full name. It marks that view object
 * editable and only then queues one UpdateFieldSetFieldCommand, which later edits the view
 * object's attributes.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.put;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetUtil;
import oracle.jbo.server.PDefViewObject;

public class PUTFieldSetField extends BaseMacroCommand {

  public PUTFieldSetField(FieldSetFieldsEOImpl fieldSetField) {
    this.fieldSetField = fieldSetField;
    PDefViewObject fieldSetPDefVO =
              FieldSetUtil.getFieldSetPDefViewObject(fieldSetField.getFieldSetsEO().getname(),
                                                     fieldSetField.getFieldSetsEO().getbusinessObjectFullName());
    fieldSetPDefVO.setEditable(true);
    initCommands();
  }

  private void initCommands() {
    add(new UpdateFieldSetFieldCommand(fieldSetField));
  }

  private final FieldSetFieldsEOImpl fieldSetField;
}
