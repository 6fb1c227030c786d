/*
 * Removes one field from a dynamic choice list's additional fields. The macro command holds a
 * single inner command. Its execute marks the choice-list PDef editable and branches on the list
 * type. For the additional-search type, it drops the field's API name from the comma-separated
 * AdditionalListSearchAttributes property and rebuilds the view criteria for the LOV search form.
 * For any other type, it drops the name from AdditionalListDisplayAttributes and rebuilds the view
 * accessor and list binding. The shortened list is written back and the edited PDefs are
 * registered as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.delete;

import java.util.List;

import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BaseDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.util.StringUtil;

/**
 * This class is responsible deleting an additional list field from .ED/.PDEF XMLs 
 * Handles both SingleSelect and MultipleSelect type additional list fields. 
 */

public class DELETEAddlListField  extends BaseMacroCommand 
{
    private final static String CLASS_NAME = 
        DELETEAddlListField.class.getName();

    public DELETEAddlListField(FieldListEOImpl field)
    {
        add(new DeleteAddlListFieldCommand(field));
    }

    class DeleteAddlListFieldCommand extends BaseDynamicChoiceListCommand
    {
        private final FieldListEOImpl listField;

        public DeleteAddlListFieldCommand(FieldListEOImpl listField)
        {
            super(listField);
            this.listField = listField;
        }

        public void execute() 
        {
            super.execute(); // gets the viewattributedef, listbindingdef, 
            // criteriaviewdef and so on        
            String listType = listField.getlistType();
            dclPDefVO.setEditable(true);
            // The comparison runs on the enum constant's name, so a null listType is safe here and
            // takes the display branch, as does any value other than
            // dynamicChoiceListAddlSearchFields.
            if (LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields.
                name().
                equals(listType)) 
            {
                listPDefVO.setEditable(true); // to modify the viewaccessor
                String fields =
                    (String)voattr.getProperty("AdditionalListSearchAttributes");
                List<String> searchFieldList = StringUtil.csvToList(fields);
                // remove(Object) drops only the first match and leaves the list unchanged if the
                // name is absent; for example "A,B,C" minus "B" leaves [A, C].
                searchFieldList.remove(listField.getapiName());

                // The reduced list is handed straight to the helper, so the rebuilt criteria
                // already exclude the field before the property itself is rewritten.
                createViewCriteriaToControlLOVSearchForm(searchFieldList);

                voattr.setProperty("AdditionalListSearchAttributes",
                                   StringUtil.toCSV(searchFieldList));

                // Both PDefs were made editable on this branch, so both are registered; the
                // display branch below registers only the choice-list PDef.
                addChangedObject(listPDefVO);
                addChangedObject(dclPDefVO);
            } 
            else
            {
                // SingleSelectList and MultipleSelectList rely on viewattribute
                // having additionallistdisplayattributes to dropdown other fields
                String fields =
                    (String)voattr.getProperty("AdditionalListDisplayAttributes");
                List<String> displayFieldList = StringUtil.csvToList(fields);
                displayFieldList.remove(listField.getapiName());

                createOrModifyLOVViewAccessorAndListBindingDef(displayFieldList);

                voattr.setProperty("AdditionalListDisplayAttributes",
                                   StringUtil.toCSV(displayFieldList));
                addChangedObject(dclPDefVO);
            }
        }
    }
}
