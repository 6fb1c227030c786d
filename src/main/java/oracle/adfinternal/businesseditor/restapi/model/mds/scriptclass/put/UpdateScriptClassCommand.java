/*
 * Applies a partial update to a script class's stored code source, using a map of only the changed
 * attributes. It validates the script class first, finds the code source by name, marks it
 * editable, writes the new script text if one was sent, saves it, and then sets the script class's
 * etag from the saved source.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.put;

import java.util.Map;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassVORowImpl;
import oracle.jbo.server.CodeSourceImpl;

public class UpdateScriptClassCommand extends BaseCommand {
  
  private final ScriptClassEOImpl scriptClass;
  /**
   * Keyed by ScriptClassVORowImpl attribute enum names.
   */
  private final Map changedAttributeMap;

  public UpdateScriptClassCommand(final ScriptClassEOImpl scriptClass, final Map changedAttributeMap) {
    super(scriptClass);
    this.scriptClass = scriptClass;
    this.changedAttributeMap = changedAttributeMap;
  }

  @Override
  public void execute() {
    GroovyValidationUtil.validate(scriptClass);

    // A name that is missing or null in the map falls back to the entity's current name.
    String name = (String)changedAttributeMap.get(ScriptClassVORowImpl.AttributesEnum.name.name());
    if (name == null) {
      name = scriptClass.getname(); // get the existing name
    }
    String scriptText = (String)changedAttributeMap.get(ScriptClassVORowImpl.AttributesEnum.scriptText.name());
    final CodeSourceImpl codeSourceImpl = CodeSourceHelper.getCodeSource(name);
    codeSourceImpl.setEditable(true);
    // This checks containsKey, not null, so a key mapped to null clears the text, while a missing
    // key keeps the existing text.
    if (changedAttributeMap.containsKey(ScriptClassVORowImpl.AttributesEnum.scriptText.name())) {
      codeSourceImpl.setScriptText(scriptText);
    }
    // The etag is read only after this call, so it comes from the saved code source.
    CodeSourceHelper.updateCodeSource(codeSourceImpl);

    // set the etag from the updated code source's cache key
    scriptClass.setetag(FunctionUtil.getCacheKeyStringFromObject(codeSourceImpl.getCacheKey()));
  }
}
