package oracle.adfinternal.businesseditor.restapi.model.mds.usage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.Reference;
import oracle.adf.businesseditor.refactor.ReferenceRESTPath;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectsVORowImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldsVORowImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldsVORowImpl;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.refactor.RefactoringManager;
import oracle.adfinternal.businesseditor.refactor.declarations.AttributeDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.FunctionDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.ObjectDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.ScriptClassDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.WebServiceDeclaration;
import oracle.adfinternal.businesseditor.refactor.refs.AttrDepReference;
import oracle.adfinternal.businesseditor.refactor.refs.AttributeReference;
import oracle.adfinternal.businesseditor.refactor.refs.AttributeScriptReference;
import oracle.adfinternal.businesseditor.refactor.refs.AttributeValidatorReference;
import oracle.adfinternal.businesseditor.refactor.refs.ClassReference;
import oracle.adfinternal.businesseditor.refactor.refs.DCLBoundVarExprReference;
import oracle.adfinternal.businesseditor.refactor.refs.FunctionReference;
import oracle.adfinternal.businesseditor.refactor.refs.ObjectValidatorReference;
import oracle.adfinternal.businesseditor.refactor.refs.TriggerReference;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.DataFilterBindVariableEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.usage.UsageVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.version.VersionDef;

public class UsageVOImplProvider implements RESTApiVOImplProvider, BusinessEditorConstants
{
    private final ProgrammaticViewObjectImpl voImpl;

