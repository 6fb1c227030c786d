/*
 * Supplies the REST layer with the command to run for POST, PUT and DELETE on a script class
 * entity, and with that entity's current attribute values. Each command wraps the inherited eoImpl
 * cast to ScriptClassEOImpl, so the provider must be built with such an entity or a
 * ClassCastException follows. getDataProviderForResource looks up the code source registered under
 * the entity's name and returns its name, script text and an etag built from the code source cache
 * key.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.delete.DELETEScriptClass;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.post.POSTScriptClass;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.put.PUTScriptClass;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class ScriptClassRESTApiEOImplProvider extends BaseRESTApiImplProvider
{
    public ScriptClassRESTApiEOImplProvider(ProgrammaticEntityImpl programmaticEntityImpl)
    {
        super(programmaticEntityImpl);
    }

    @Override
    public MacroCommand getPOSTCommand()
    {
        return new POSTScriptClass((ScriptClassEOImpl) eoImpl);
    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap)
    {
        // The changed attribute map is handed to PUTScriptClass as given, along with the entity.
        return new PUTScriptClass((ScriptClassEOImpl) eoImpl, changedAttributeMap);
    }

    @Override
    public MacroCommand getDELETECommand()
    {
        return new DELETEScriptClass((ScriptClassEOImpl) eoImpl);
    }

    @Override
    public Map<Enum, Object> getDataProviderForResource()
    {
        ScriptClassEOImpl scriptClass = (ScriptClassEOImpl) eoImpl;

        // Fetch the codeSourceImpl based on the fully qualified name

        String fullName = scriptClass.getname();
        // The name is the lookup key; no null check follows, so if the lookup yields null the next
        // line throws NullPointerException.
        CodeSourceImpl codeSource = CodeSourceHelper.getCodeSource(fullName);
        String scriptText = codeSource.getScriptText();

        // It needs to return the attribute map
        // Construct the attribute map to get the attribute list for: scriptClassAttributes
        Map<Enum, Object> retMap = new HashMap();
        retMap.put(ScriptClassEOImpl.AttributesEnum.name, fullName);
        retMap.put(ScriptClassEOImpl.AttributesEnum.scriptText, scriptText);
        // The etag is the cache key converted by FunctionUtil, the same conversion the view-object
        // provider and the create command use, so all of them report matching strings for one code
        // source.
        retMap.put(ScriptClassEOImpl.AttributesEnum.etag, FunctionUtil.getCacheKeyStringFromObject(codeSource.getCacheKey()));
        return retMap;
    }

    /**
     * Reports ScriptClasses as this provider's REST functional area.
     */
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea()
    {
        return RESTBusinessEditorLogger.RESTFunctionalArea.ScriptClasses;
    }
}
