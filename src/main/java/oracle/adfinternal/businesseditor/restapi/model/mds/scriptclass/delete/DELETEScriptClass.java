/*
 * Macro command for deleting a script class: it holds one DeleteScriptClassCommand for the entity
 * and builds the matching delete OperationContext on demand.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.ScriptClassOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;

public class DELETEScriptClass extends BaseMacroCommand
{
    private final ScriptClassEOImpl scriptClass;
    private OperationContext context;
    
    public DELETEScriptClass(ScriptClassEOImpl scriptClass)
    {
        this.scriptClass = scriptClass;
        
        add(new DeleteScriptClassCommand(scriptClass));
    }

    @Override
    public OperationContext getOperationContext()
    {
        // The context is created on the first request and cached, so later calls return the same
        // object even if the entity's name changes afterward.
        if (context == null)
        {
            context = ScriptClassOperationContextFactory.createForRemove(scriptClass);
        }
        return context;
    }
}
