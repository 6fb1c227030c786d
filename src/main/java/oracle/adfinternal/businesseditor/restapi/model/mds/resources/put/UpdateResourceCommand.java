/*
 * Applies a changed field set to a published REST resource and ignores every other changed
 * attribute. execute looks for the fieldSet key in the changed-attribute map. For a root resource
 * it changes the field set by business object full name and resource name. For a child resource it
 * works from the root view definition and the root resource name stored in the ADF request scope.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.resources.put;

import java.util.Map;

import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.businesseditor.restapi.model.commands.PDefObjectBaseCommand;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.ResourcesRESTImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesVORowImpl;

/**
 * Updates the Field Set Details in case of the changes in fieldSet
 */
public class  UpdateResourceCommand extends PDefObjectBaseCommand {
    private final ResourcesEOImpl resource;
    private final Map<String, Object> changedAttributeMap;

    public UpdateResourceCommand(ResourcesEOImpl resource, Map<String, Object> changedAttributeMap) {
        // The superclass comes from the commands package, while the CreateMode.NONE constant comes
        // from the class of the same name in mds.common; the full name is resolved from the
        // resource's API name.
        super(resource, oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand.CreateMode.NONE,
              BusinessObjectUtil.getBusinessObjectFullName(resource.getbusinessObjectApiName()));
        this.resource = resource;
        this.changedAttributeMap = changedAttributeMap;
    }

    @Override
    public void execute() {
        // Only need to do something if a field set is present
        if (changedAttributeMap.containsKey(ResourcesVORowImpl.AttributesEnum.fieldSet.name())) {
            String fieldSet = (String)changedAttributeMap.get(ResourcesVORowImpl.AttributesEnum.fieldSet.name());

            String resourceName = resource.getname();
            String boFullName = BusinessObjectUtil.getBusinessObjectFullName(resource.getbusinessObjectApiName());

            if (resource.getparentResource() == null) {
                // Only this root branch trims the value; null is passed through as null, and the
                // child branch below passes the value unchanged.
                RESTWebServiceLogic.changeResourceFieldSet(boFullName, resourceName,
                                                           fieldSet != null ? fieldSet.trim() : null);
            } else {
                String rootViewDefFullName = RESTWebServiceLogic.getRootViewDef(boFullName).getFullName();
                // Read from the request scope under ROOT_RESOURCE_NAME, so the child update
                // depends on that value being set earlier in the same request.
                String rootResourceName =
                    (String)ADFContext.getCurrent().getRequestScope().get(ResourcesRESTImplProvider.ROOT_RESOURCE_NAME);
                RESTWebServiceLogic.changeChildResourceFieldSet(rootViewDefFullName, boFullName, rootResourceName,
                                                                fieldSet);
            }
        }
    }
}
