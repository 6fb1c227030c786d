/*
 * Produces the row data a programmatic view object exposes for script classes, either a single row
 * looked up by key or one row per custom code source. Each row is a map keyed by ScriptClassEOImpl
 * attribute names, holding the class name and an etag string built from the code source cache key.
 * Rows from the key lookup also carry a declarationType entry.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class ScriptClassRESTApiVOImplProvider implements RESTApiVOImplProvider, BusinessEditorConstants
{

    private final ProgrammaticViewObjectImpl voImpl;

    public ScriptClassRESTApiVOImplProvider(ProgrammaticViewObjectImpl voImpl)
    {
        this.voImpl = voImpl;
    }

    @Override
    public List<Map> getUserDataByKey(Key key)
    {
        List<Map> data = new ArrayList<>();
        // Only the first key value is read, so the key is treated as the single name attribute; a
        // value that is not a String throws ClassCastException.
        String name = (String) key.getKeyValues()[0];

        // Retrieve the CodeSourceImpl keyed by fully qualified scriptclass name

        CodeSourceImpl codeSource = CodeSourceHelper.getCodeSource(name);

        // An unknown name yields an empty list instead of an error; for example, a lookup of a
        // removed class returns zero rows.
        if (codeSource != null)
        {
            Map<String, String> map = new HashMap();
            // Tags the row with the ScriptClass declaration type name, an entry the listing rows
            // below do not include.
            map.put("declarationType", Declaration.DeclarationType.ScriptClass.name());
            map.put(ScriptClassEOImpl.AttributesEnum.name.name(), name);
            map.put(ScriptClassEOImpl.AttributesEnum.etag.name(),
                    FunctionUtil.getCacheKeyStringFromObject(codeSource.getCacheKey()));
            data.add(map);
        }

        return data;
    }

    @Override
    public List<Map> getUserDataForResources(DataFilter dataFilter)
    {
        List<Map> retList = new ArrayList();

        // Get the canonical names of the custom CodeSources
        List<String> nameList = CodeSourceHelper.getCustomCodeSourceCanonicalNames();

        // Rows follow the order of the name list, and an empty list gives an empty result; the
        // dataFilter argument is not consulted, so every custom code source is returned.
        for (String name : nameList)
        {
            Map<String, Object> map = new HashMap();
            map.put(ScriptClassEOImpl.AttributesEnum.name.name(), name);

            // Each listed name is looked up again to reach its cache key; unlike getUserDataByKey,
            // a null result here is not checked.
            CodeSourceImpl codeSource = CodeSourceHelper.getCodeSource(name);
            map.put(ScriptClassEOImpl.AttributesEnum.etag.name(),
                    FunctionUtil.getCacheKeyStringFromObject(codeSource.getCacheKey()));

            retList.add(map);
        }
        return retList;
    }
}
