/*
 * Adds a field to a dynamic choice list's additional display or search attributes. The macro
 * queues its single step only for fields not yet created. That step reads the comma-separated
 * property and stops if the field is already listed. Otherwise it writes back the list with the
 * new name first, then rebuilds either the LOV accessor and list binding or the search view
 * criteria. Both pdef objects are then marked changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BaseDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.util.StringUtil;

public class POSTAddlListField extends BaseMacroCommand {
  public POSTAddlListField(FieldListEOImpl listField) {
    if (!listField.getcreatedFlag()) {
      add(new CreateListFieldCommand(listField));
    }
  }

  class CreateListFieldCommand extends BaseDynamicChoiceListCommand {
    final FieldListEOImpl addlListField;

    public CreateListFieldCommand(FieldListEOImpl addlListField) {
      super(addlListField);
      this.addlListField = addlListField;
    }

    @Override
    public void execute() {
      super.execute();

      // A list type equal to the dynamicChoiceListAddlDisplayFields name selects display
      // attributes; any other value, including null, selects search attributes.
      String property = LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlDisplayFields.name()
                                                                                           .equals(addlListField.getlistType()) ? "AdditionalListDisplayAttributes":"AdditionalListSearchAttributes";
      Object origAddlFields = voattr.getProperty(property);
      List<String> origAddlFieldList = null;
      if (origAddlFields != null) {
        origAddlFieldList = StringUtil.csvToList( (String)origAddlFields);
        if (origAddlFieldList.contains(addlListField.getapiName())) {
          // An already listed field returns before anything is edited or marked changed.
          return;
        }
      }
      // New name goes first, e.g. existing "A,B" plus C gives "C,A,B".
      List<String> updatedAddlFieldList = new ArrayList();
      updatedAddlFieldList.add(addlListField.getapiName());
      if (origAddlFieldList != null) {
        updatedAddlFieldList.addAll(origAddlFieldList);
      }
      // Both pdef objects are made editable before the property and definitions change.
      dclPDefVO.setEditable(true);
      listPDefVO.setEditable(true);
      voattr.setProperty(property, StringUtil.toCSV(updatedAddlFieldList));
      if ("AdditionalListDisplayAttributes".equals(property)) {
        createOrModifyLOVViewAccessorAndListBindingDef(updatedAddlFieldList);
      } else {
        createViewCriteriaToControlLOVSearchForm(updatedAddlFieldList);
      }

      addChangedObject(listPDefVO);
      addChangedObject(dclPDefVO);
    }
  }
}
