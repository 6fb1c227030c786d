package oracle.adfinternal.businesseditor.restapi.model.mds.function;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.util.GlobalOperationsHelper;
import oracle.adf.businesseditor.util.GroovyUtils;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.jbo.ExprEval;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;
import oracle.jbo.server.OperationParamImpl;
import oracle.jbo.server.ViewDefImpl;

public class FunctionUtil {
    private FunctionUtil() {
    }

    private static final String RES_SUFFIX_DESCRIPTION = "helpText";
    private static final String RES_SUFFIX_INSERTTEXT = "insertText";
    private static final String RES_SUFFIX_EXAMPLE = "example";
    private static final String METHOD_TYPE = "groovy";

    /**
     * Return the resource id for the given business object & operation and resource type.
     * 
     * @param boFullName full name of the business object or null for a global operation.
     * @param id operation id
     * @param resourceType resource type (description, insertText, etc)
     * @return resource id
     */
    public static String getResourceIdFor(String boFullName, String id, FunctionEOImpl.AttributesEnum resourceType) {
        StringBuilder resId = new StringBuilder();
        if (boFullName != null && boFullName.length() > 0) {
            resId.append(boFullName).append(".function.");
        } else {
            resId.append("globalOperation.");
        }
        resId.append(id).append("_").append(getResIdSuffix(resourceType));
        return resId.toString();
    }

    /**
     * Set the string value for the resource for the function EO for the given resource type.
     * 
     * @param function the function EO.
     * @param resourceType the resource type
     * @param resourceValue the string value
     * @return the calculated resource id.
     */
    public static String setResource(FunctionEOImpl function, FunctionEOImpl.AttributesEnum resourceType,
            String resourceValue) {
        return setResource(function, function.getid(), resourceType, resourceValue);
    }

    /**
     * Set the string value for the resource for the function EO for the given resource type.
     * 
     * @param function the function EO.
     * @param operId the operation id to be used. FunctionEO's id will be ignored.
     * @param resourceType the resource type
     * @param resourceValue the string value
     * @return the calculated resource id.
     */
    public static String setResource(FunctionEOImpl function, String operId, FunctionEOImpl.AttributesEnum resourceType,
            String resourceValue) {
        return setResource(function.getbusinessObjectFullName(), operId, resourceType, resourceValue);
    }

    /**
     * Set the string value for the resource for the given business object, operation id and resource type.
     * 
     * @param boFullName the object full name (can be null for global operations)
     * @param operId the operation id to be used.
     * @param resourceType the resource type
     * @param resourceValue the string value
     * @return the calculated resource id.
     */
    public static String setResource(String boFullName, String operId, FunctionEOImpl.AttributesEnum resourceType,
            String resourceValue) {
        String resId = getResourceIdFor(boFullName, operId, resourceType);
        OverrideBundleUtil.setResource(resId, resourceValue);
        return resId;
    }

    /**
     * Remove all resources associated with the function EO.
     * 
     * @param function the function EO.
     */
    public static void removeAllResource(FunctionEOImpl function) {
        setResource(function, FunctionEOImpl.AttributesEnum.insertText, null);
        setResource(function, FunctionEOImpl.AttributesEnum.description, null);
        setResource(function, FunctionEOImpl.AttributesEnum.example, null);
    }

    /**
     * Return suffix used in resource id for the given resource type.
     * 
     * @param resType the resource type.
     * @return the suffix
     */
    private static String getResIdSuffix(FunctionEOImpl.AttributesEnum resType) {
        if (FunctionEOImpl.AttributesEnum.description == resType) {
            return RES_SUFFIX_DESCRIPTION;
        }
        if (FunctionEOImpl.AttributesEnum.insertText == resType) {
            return RES_SUFFIX_INSERTTEXT;
        }
        if (FunctionEOImpl.AttributesEnum.example == resType) {
            return RES_SUFFIX_EXAMPLE;
        }
        return null;
    }

    /**
     * Return the Groovy expression source used to invoke this function.
     * 
     * @param function function eo
     * @return expression source for the function
     */
    public static String getExpressionSource(FunctionEOImpl function) {
        OperationDefinitionImpl oper = createFunction(function);
        return GroovyUtils.getExpressionSource(oper);
    }

    /**
     * Create an {@link OperationDefinition} from FunctionEO.
     * 
     * @param function function eo
     * @return An {@link OperationDefinition}
     */
    public static OperationDefinitionImpl createFunction(FunctionEOImpl function) {
        return createFunction(function, null);
    }

    /**
     * Create an {@link OperationDefinition} from FunctionEO.
     * 
     * @param function function eo
     * @param isUpdate not used
     * @return An {@link OperationDefinition}
     */
    public static OperationDefinitionImpl createFunction(FunctionEOImpl function, boolean isUpdate) {
        return createFunction(function, null);
    }

