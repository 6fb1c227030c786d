package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.delete;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;

/**
 * This represents the top-level macro command for DELETE of a field set
 *
 */
public class DELETEFieldSet extends BaseMacroCommand {

  private final FieldSetsEOImpl fieldSet;

  public DELETEFieldSet(FieldSetsEOImpl fieldSet) {
    this.fieldSet = fieldSet;
    initCommands();
  }

  private void initCommands() {
    add(new DeleteFieldSetCmd(fieldSet));
  }

}
