/*
 * Publishes a business object as a REST resource, either as a root resource or as a child nested
 * under a parent resource. execute branches on whether the resource entity has a parent. A root
 * resource is published from its business object full name, resource name and field set. A child
 * is first checked against its declared parent, then published under the root view definition of
 * that parent, using the view-link accessor from parent to child and the root resource name kept
 * in the ADF request scope. In either branch nothing is published when the needed full name is
 * null.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.resources.post;

import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.ResourcesRESTImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.util.ResourcesUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Class contains methods for implementing Creation of the Resources
 */
public class CreateResourceCommand extends  PDefObjectBaseCommand {
    /**
     * Typed reference to the same entity given to the superclass; execute and both helpers read
     * every attribute from it.
     */
    private final ResourcesEOImpl resource;
    private static String CLASS = CreateResourceCommand.class.getName();

    public CreateResourceCommand(ResourcesEOImpl resource,
                                 String resourceBOFullName) {
      // Uses EO create mode with the business object full name supplied by the caller.
      super(resource, PDefObjectBaseCommand.CreateMode.EO, resourceBOFullName);
      this.resource = resource;
    }

    @Override
    public void execute() {
      if (resource.getparentResource() == null) {
        String resourceBOFullName =
          BusinessObjectUtil.getBusinessObjectFullName(resource.getbusinessObjectApiName());
        String resourceName = resource.getname();
        String fieldSet = resource.getfieldSet();

        // If the API name does not resolve to a full name, the root branch publishes nothing and
        // raises no error.
        if (resourceBOFullName != null) {
          if (RESTBusinessEditorLogger.isInfo()) {
            RESTBusinessEditorLogger.info("Publish business object as REST for root object " +
                                          resourceBOFullName);
          }

          RESTWebServiceLogic.publishParentBusinessObjectRESTResource(resourceBOFullName,
                                                                      resourceName,
                                                                      fieldSet);
        }
      } /* Processing for Child resource */
      else {
        /* Fetch details of child Business Object and publish as REST */
        validateName(resource.getname());

        // validateName has already run by this point, so a child whose name does not belong to the
        // declared parent is rejected before any lookup below.
        String parentResourceBOFullName = resource.getparentBusinessObjectFullName();
        String fieldSet = resource.getfieldSet();

        // When the parent's full name is null, the child is validated but not published.
        if (parentResourceBOFullName != null) {
          ViewDefImpl rootViewDef =
            RESTWebServiceLogic.getRootViewDef(parentResourceBOFullName);

          if (RESTBusinessEditorLogger.isInfo()) {
            RESTBusinessEditorLogger.info("Root view def for " +
                                          parentResourceBOFullName + " is " +
                                          rootViewDef.getFullName());
          }

          // The child's resource name is used as its API name, both for the accessor lookup and
          // for resolving its full name in the publish call.
          String accessorToChildBO = getAccessorToChildBO(resource.getname());

          if (RESTBusinessEditorLogger.isInfo()) {
            RESTBusinessEditorLogger.info("Root view def is custom object.  Publish child business object as REST: " +
                                          resource.getname());
          }

          // Set earlier in the request under ROOT_RESOURCE_NAME; the entity itself carries no root
          // resource name.
          String rootResourceName =
            (String)ADFContext.getCurrent().getRequestScope().get(ResourcesRESTImplProvider.ROOT_RESOURCE_NAME);
          // The publication is anchored on the root view definition's full name, with the parent
          // and child full names identifying where the child sits.
          RESTWebServiceLogic.publishChildBusinessObjectAsREST(rootViewDef.getFullName(),
                                                               parentResourceBOFullName,
                                                               BusinessObjectUtil.getBusinessObjectFullName(resource.getname()),
                                                               rootResourceName,
                                                               accessorToChildBO,
                                                               fieldSet);
        }
      }
    }
    /**
     * Retrieve the accessor name from a given parent object to a child.
     *
     * @param childBOApiName Object name of the given child object
     *
     * @return Accessor name to the child object from the parent
     */
    private String getAccessorToChildBO(String childBOApiName) {
    /*--Construct Parent and Child BO details--*/
      String childBOVODefName =
        BusinessObjectCommonUtil.fullNameForCustomObjectVO(childBOApiName);
      // The child is always mapped through fullNameForCustomObjectVO, while only the parent's kind
      // is checked below.
      String parentViewDefFullName = resource.getparentBusinessObjectFullName();
      String parentObjName =
        BusinessObjectNameUtil.objectApiNameFromFullName(parentViewDefFullName);
      String viewLinkAccessorName;
      // A custom parent uses its object name directly as the accessor key; any other parent goes
      // through attrApiName.
      if (BusinessObjectUtil.isCustomObject(parentViewDefFullName)) {
        viewLinkAccessorName = parentObjName;
      } else {
        viewLinkAccessorName = FieldCommonUtil.attrApiName(parentObjName);
      }
      // Returns the name of the destination end that ResourcesUtil finds for the child's VO
      // definition and this accessor key.
      return ResourcesUtil.getDestinationEndOfChildBO(childBOVODefName,
                                                      viewLinkAccessorName).getName();
    }



/*--Method for Validation of Resouce Name
 --Validates Child Resouce Name is valid or not */
    private void validateName(String childResourceName) {
      /* --Retrieve Parent Business object for the respective Child Business Object*/
      String parentResourceBOFullName = resource.getparentBusinessObjectFullName();
      // The expected parent is derived from the child's name and then resolved to a full name, so
      // that it can be compared with the parent given on the resource.
      String parentBOFullName =
        BusinessObjectUtil.getBusinessObjectFullName(BusinessObjectUtil.getParentBusinessObject(childResourceName));
      // A mismatch raises INVALID_CHILD_RESOURCE_NAME; for example, a child whose own parent is A
      // but that is posted under B fails here.
      if (!parentResourceBOFullName.equals(parentBOFullName)) {
        MessageUtil.raiseClientError(CLASS,
                                     "INVALID_CHILD_RESOURCE_NAME",
                                     new String[]{ });
      }
    }
}
