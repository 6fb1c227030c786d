/*
 * Macro that queues one CreateFieldSetCommand for the field set. The fields are assigned before
 * initCommands runs, because the queued command is built from the stored field set, and the
 * changed-attribute map is kept but not passed on.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.post;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;

/**
 * Command (macro) to create a new Field Set object.
 */
public class POSTFieldSet extends BaseMacroCommand {

  public POSTFieldSet(FieldSetsEOImpl fieldSet, Map<String, Object> changedAttributeMap) {
    this.fieldSet = fieldSet;
    this.changedAttributeMap = changedAttributeMap;
    initCommands();
  }

  private void initCommands() {
    add(new CreateFieldSetCommand(fieldSet));
  }

  private final FieldSetsEOImpl fieldSet;
  private final Map<String, Object> changedAttributeMap;
}
