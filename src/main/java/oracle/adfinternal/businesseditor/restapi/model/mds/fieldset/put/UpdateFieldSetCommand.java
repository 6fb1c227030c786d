/*
 * Applies an update to an existing field set's PDef view object, and the description is the only
 * attribute handled. When the changed-attribute map carries a description key, the view object is
 * looked up by field set name and business object full name. Its description is then replaced, and
 * the definition is registered, resolved and written back.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.server.PDefViewObject;

public class UpdateFieldSetCommand extends BaseCommand {

  private final FieldSetsEOImpl fieldSet;
  final Map<String, Object> changedAttributeMap;
  private static final String CLASS = UpdateFieldSetCommand.class.getName();
    
  public UpdateFieldSetCommand(FieldSetsEOImpl fieldSet,
                               Map<String, Object> changedAttributeMap) {
    super(fieldSet);
    this.fieldSet = fieldSet;
    this.changedAttributeMap = changedAttributeMap;
  }

  @Override
  public void execute() {
    // containsKey is used rather than a value check, so a description explicitly changed to null
    // still triggers the update; without the key, execute does nothing.
    if (changedAttributeMap.containsKey(FieldSetsVORowImpl.AttributesEnum.description.name())) {
        String name = fieldSet.getname();
        String boFullName = fieldSet.getbusinessObjectFullName();
        String fieldSetVOFullName = FieldSetUtil.getFieldSetPDefFullName(name, boFullName);
        PDefViewObject pdef = PDefViewObject.findUserDefObject(fieldSetVOFullName);
        if (pdef == null) {
          // A missing PDef raises a client error that names the field set.
          MessageUtil.raiseClientError(CLASS, "ERR_FIELDSET_PDEF_NOT_FOUND", new String[] {name});
        }
        String description = (String)changedAttributeMap.get(FieldSetsVORowImpl.AttributesEnum.description.name());
        if (pdef != null) {
          // The view object is made editable before the description is set on it.
          pdef.setEditable(true);
          BusinessObjectUtil.setDescription(pdef, description);
        }
        pdef.registerSessionDefObject();
        pdef.resolveDefObject();
        pdef.writeXMLContents();
    }
  }
}
