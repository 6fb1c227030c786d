/*
 * Supplies the rows of a programmatic REST resources view and builds the commands that create,
 * change and delete a resource. Each row is a map keyed by ResourcesVORowImpl attribute names. A
 * business-object master row yields the root REST resources of a standard or custom object. A
 * resource master row yields child resources, taken either from customizable child views or from
 * the root resource's accessors. Listing children of a root resource records the root's names in
 * request scope. getUserDataByKey and deeper child listings read those names back, so they return
 * nothing useful unless a root resource was listed earlier in the same request.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.delete.DELETEResource;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.post.POSTResource;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.put.PUTResource;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesVORowImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.ViewDef;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class ResourcesRESTImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {
    /**
     * Set only by the view constructor; it stays null when the provider is built for an entity.
     */
    protected final ProgrammaticViewObjectImpl voImpl;

    /**
     * Request-scope keys are prefixed with the class name, so they stay distinct from keys that
     * other classes put in the same scope.
     */
    public static final String ROOT_RESOURCE_NAME = ResourcesRESTImplProvider.class.getName() + "root_resource_name";
    public static final String ROOT_BO_FULL_NAME = ResourcesRESTImplProvider.class.getName() + "root_bo_full_name";
    public static final String ROOT_BO_API_NAME = ResourcesRESTImplProvider.class.getName() + "root_bo_api_name";

    private static String CLASS = ResourcesRESTImplProvider.class.getName();

    public ResourcesRESTImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    /**
     * The entity constructor, whose eoImpl the POST, PUT and DELETE commands below cast to
     * ResourcesEOImpl.
     */
    public ResourcesRESTImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }

    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.BusinesObjectRESTResources;
    }

    /**
     * The new resource command gets the cast entity and null as its second argument; PUT passes
     * the changed attributes in that place instead.
     */
    public MacroCommand getPOSTCommand() {
        return new POSTResource((ResourcesEOImpl)eoImpl, null);
    }

    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTResource((ResourcesEOImpl)eoImpl, changedAttributeMap);
    }

    public MacroCommand getDELETECommand() {
        return new DELETEResource((ResourcesEOImpl)eoImpl);
    }

    /**
     * Rebuilds one child row from its key, where key attribute 1 holds the resource name. The
     * parent resource is the stored root resource name when the parent object is the root object,
     * and otherwise the parent's api name. All children of that parent are rebuilt and only those
     * whose name matches are kept. For example, with root object R stored as resource "RRes", a
     * resource whose parent is R is looked up among the children of "RRes".
     */
    public List<Map> getUserDataByKey(Key key) {
        List<Map> vals = new ArrayList<Map>();
        String resourceName = (String)key.getAttribute(1);
        String rootResource = (String)ADFContext.getCurrent().getRequestScope().get(ROOT_RESOURCE_NAME);
        String rootBOApiName = (String)ADFContext.getCurrent().getRequestScope().get(ROOT_BO_API_NAME);
        String rootBOFullName = (String)ADFContext.getCurrent().getRequestScope().get(ROOT_BO_FULL_NAME);
        String parentBOApiName = BusinessObjectUtil.getParentBusinessObject(resourceName);
        String parentBOFullName = BusinessObjectUtil.getBusinessObjectFullName(parentBOApiName);
        // The list stays empty when the resource has no parent business object, or when no root
        // resource has been recorded in this request.
        if (parentBOApiName == null || rootResource == null) return vals;
        String parentResource;
        if (parentBOApiName.equals(rootBOApiName)) {
            parentResource = rootResource;
        } else {
            parentResource = parentBOApiName;
        }
        List<Map> children = getUserDataMapForChildResources(rootResource, rootBOApiName, rootBOFullName,
                                                             parentResource, parentBOApiName, parentBOFullName);
        for (Map child : children) {
            String childResourceName = (String)child.get(ResourcesVORowImpl.AttributesEnum.name.name());
            if (resourceName.equals(childResourceName)) {
                vals.add(child);
            }
        }
        return vals;
    }

    /**
     * The master row's data provider decides what is listed. A master map that names a parent
     * business object raises a client error. A map with an apiName is a business-object row and
     * gets root resources. A map without one is treated as a resource row and gets its child
     * resources. A master that is not a map gives an empty list.
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();
        List<Map> vals = new ArrayList<Map>();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        String parentBusinessObject = boDataProvider instanceof Map ?
            (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name()) : null;
        if (parentBusinessObject != null) {
            // raise error saying that child resources cannot be explicitly accessed
            MessageUtil.raiseClientError(CLASS, "ERR_CHILD_BO_RESOURCE_ACCESS", new String[] {});
        }
        // Execution only reaches this point when the master has no parentBusinessObject, unless
        // raiseClientError returns instead of throwing.
        if (boDataProvider instanceof Map) {
            String businessObjectApiName = (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
            if (businessObjectApiName != null) {
                vals = getUserDataForRootResourrces((Map)boDataProvider);
            } else {
                vals = getUserDataForChildResources((Map)boDataProvider);
            }
        }
        return vals;
    }

    // given a master row of Business Object it returns list of REST resources of root business object
    private List<Map> getUserDataForRootResourrces(Map boDataProvider) {
        String parentBusinessObject = (String)boDataProvider.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name());
        String businessObjectApiName = (String)boDataProvider.get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
        String businessObjectFullName = (String)boDataProvider.get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
        ArrayList<Map<String, String>> restResourcesEntries = null;
        List<Map> vals = new ArrayList<Map>();
        // A standard object gives resources only when its view is published as REST with a usage.
        // A custom object gives them only when it has no parent. Custom child objects get an empty
        // list.
        if (!BusinessObjectUtil.isCustomObject(businessObjectFullName)) {
            // an existing standard business object which has a REST resource has been selected
            if (BusinessObjectUtil.isViewPublishedAsREST(businessObjectFullName)) {
                String resourceUsage = (String)BusinessObjectUtil.getViewPublishedAsRESTInfo(businessObjectFullName).get("usage");
                if (resourceUsage != null) {
                    restResourcesEntries = RESTWebServiceLogic.getStandardBusinessObjectRESTResourcesFromUsage(businessObjectFullName, resourceUsage);
                }
            }
        } else if(parentBusinessObject == null) {
            // only resources created for root custom business objects are taken
            restResourcesEntries = RESTWebServiceLogic.getCustomBusinessObjectRESTResources(businessObjectFullName);
        }
        // Each entry supplies resourceName and fieldSet. The parent fields stay null because these
        // are root resources, and the URL is built from the resource name alone.
        if (restResourcesEntries != null) {
            for (Map restResourceEntry : restResourcesEntries) {
                String resourceName = (String)restResourceEntry.get("resourceName");
                String fieldSet = (String)restResourceEntry.get("fieldSet");
                String url = BusinessObjectCommonUtil.getURLForRESTResource(resourceName);
                boolean defaultResource = isDefaultResource(resourceName, businessObjectApiName, businessObjectFullName);
                vals.add(getUserDataMap(resourceName, businessObjectApiName, businessObjectFullName, url,
                                        fieldSet, null, null, null, defaultResource));

            }
        }
        return vals;
    }

    // given a master row of ResourcesRow it returns list of REST resources of child business objects
    // of the business object in the master row
    private List<Map> getUserDataForChildResources(Map boDataProvider) {
        List<Map> vals = new ArrayList<Map>();
        String parentResource = (String)boDataProvider.get(ResourcesVORowImpl.AttributesEnum.name.name());
        String parentBOFullName = (String)boDataProvider.get(ResourcesVORowImpl.AttributesEnum.businessObjectFullName.name());
        String parentBOApiName = (String)boDataProvider.get(ResourcesVORowImpl.AttributesEnum.businessObjectApiName.name());
        String parentOfParentResource = (String)boDataProvider.get(ResourcesVORowImpl.AttributesEnum.parentResource.name());
        // A resource row with no parent resource is a root. Its name and object names are stored
        // for the rest of the request.
        if (parentOfParentResource == null) {
            // root resource
            ADFContext.getCurrent().getRequestScope().put(ROOT_RESOURCE_NAME, parentResource);
            ADFContext.getCurrent().getRequestScope().put(ROOT_BO_API_NAME, parentBOApiName);
            ADFContext.getCurrent().getRequestScope().put(ROOT_BO_FULL_NAME, parentBOFullName);
        }
        // For deeper rows, these values come from the root recorded by an earlier call in the same
        // request.
        String rootResource = (String)ADFContext.getCurrent().getRequestScope().get(ROOT_RESOURCE_NAME);
        String rootBOApiName = (String)ADFContext.getCurrent().getRequestScope().get(ROOT_BO_API_NAME);
        String rootBOFullName = (String)ADFContext.getCurrent().getRequestScope().get(ROOT_BO_FULL_NAME);
        vals = getUserDataMapForChildResources(rootResource, rootBOApiName, rootBOFullName,
                                               parentResource, parentBOApiName, parentBOFullName);
        return vals;
    }

    // given details of root and parent business object, returns list of child REST resources
    private List<Map> getUserDataMapForChildResources(String rootResource,
                                                      String rootBOApiName,
                                                      String rootBOFullName,
                                                      String parentResource,
                                                      String parentBOApiName,
                                                      String parentBOFullName) {
        List<Map> vals = new ArrayList<Map>();
        // A standard root's default resource exposes every customizable child view of the parent.
        // Each child row has its resource name equal to its api name, no field set, and the
        // default flag set to true. Any other root takes its children from the accessors defined
        // for it, with a per-child field set, and copies the root's default flag.
        boolean isRootResourceDefaultResource = isDefaultResource(rootResource, rootBOApiName, rootBOFullName);
        boolean isRootResourceOfStandardObj = !BusinessObjectUtil.isCustomObject(rootBOFullName);
        if (isRootResourceOfStandardObj && isRootResourceDefaultResource) {
            // every customizable child VO of the parent is exposed as a child resource
            List<Map> childBOList = BusinessObjectUtil.getChildCustomizableViewObjectMapForParent(parentBOApiName);
            for (Map childBO : childBOList) {
                String businessObjectApiName = (String)childBO.get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
                String resourceName = businessObjectApiName;
                String businessObjectFullName = BusinessObjectUtil.getBusinessObjectFullName(businessObjectApiName);
                String dataURL = getURLForChildResources(rootResource, businessObjectFullName);
                vals.add(getUserDataMap(resourceName, businessObjectApiName, businessObjectFullName,
                                        dataURL, null, parentResource, parentBOApiName, parentBOFullName, true));
            }
        } else {
            // child resources are taken from the accessors defined for the root resource
            ArrayList<String> resourceNames = RESTWebServiceLogic.getChildBusinessObjectAccessors(rootResource, rootBOFullName, parentResource, parentBOFullName);
            for (String resourceName : resourceNames) {
                String businessObjectApiName = resourceName;
                String businessObjectFullName = BusinessObjectUtil.getBusinessObjectFullName(businessObjectApiName);
                String dataURL = getURLForChildResources(rootResource, businessObjectFullName);
                String fieldSet = RESTWebServiceLogic.getFieldSetOfChildBusinessObjectResource(rootResource, rootBOFullName, businessObjectFullName);
                vals.add(getUserDataMap(resourceName, businessObjectApiName, businessObjectFullName,
                                        dataURL, fieldSet, parentResource, parentBOApiName, parentBOFullName, isRootResourceDefaultResource));
            }
        }
        return vals;
    }

    private Map<String, Object> getUserDataMap(String name, String businessObjectApiName, String businessObjectFullName, String dataURL, String fieldSet,
                                               String parentResource, String parentBusinessObjectApiName, String parentBusinessObjectFullName, boolean isRootResourceDefaultResource) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ResourcesVORowImpl.AttributesEnum.name.name(), name);
        map.put(ResourcesVORowImpl.AttributesEnum.businessObjectApiName.name(), businessObjectApiName);
        map.put(ResourcesVORowImpl.AttributesEnum.businessObjectFullName.name(), businessObjectFullName);
        map.put(ResourcesVORowImpl.AttributesEnum.dataURL.name(), dataURL);
        // An empty field set is stored as null, so rows never carry "" and null as different
        // values.
        map.put(ResourcesVORowImpl.AttributesEnum.fieldSet.name(), fieldSet != null && fieldSet.equals("") ? null : fieldSet);
        map.put(ResourcesVORowImpl.AttributesEnum.parentResource.name(), parentResource);
        map.put(ResourcesVORowImpl.AttributesEnum.parentBusinessObjectApiName.name(), parentBusinessObjectApiName);
        map.put(ResourcesVORowImpl.AttributesEnum.parentBusinessObjectFullName.name(), parentBusinessObjectFullName);
        // Root rows store whether they are the default resource. Child rows store the flag worked
        // out for their root, or true in the customizable-view branch.
        map.put(ResourcesVORowImpl.AttributesEnum.defaultResource.name(), isRootResourceDefaultResource);
        return map;
    }

    /**
     * Builds a child resource URL from the root resource name and the view names between the root
     * and the resource. The stack's top entry belongs to the root and is dropped. The remaining
     * entries are popped in stack order. If the stack holds, from top to bottom, the root view,
     * then A, then B, the list becomes [A, B].
     */
    private String getURLForChildResources(String rootResource, String resViewDef) {
        Stack<ViewDef> viewDefsFromRoot = RESTWebServiceLogic.getAllViewDefsStartingFromRoot(resViewDef);
        viewDefsFromRoot.pop(); // remove view definition of the root resource, its name is given separately
        ArrayList<String> resNamesAfterRoot = new ArrayList<String>();
        while (!viewDefsFromRoot.empty()) {
            ViewDef v = viewDefsFromRoot.pop();
            resNamesAfterRoot.add(v.getName());
        }
        return BusinessObjectCommonUtil.getURLForRESTResource(rootResource, resNamesAfterRoot);
    }

    /**
     * For a custom object, the default resource is the one named exactly like the object's api
     * name. For example, resource "Foo" of object "Foo" is the default, while "Foo2" is not. For a
     * standard object, the name is compared with the defaultResource entry of its published REST
     * info.
     */
    private boolean isDefaultResource(String resource, String boApiName, String boFullName) {
        boolean isDefaultResource = false;
        if (BusinessObjectUtil.isCustomObject(boFullName)) {
            isDefaultResource = resource.equals(boApiName);
        } else {
            // This assumes the standard object's published REST info is present;
            // getUserDataForRootResourrces checks isViewPublishedAsREST before it reads this info.
            String defaultResourceName = (String)BusinessObjectUtil.getViewPublishedAsRESTInfo(boFullName).get("defaultResource");
            isDefaultResource = resource.equals(defaultResourceName);
        }
        return isDefaultResource;
    }
}
