/*
 * Creates a single field-set field as a command. The field, its API name and CreateMode.NONE go to
 * the PDef base command, and its execute step does no work of its own.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.post;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;

public class CreateFieldSetFieldCommand extends PDefObjectBaseCommand {

  private final FieldSetFieldsEOImpl field;

  public CreateFieldSetFieldCommand(FieldSetFieldsEOImpl field) {
    super(field, PDefObjectBaseCommand.CreateMode.NONE, field.getapiName());
    this.field = field;
  }

  @Override
  public void execute() {
    //intentionally empty
  }

}