    /**
     * UsageVOImplProvider constructor.
     * 
     * @param voImpl The view object (REST resource) being processed by the RestLink operation.
     */
    public UsageVOImplProvider(ProgrammaticViewObjectImpl voImpl)
    {
        this.voImpl = voImpl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Map> getUserDataByKey(Key key)
    {
        // Usage VO is not backed by an MDS resource, therefore return an empty result
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Map> getUserDataForResources(DataFilter dataFilter)
    {
        return getUsagesData(dataFilter);
    }

    /**
     * Retrieves a list of usages data for the Declaration obtained from the
     * DataFilter.
     * 
     * @param dataFilter The DataFilter being processed by the Usage VO.
     * 
     * @return A List of Map objects with the usage data of a Model element.
     */
    private List<Map> getUsagesData(DataFilter dataFilter)
    {
        List<Map> data = new ArrayList<>();
        
        RowContext rowContext = dataFilter.getRowContext();
        Object userData = rowContext.getMasterRowDataProvider();
        if (userData instanceof Map)
        {
            Declaration decl = createDeclaration((Map) userData);
            if (decl == null)
            {
                return Collections.emptyList();
            }
            String voDefFullName = null;
            String apiName = decl.getName();
            if (decl instanceof ObjectDeclaration)
            {
                // If master resource was BO, get apiName
                voDefFullName = apiName;
                apiName = FieldCommonUtil.getBusinessObjectApiName(dataFilter);
            }
            else if (decl.getOwningDeclaration() instanceof ObjectDeclaration)
            {
                voDefFullName = ((ObjectDeclaration)decl.getOwningDeclaration()).getName();
            }
            
            List<Reference> usages = RefactoringManager.getInstance().getReferences(decl, true);
            String baseRequestPath = getBaseRequestPath();
            for (Reference ref : usages)
            {
                // Ignore internal references
                if (Reference.Importance.Internal.equals(ref.getImportance()))
                {
                    continue;
                }
                HashMap<String, Object> usageRow = new HashMap<>();
                usageRow.put(UsageVORowImpl.AttributesEnum.declarationId.name(), apiName);
                usageRow.put(UsageVORowImpl.AttributesEnum.businessObjectFullName.name(), voDefFullName);
                usageRow.put(UsageVORowImpl.AttributesEnum.functionSeqNum.name(), ((Map) userData).get(FunctionEOImpl.AttributesEnum.seqNum.name()));
                usageRow.put(UsageVORowImpl.AttributesEnum.summary.name(), ref.getSummary());
                usageRow.put(UsageVORowImpl.AttributesEnum.description.name(), ref.getDescription());
                String refUrl = getReferenceRESTUrl(baseRequestPath, ref);
                if (refUrl != null)
                {
                    usageRow.put(UsageVORowImpl.AttributesEnum.path.name(), refUrl);
                    String refAttr = getReferenceRESTAttr(ref);
                    if (refAttr != null)
                    {
                        usageRow.put(UsageVORowImpl.AttributesEnum.attributeName.name(), refAttr);
                    }
                }

                if (ref instanceof ScriptReference)
                {
                    ScriptReference scriptRef = (ScriptReference) ref;
                    usageRow.put(UsageVORowImpl.AttributesEnum.inScript.name(), true);
                    usageRow.put(UsageVORowImpl.AttributesEnum.startLine.name(), scriptRef.getLineNumber());
                    usageRow.put(UsageVORowImpl.AttributesEnum.startColumn.name(), scriptRef.getColumnNumber());
                    usageRow.put(UsageVORowImpl.AttributesEnum.endLine.name(), scriptRef.getLastLineNumber());
                    usageRow.put(UsageVORowImpl.AttributesEnum.endColumn.name(), scriptRef.getLastColumnNumber());
                }
            
                data.add(usageRow);
            }
        }
        
        return data;
    }

    /**
     * Obtains the DeclarationType from a Map that contains the object's data.
     * 
     * @param userData A Map with the data of the given object.
     * 
     * @return The resolved DeclarationType, or null if it could not be resolved.
     */
    private Declaration.DeclarationType getDeclarationType(Map userData)
    {
        Object declTypeName = userData.get("declarationType");
        if (declTypeName instanceof Declaration.DeclarationType)
        {
            return (Declaration.DeclarationType) declTypeName;
        }
        if (declTypeName instanceof String)
        {
            try
            {
                return Declaration.DeclarationType.valueOf((String) declTypeName);
            }
            catch (Exception ex)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Creates a Declaration from the data contained in the given map
     * 
     * @param userData A Map that represents state of a model element
     * 
     * @return A Declaration that represents this model element (or null)
     */
    private Declaration createDeclaration(Map userData)
    {
        Declaration result;
        Declaration.DeclarationType declType = getDeclarationType(userData);
        
        if (declType == null)
        {
            return null;
        }
        
        ApplicationModule am = voImpl.getApplicationModule();

        if (declType == Declaration.DeclarationType.BusinessObject)
        {
            String voDefFullName = (String)userData.get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
            result = new ObjectDeclaration(voDefFullName);
        }
        else if (declType == Declaration.DeclarationType.ObjectAttribute)
        {
            String voDefFullName = FieldCommonUtil.getViewDefFullNameFromDataProvider(am, userData);
            ObjectDeclaration objDecl = new ObjectDeclaration(voDefFullName);
            String apiName = FieldCommonUtil.getFieldApiNameFromDataProvider(userData);
            result = new AttributeDeclaration(objDecl, apiName);
        }
        else if (declType == Declaration.DeclarationType.ObjectFunction || declType == Declaration.DeclarationType.GlobalFunction)
        {
            String voDefFullName = (String)userData.get(FunctionEOImpl.AttributesEnum.businessObjectFullName.name());
            ObjectDeclaration objDecl = null;
            if (voDefFullName != null && !voDefFullName.isEmpty())
            {
                objDecl = new ObjectDeclaration(voDefFullName);
            }
            String apiName = (String)userData.get(FunctionEOImpl.AttributesEnum.id.name());
            result = new FunctionDeclaration(apiName, null, objDecl);
        }
        else if (declType == Declaration.DeclarationType.ScriptClass)
        {
            String apiName = (String)userData.get(ScriptClassEOImpl.AttributesEnum.name.name());
            result = new ScriptClassDeclaration(apiName, null);
        }
        else if (declType == Declaration.DeclarationType.WebService)
        {
            String apiName = (String)userData.get(RESTWebServiceEOImpl.AttributesEnum.id.name());
            result = new WebServiceDeclaration(apiName);
        }
        else
        {
            result = null;
        }
        
        return result;
    }

    /**
     * Obtains the base path of the current request. That is, the request URL
     * minus its path info, followed by the internal name of the requested version.
     * 
     * @return A string with the base path or an empty string if the base path could not
     *         be determined.
     */
    private String getBaseRequestPath()
    {
        String basePath = "";
        
        ADFContext adfCtx = ADFContext.findCurrent();
        if (adfCtx != null && adfCtx.hasEnvironment())
        {
            Object reqObj = adfCtx.getEnvironment().getRequest();
            if (reqObj instanceof HttpServletRequest)
            {
                String url = ((HttpServletRequest)reqObj).getRequestURL().toString();
                String pathInfo = ((HttpServletRequest)reqObj).getPathInfo();
                basePath = url.substring(0, url.indexOf(pathInfo));
                
                // pathInfo is of the form /<version>/VOResource, we want <version>
                // For Usage VO we will use the internal version name.
                String version = pathInfo.substring(1, pathInfo.indexOf("/", 1));
                VersionDef versionDef = AdfmConfig.getVersionConfig().findVersionByDisplayName(version);
                basePath = basePath + "/" + versionDef.getName();
            }
        }

        return basePath;
    }

    /**
     * Obtains the URL (REST path) that enables REST accesses to a Reference.
     * If the Reference does not implement ReferenceRESTPath, then only
     * AttributeReference, FunctionReference, ObjectValidatorReference and
     * ClassReference are supported.
     * 
     * @param basePath The base part of a REST request. That is, the beginning
     *                 of the request's URL, up until the VO endpoint in the path.
     * @param ref The Reference whose REST Path is being obtained.
     * 
     * @return A string with the REST path or null if that path could not be
     *         determined.
     */
    private String getReferenceRESTUrl(String basePath, Reference ref)
    {
        if (ref instanceof ReferenceRESTPath)
        {
            return ((ReferenceRESTPath) ref).getUrl();
        }
        String urlPath = null;
        if (ref instanceof AttributeReference)
        {
            urlPath = getAttributeReferenceRESTUrl(basePath, (AttributeReference) ref);
        }
        else if (ref instanceof FunctionReference)
        {
            String objFullName = ((FunctionReference) ref).getObjectName();
            String funcId = ((FunctionReference) ref).getFunctionId();
            if (objFullName == null)
            {
                // url = /globalFunctions/{funcId}
                urlPath = basePath + "/globalFunctions/" + funcId;
            }
            else
            {
                // url = /businessObjects/{boApiName}/child/functions/{funcId}
                String objApiName = BusinessObjectUtil.getBusinessObjectApiName(objFullName);
                urlPath = basePath + "/businessObjects/" + objApiName + "/child/" + BusinessObjectsVORowImpl.AttributesEnum.functions.name() + "/" + funcId;
            }
        }
        else if (ref instanceof ObjectValidatorReference)
        {
            String objFullName = ((ObjectValidatorReference) ref).getObjectName();
            String objApiName = BusinessObjectUtil.getBusinessObjectApiName(objFullName);
            // url = /businessObjects/{boApiName}/child/validators/{name}
            urlPath = basePath + "/businessObjects/" + objApiName + "/child/" + 
                      BusinessObjectsVORowImpl.AttributesEnum.validators.name() + "/" + ((ObjectValidatorReference) ref).getRuleName();
        }
        else if (ref instanceof ClassReference)
        {
            // url = /scriptClasses/{className}
            urlPath = basePath + "/scriptClasses/" + ((ClassReference) ref).getClassName();
        }

        return urlPath;
    }

    /**
     * Obtains the URL (REST path) that enables REST accesses to AttributeReferences.
     * See {@link #getReferenceRESTUrl(String, oracle.adf.businesseditor.refactor.Reference)}
     * for details.
     * 
     * @param basePath The base part of a REST request. That is, the beginning
     *                 of the request's URL, up until the VO endpoint in the path.
     * @param ref the reference being processed.
     * 
     * @return A string with the REST path.
     */
    private String getAttributeReferenceRESTUrl(String basePath, AttributeReference ref)
    {
        String objFullName = ref.getObjectName();
        String objApiName = BusinessObjectUtil.getBusinessObjectApiName(objFullName);
        String urlPath = basePath + "/businessObjects/" + objApiName;
        String attrApiName = ref.getAttrName();
        if (attrApiName != null)
        {
            // url=/businessObjects/{boApiName}/child/fields/{attrApiName}
            urlPath = urlPath + "/child/" + BusinessObjectsVORowImpl.AttributesEnum.fields.name() + "/" + attrApiName;
        }

        if (ref instanceof AttrDepReference)
        {
            // url=.../child/dependencyFields
            urlPath = urlPath + "/child/" + FieldsVORowImpl.AttributesEnum.dependencyFields.name();
        }
        else if (ref instanceof DCLBoundVarExprReference)
        {
            String varName = ((DCLBoundVarExprReference) ref).getVariableName();
            // url=.../child/dynamicChoiceListDataFilterBindVariables/{varName}
            // refAttr="expression" (see DataFilterBindVariableEOImpl.AttributesEnum.expression)
            urlPath = urlPath + "/child/" + LookupFieldsVORowImpl.AttributesEnum.dynamicChoiceListDataFilterBindVariables.name() + "/" + varName;
        }
        else if (ref instanceof AttributeValidatorReference)
        {
            String validatorName = ((AttributeValidatorReference) ref).getRuleName();
            // url=.../child/validators/{validatorName}
            urlPath = urlPath + "/child/" + FieldsVORowImpl.AttributesEnum.validators.name() + "/" + validatorName;
        }
        else if (ref instanceof TriggerReference)
        {
            String triggerName = ((TriggerReference) ref).getTriggerName();
            if (attrApiName == null)
            {
                // url=/businessObjects/{boApiName}/child/triggers/{triggerName}
                urlPath = urlPath + "/child/" + BusinessObjectsVORowImpl.AttributesEnum.triggers.name() + "/" + triggerName;
            }
            else
            {
                // url=/businessObjects/{boApiName}/child/fields/{attrApiName}/child/triggers/{triggerName}
                urlPath = urlPath + "/child/" + FieldsVORowImpl.AttributesEnum.triggers.name() + "/" + triggerName;
            }
        }

        return urlPath;
    }

    /**
     * Obtains the Attribute being referenced at the Reference's REST Path. This should
     * be the exact field to highlight when users navigate to the REST resource
     * specified by the REST Path. See
     * {@link #getReferenceRESTUrl(String, oracle.adf.businesseditor.refactor.Reference)}
     * and
     * {@link #getAttributeReferenceRESTUrl(String, oracle.adfinternal.businesseditor.refactor.refs.AttributeReference)}
     * 
     * @param ref Reference whose REST path is being obtained.
     * @return The REST resource Attribute being referenced by the given ref.
     */
    private String getReferenceRESTAttr(Reference ref)
    {
        if (ref instanceof ReferenceRESTPath)
        {
            return ((ReferenceRESTPath) ref).getAttribute();
        }
        if (ref instanceof DCLBoundVarExprReference)
        {
            return DataFilterBindVariableEOImpl.AttributesEnum.expression.name();
        }
        if (ref instanceof AttributeScriptReference)
        {
            String propName = ((AttributeScriptReference) ref).getPropertyName();
            if ("expression".equals(propName))
            {
                return FieldsVORowImpl.AttributesEnum.defaultValueExpression.name();
            }
            if ("mandatory".equals(propName))
            {
                return FieldsVORowImpl.AttributesEnum.requiredExpression.name();
            }
            if ("updateable".equals(propName))
            {
                return FieldsVORowImpl.AttributesEnum.updateableExpression.name();
            }
            else
            {
                return propName;
            }
        }
        return null;
    }
}
