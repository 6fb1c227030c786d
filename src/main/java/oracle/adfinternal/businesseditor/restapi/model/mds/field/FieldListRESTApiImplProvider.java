/*
 * Lists, adds and removes the extra fields that are shown or searched in a lookup field's choice
 * list. getUserDataForResources takes the business object and field names from the master row map
 * and passes the master accessor name along. That name decides whether the additional search
 * fields or the additional display fields are listed. For custom attributes the names come from a
 * comma-separated attribute property; for other attributes only display fields are listed, taken
 * from the list binding after its first display attribute. Each name becomes a map through
 * getUserData, and POST and DELETE go to POSTAddlListField and DELETEAddlListField.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.delete.DELETEAddlListField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.POSTAddlListField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class FieldListRESTApiImplProvider extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider {
    private final ProgrammaticViewObjectImpl voImpl;

    public FieldListRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public FieldListRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }

    @Override
    public MacroCommand getPOSTCommand() {
        // Adding an extra list field is done by POSTAddlListField on this provider's entity row.
        return new POSTAddlListField((FieldListEOImpl)eoImpl);
    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        // Entries are only added or removed, so PUT yields no command.
        return null;
    }

    @Override
    public MacroCommand getDELETECommand() {
        // Removal is done by DELETEAddlListField on the same entity row.
        return new DELETEAddlListField((FieldListEOImpl)eoImpl);
    }

    public List<Map> getUserDataByKey(Key key) {
        return null;
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();

        Object boDataProvider = rowContext.getMasterRowDataProvider();

        if (boDataProvider instanceof Map) {
            String fieldApiName = FieldCommonUtil.getFieldApiNameFromDataProvider((Map)boDataProvider);
            String voDefFullName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name());
            String voDefApiName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectApiName.name());
            // All three names are needed to find the attribute and to fill each row; if any of
            // them is missing, an empty list is returned.
            if (voDefFullName != null && fieldApiName != null && voDefApiName != null) {
                // The accessor name says which child collection of the lookup field is being read,
                // and each row later stores it as listType.
                String masterAccessorName = rowContext.getMasterAccessorName();
                return getListSearchFieldItems(voDefFullName, voDefApiName, fieldApiName, masterAccessorName);
            }
        }

        return new ArrayList<>();
    }

    private List<Map> getListSearchFieldItems(String viewDefFullName, String viewDefApiName,
                                              String fieldApiName, String masterAccessorName) {
        // Only the dynamicChoiceListAddlSearchFields accessor selects the search property; any
        // other accessor name, null included, selects the display property.
        String listPropertyName =
            LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields.name().equals(masterAccessorName) ?
            "AdditionalListSearchAttributes" :
            "AdditionalListDisplayAttributes";

        List<Map> fields = new ArrayList<>();
        try {
            ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
            ViewAttributeDefImpl attr = (ViewAttributeDefImpl)vdef.findAttrDefIncludingPDef(fieldApiName);
            // Custom attributes keep their extra fields in an attribute property, while other
            // attributes take them from their list binding.
            boolean isCustomAttribute = FieldUtil.isCustomAttribute(attr);

            if (isCustomAttribute) {
                // The property holds one comma-separated value: "Code,Desc" gives rows Code and
                // Desc, and a missing property gives no rows.
                String listFields = (String)attr.getProperty(listPropertyName);
                if (listFields != null) {
                    for (String searchField : listFields.split(",")) {
                        fields.add(getUserData(viewDefFullName, viewDefApiName, fieldApiName, searchField,
                                               masterAccessorName));
                    }
                }
            } else {
                // For attributes that are not custom, only display fields can be listed; a request
                // for search fields returns no rows.
                if ("AdditionalListDisplayAttributes".equals(listPropertyName)) {
                    ListBindingDef lbDef = attr.getListBindingDef();
                    if (lbDef != null) {
                        String[] displayAttrNames = lbDef.getListDisplayAttrNames();
                        if (displayAttrNames.length > 1) {
                            // Index 0 is skipped, so display attributes Name, Code and Desc give
                            // rows for Code and Desc, and a single display attribute gives none.
                            for (int i = 1; i < displayAttrNames.length; i++) {
                                fields.add(getUserData(viewDefFullName, viewDefApiName, fieldApiName,
                                                       displayAttrNames[i], masterAccessorName));
                            }
                        }
                    }
                }
            }
        } catch (NoDefException ex) {
            // If the view definition or attribute cannot be found, the failure is logged at fine
            // level and no rows have been added yet, so an empty list is returned.
            if (RESTBusinessEditorLogger.isFine())
                RESTBusinessEditorLogger.fine("ViewDef for new object " + viewDefFullName + " not found");
        }

        return fields;
    }

    /**
     * On top of the names, each row carries the master accessor name as listType, which marks it
     * as a search or a display entry.
     */
    private Map getUserData(String viewDefFullName, String viewDefApiName, String fieldApiName, String name,
                            String masterAccessorName) {
        Map<String, Object> map = new HashMap<>();
        map.put(FieldListEOImpl.AttributesEnum.businessObjectFullName.name(), viewDefFullName);
        map.put(FieldListEOImpl.AttributesEnum.businessObjectApiName.name(), viewDefApiName);
        map.put(FieldListEOImpl.AttributesEnum.fieldApiName.name(), fieldApiName);
        map.put(FieldListEOImpl.AttributesEnum.apiName.name(), name);
        map.put(FieldListEOImpl.AttributesEnum.listType.name(), masterAccessorName);
        return map;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        // Errors and logs from this provider are filed under the fields area.
        return RESTBusinessEditorLogger.RESTFunctionalArea.Fields;
    }
}
