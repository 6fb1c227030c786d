/*
 * Deletes a published business-object REST resource and refuses the default resource with a client
 * error. execute reads the resource entity held as baseObject and branches on whether it has a
 * parent resource. A root resource is removed by business object full name and resource name. A
 * child resource is removed under its root view definition, using the view-link accessor from its
 * parent and the root resource name read from the current ADF request scope, so that value must be
 * set earlier in the same request.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.resources.delete;

import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.ResourcesRESTImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.util.ResourcesUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;

/*-- Class contains the methods for Deleting the Resource --*/
public class DeleteRESTResourceCmd extends BaseCommand {
    private static String CLASS = DeleteRESTResourceCmd.class.getName();

    /**
     * The resource is handed to BaseCommand, and each method below casts baseObject back to
     * ResourcesEOImpl to read its attributes.
     */
    DeleteRESTResourceCmd(ResourcesEOImpl resource) {
        super(resource);
    }

    @Override
    public void execute() {
        ResourcesEOImpl resource = (ResourcesEOImpl)baseObject;

        // Disallow the deletion of the default Resource...
        boolean isDefault = resource.getdefaultResource();
        // A null parent resource marks a root resource; any other value means the resource is
        // nested under another one.
        if (!isDefault) {
            if (resource.getparentResource() == null) {
                removeRootResource();
            } else {
                removeChildResource();
            }
        } else {
            // The default resource is never passed to either removal method; the error carries no
            // message arguments.
            MessageUtil.raiseClientError(CLASS, "ERR_DELETE_DEFAULT_RESOURCE", new String[]{});
        }
    }

    /**
     * Removes the child business object REST resource.
     */
    private void removeChildResource() {
        ResourcesEOImpl resource = (ResourcesEOImpl)baseObject;
        String childBOFullName = resource.getbusinessObjectFullName();
        // The root view definition is looked up from the child's own full name.
        String rootBOFullName = RESTWebServiceLogic.getRootViewDef(childBOFullName).getFullName();
        String parentBOApiName = resource.getparentBusinessObjectApiName();
        String parentBOFullName = resource.getparentBusinessObjectFullName();
        // For a custom parent object the parent API name is used as the accessor key as is;
        // otherwise it is converted with FieldCommonUtil.attrApiName. CreateResourceCommand makes
        // the same choice when publishing a child.
        String vLinkAccessor = BusinessObjectUtil.isCustomObject(parentBOFullName) ? parentBOApiName:FieldCommonUtil.attrApiName(parentBOApiName);
        String accessorName = ResourcesUtil.getDestinationEndOfChildBO(childBOFullName, vLinkAccessor).getName();
        // Read from the request scope, not from the entity, so it depends on a value stored under
        // ROOT_RESOURCE_NAME earlier in this request.
        String rootResourceName =
            (String)ADFContext.getCurrent().getRequestScope().get(ResourcesRESTImplProvider.ROOT_RESOURCE_NAME);
        RESTWebServiceLogic.removeChildBusinessObjectRESTResource(rootBOFullName, parentBOFullName, childBOFullName, rootResourceName,
                                                                 accessorName);
    }

    /**
     * Removes the root business object REST resource.
     */
    private void removeRootResource() {
        ResourcesEOImpl resource = (ResourcesEOImpl)baseObject;
        String businessObjectApiName = resource.getbusinessObjectApiName();
        // The root path resolves the full name from the API name instead of reading a stored full
        // name.
        String businessObjectFullName = BusinessObjectUtil.getBusinessObjectFullName(businessObjectApiName);
        String resourceName = resource.getname();
        RESTWebServiceLogic.removeBusinessObjectRESTResource(businessObjectFullName, resourceName);
    }
}
