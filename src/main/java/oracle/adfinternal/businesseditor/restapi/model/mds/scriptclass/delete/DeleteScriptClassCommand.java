/*
 * Command step that removes the code source registered under the script class's name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.delete;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;

public class DeleteScriptClassCommand extends BaseCommand
{
    private final ScriptClassEOImpl scriptClass;

    public DeleteScriptClassCommand(ScriptClassEOImpl scriptClass)
    { 
        super(scriptClass);
        this.scriptClass = scriptClass; 
    }

    @Override
    public void execute()
    {
        // The name is read when the command runs, not when it is built, so any rename before
        // execution is honoured.
        String name = scriptClass.getname();
        CodeSourceHelper.removeCodeSource(name);
    }
}
