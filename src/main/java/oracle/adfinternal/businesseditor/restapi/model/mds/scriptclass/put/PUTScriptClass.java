/*
 * Wraps a script class update in a macro command. The constructor queues one
 * UpdateScriptClassCommand built from the script class and its changed attributes.
 * getOperationContext builds the edit context for the same script class on its first call, then
 * returns that cached instance on later calls.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.put;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.ScriptClassOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;

public class PUTScriptClass extends BaseMacroCommand  {
  
  private final ScriptClassEOImpl scriptClass;
  private final Map<String, Object> changedAttributeMap;
  private OperationContext context;
  
  public PUTScriptClass(final ScriptClassEOImpl scriptClass, final Map<String, Object> changedAttributeMap) {
    super();
    
    this.scriptClass = scriptClass;
    this.changedAttributeMap = changedAttributeMap;

    // Queued at construction, so the update is already part of the macro when the command is
    // handed back.
    this.add(new UpdateScriptClassCommand(scriptClass, changedAttributeMap));
  }
  
  @Override
  public OperationContext getOperationContext() {
    if (this.context == null) {
      this.context = ScriptClassOperationContextFactory.createForEdit(scriptClass);
    }
    return this.context;
  }
}
