/*
 * Macro command for creating a script class: it wraps one CreateScriptClassCommand and supplies an
 * add-class OperationContext on demand.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.ScriptClassOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;

public class POSTScriptClass extends BaseMacroCommand
{
    private final ScriptClassEOImpl scriptClass;
    private OperationContext context;
    
    public POSTScriptClass(final ScriptClassEOImpl scriptClass)
    {
        this.scriptClass = scriptClass;

        add(new CreateScriptClassCommand(scriptClass));
    }

    @Override
    public OperationContext getOperationContext()
    {
        // Built on the first request and then reused; createForAdd reads the name at that moment,
        // so the context keeps the name held at that first request.
        if (context == null)
        {
            context = ScriptClassOperationContextFactory.createForAdd(scriptClass);
        }

        return context;
    }
}