    /**
     * Create an {@link OperationDefinition} from FunctionEO.
     * 
     * @param function function eo
     * @param origOper original operation whose parameters are copied, or null
     * @return An {@link OperationDefinition}
     */
    public static OperationDefinitionImpl createFunction(FunctionEOImpl function, OperationDefinitionImpl origOper) {
        OperationDefinitionImpl oper = new OperationDefinitionImpl();
        oper.setMethodName(function.getname());
        oper.setMethodBody(function.getbody());
        oper.setReturnType(function.getreturnType());
        oper.setMethodType(METHOD_TYPE);
        oper.setTrustMode(ExprEval.TrustMode.untrusted);
        oper.setAccess(
                Boolean.TRUE.equals(function.getallowAllUsersToRunFlag()) ? ExprEval.Privilege.elevated : ExprEval.Privilege.local);
        if (origOper != null) {
           removeAllResource(function);
           HashMap<String, String> params = origOper.getParameters();
           for (Map.Entry<String, String> entry : params.entrySet()) {
              OperationParamImpl param = new OperationParamImpl();
              param.setName(entry.getKey());
              param.setType(entry.getValue());
              oper.addParameter(param);
           }
       }
        RowIterator params = function.getparameterList();
        while (params.hasNext()) {
            ParameterEOImpl p = (ParameterEOImpl) params.next();
            OperationParamImpl param = new OperationParamImpl();
            param.setName((String) p.getAttribute("name"));
            param.setType((String) p.getAttribute("type"));
            oper.addParameter(param);
            p.setcreatedFlag(Boolean.TRUE);
        }
        String boFullName = function.getbusinessObjectFullName();
        String id = oper.getCanonicalName();
        String text = function.getinsertText();
        if (text != null && !text.isEmpty()) {
            oper.setInsertText(setResource(boFullName, id, FunctionEOImpl.AttributesEnum.insertText, text));
        }

        text = function.getdescription();
        if (text != null && !text.isEmpty()) {
            oper.setHelpText(setResource(boFullName, id, FunctionEOImpl.AttributesEnum.description, text));
        }

        text = function.getexample();
        if (text != null && !text.isEmpty()) {
            oper.setExample(setResource(boFullName, id, FunctionEOImpl.AttributesEnum.example, text));
        }

       return oper;
    }
    /**
     * Returns row Functions for the given business object type.
     *
     * @param voDefFullName full name of the business object.
     * @return Map of operations
     */
    static Map<String, OperationDefinitionImpl> getRowFunctions(String voDefFullName) {
        CustomizableViewDef vdef = getCustomizableViewDef(voDefFullName);
        if (vdef != null) {
            OperationDefinitionsImpl ops = vdef.getScriptRowOperationDefinitions();
            if (ops != null) {
                return ops.getOperations();
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Returns the custom global Functions.
     *
     * @return Map of operations
     */
    static Map<String, OperationDefinitionImpl> getGlobalFunctions() {
        OperationDefinitionsImpl ops = GlobalOperationsHelper.getCustomGlobalOperations();
        if (ops != null) {
            return ops.getOperations();
        }

        return Collections.emptyMap();
    }

    /**
     * Find a row operation for the given business object type.
     *
     * @param boFullName full name of the business object.
     * @param id id of the operation.
     * @return OperationDefinitionImpl for the operation or null if not found.
     */
    public static OperationDefinitionImpl findRowFunction(String boFullName, String id) {
        try {
            CustomizableViewDef vdef = getCustomizableViewDef(boFullName);
            return vdef != null ? vdef.findRowOperationDefinition(id) : null;
        } catch (NoDefException ex) {
            if (RESTBusinessEditorLogger.isWarning()) {
               RESTBusinessEditorLogger.warning(ex.getMessage());
            }
        }

        return null;
    }

    /**
     * Find view def for the given business object type.
     *
     * @param boFullName full name of the business object.
     * @return CustomizableViewDef for the business object.
     */
    private static CustomizableViewDef getCustomizableViewDef(String boFullName) {
        return ViewDefImpl.findCustomizableDefObject(boFullName);
    }

    /**
     * Find a custom global operation by its name.
     *
     * @param id id of the operation.
     * @return OperationDefinitionImpl for the operation or null if not found.
     */
    public static OperationDefinitionImpl findGlobalFunction(String id) {
        if (id == null) {
            return null;
        }
        OperationDefinitionsImpl ops = GlobalOperationsHelper.getCustomGlobalOperations();
        if (ops != null) {
            for (OperationDefinitionImpl op : ops.getOperations().values()) {
                if (id.equals(op.getName())) {
                    return op;
                }
            }
        }
        return null;
    }

    /**
	 * Return the ETag string for the given cache key.
	 * @param cacheKey Cache Key associated with operation definition
	 * @return ETag string 
	 */
    public static String getCacheKeyStringFromObject(Object cacheKey) {
       return oracle.adfinternal.businesseditor.util.FunctionUtil.getCacheKeyStringFromObject(cacheKey);
    }

}
