/*
 * Command step that validates the entity's Groovy script, builds a code source from its text,
 * registers it, and writes the resulting etag back onto the entity.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.post;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;
import oracle.jbo.server.CodeSourceImpl;

public class CreateScriptClassCommand extends BaseCommand
{
    private final ScriptClassEOImpl scriptClass;
    /**
     * Holds the code source built by the latest execute; null until execute has run.
     */
    private CodeSourceImpl codeSource = null;
    
    public CreateScriptClassCommand(ScriptClassEOImpl scriptClass)
    {
        super(scriptClass);
        this.scriptClass = scriptClass;
     }

    @Override
    public void execute()
    {
        // Runs before creation and registration, so an exception thrown by validation leaves
        // nothing registered.
        GroovyValidationUtil.validate(scriptClass);

        String scriptText = scriptClass.getscriptText();

        codeSource = CodeSourceHelper.createCodeSource(scriptText);
        CodeSourceHelper.addCodeSource(codeSource);
        // The etag is written after registration and uses the same cache-key conversion as later
        // reads, so a client sees a matching value when it fetches the class.
        scriptClass.setetag(FunctionUtil.getCacheKeyStringFromObject(codeSource.getCacheKey()));
    }


}
