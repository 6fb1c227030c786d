/*
 * Macro that queues one UpdateFieldSetCommand, handing it both the field set and the map of
 * changed attributes that decides what gets updated. Both fields are assigned before initCommands,
 * so the command is built from the supplied values.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;

/**
 * Command (macro) to update an existing Field Set.
 */
public class PUTFieldSet extends BaseMacroCommand {

  public PUTFieldSet(FieldSetsEOImpl fieldSet, Map<String, Object> changedAttributeMap) {
    this.fieldSet = fieldSet;
    this.changedAttributeMap = changedAttributeMap;
    initCommands();
  }

  private void initCommands() {
    add(new UpdateFieldSetCommand(fieldSet, changedAttributeMap));
  }

  private final FieldSetsEOImpl fieldSet;
  private final Map<String, Object> changedAttributeMap;
}
