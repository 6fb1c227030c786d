/*
 * Lists and manages, as REST rows under a field, the fields that this field depends on.
 * getUserDataForResources takes the business object and field names from the master row map.
 * getDependencyFieldItems then asks BackwardsDependencyUtil for the dependency attribute names,
 * looks each one up in the customized view definition, and turns each one not marked for internal
 * use into a map through getUserDataMap. POST and DELETE are handed to POSTDependencyField and
 * DELETEDependencyField with the entity row, PUT builds no command, and key lookups return null.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.DependencyFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.delete.DELETEDependencyField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.POSTDependencyField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.BackwardsDependencyUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class DependencyFieldRESTApiImplProvider extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider {
    /**
     * Instance logger, used to warn about dependency names that no longer resolve to an attribute.
     */
    final FunctionalLogger logger =
        RESTBusinessEditorLogger.getCurrentLogger();
    
    private final ProgrammaticViewObjectImpl voImpl;

    public DependencyFieldRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public DependencyFieldRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }


    @Override
    public MacroCommand getPOSTCommand() {
        // Adding a dependency is done by POSTDependencyField, working on this provider's entity
        // row.
        return new POSTDependencyField((DependencyFieldEOImpl)eoImpl);
    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        // Dependencies are only added or removed, never edited, so PUT yields no command.
        return null;
    }

    @Override
    public MacroCommand getDELETECommand() {
        // Removal is done by DELETEDependencyField on the same entity row.
        return new DELETEDependencyField((DependencyFieldEOImpl)eoImpl);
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
            // All three names are needed to read the dependencies and to fill each row; if any of
            // them is missing, the result is an empty list.
            if (voDefFullName != null && fieldApiName != null && voDefApiName != null) {
                return getDependencyFieldItems(voDefFullName, voDefApiName, fieldApiName);
            }
        }

        return new ArrayList<>();
    }

    // Builds user data rows for the non-internal backwards dependencies of the given field.
    private List<Map> getDependencyFieldItems(String viewDefFullName, String viewDefApiName, String fieldApiName) {

        // The result list is created up front, so callers get an empty list rather than null when
        // there are no dependencies.
        List<Map> fields = new ArrayList<>();

        List<String> dependencyFields =
            BackwardsDependencyUtil.getViewObjectAttrNameForAttributeBackwardsDependencies(viewDefFullName,
                                                                                            fieldApiName);
        // The view definition is looked up only when at least one dependency exists; a null or
        // empty list skips the lookup and returns no rows.
        if (dependencyFields != null && dependencyFields.size() > 0) {

            ViewDefImpl viewDef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
            for (String dependencyField : dependencyFields) {
                try {
                    // The lookup includes PDef attributes, so dependencies defined there are found
                    // as well.
                    ViewAttributeDefImpl vattr =
                      (ViewAttributeDefImpl)viewDef.findAttrDefIncludingPDef(dependencyField);
                    // Internal-use attributes are dropped: dependencies A, marked internal, and B
                    // give a single row for B.
                    if (!FieldUtil.isInternalUseAttr(vattr)) {
                        fields.add(getUserDataMap(viewDefFullName, viewDefApiName, fieldApiName, dependencyField));
                    }
                } catch (NoDefException ex) {
                    // A dependency name that no longer matches any attribute is logged and
                    // skipped, so the remaining dependencies are still listed.
                    if (logger.isWarning())
                      logger.warning("Dependency field " + dependencyField + " specified in field " +
                                     fieldApiName + " is not found in view object " + viewDefFullName);
                }
            }
        }

        return fields;
    }

    /**
     * The map keys come from DependencyFieldEOImpl's attribute enum; apiName holds the dependency
     * itself, and fieldApiName holds the field that owns it.
     */
    private Map getUserDataMap(String viewDefFullName, String viewDefApiName, String fieldApiName, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put(DependencyFieldEOImpl.AttributesEnum.businessObjectFullName.name(), viewDefFullName);
        map.put(DependencyFieldEOImpl.AttributesEnum.businessObjectApiName.name(), viewDefApiName);
        map.put(DependencyFieldEOImpl.AttributesEnum.fieldApiName.name(), fieldApiName);
        map.put(DependencyFieldEOImpl.AttributesEnum.apiName.name(), name);
        return map;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        // Errors and logs from this provider are filed under the fields area.
        return RESTBusinessEditorLogger.RESTFunctionalArea.Fields;
    }
}
