/*
 * Publishes a business object as a REST resource, taking one of two paths depending on whether a
 * parent view definition name was given. With no parent, it only sets the publish-REST flag on the
 * operation context, which it casts to OperationContextImpl. With a parent, it looks up that
 * parent's root view definition and logs it. If the root is a custom object, it publishes the
 * child under the root and stores the returned resource path on the child's view definition. If
 * the root is a standard object, it only logs a message.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.common.OperationContextImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.server.ViewDefImpl;

public final class PublishObjectAsRESTCommand extends BaseCommand implements BusinessObjectConstants {
    final String apiName;
    final String voDefFullName;
    final String parentViewDefFullName;
    /**
     * When parentViewDefFullName is null, execute casts this to OperationContextImpl, so any other
     * implementation fails there with a ClassCastException.
     */
    final OperationContext operationContext;

    /**
     * The constructor is package-private, so only code in this package can build the command.
     */
    PublishObjectAsRESTCommand(BusinessObjectEOImpl bo, String apiName, String voDefFullName,
                               String parentViewDefFullName, OperationContext operationContext) {
        super(bo);
        this.apiName = apiName;
        this.voDefFullName = voDefFullName;
        this.parentViewDefFullName = parentViewDefFullName;
        this.operationContext = operationContext;
    }

    public void execute() {
        // A null parent name marks the object as a root object; any non-null name, even an empty
        // one, takes the child path.
        if (parentViewDefFullName != null) {
            ViewDefImpl rootViewDef = RESTWebServiceLogic.getRootViewDef(parentViewDefFullName);
            logViewDefInfo(rootViewDef);
            if (BusinessObjectUtil.isCustomObject(rootViewDef)) {
                // The returned root path may be null, in which case the child definition is left
                // untouched.
                String rootResourcePath = RESTWebServiceLogic.publishChildBusinessObjectAsREST(parentViewDefFullName, voDefFullName, apiName);
                // store 'root' resource path on current voDef
                if (rootResourcePath != null) {
                    // The child definition is fetched again by name through the customizer, and
                    // the root path is recorded under ExtRESTWebServiceResourcePath.
                    ViewDefImpl vdef = (ViewDefImpl)ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
                    vdef.setProperty("ExtRESTWebServiceResourcePath", rootResourcePath); 
                }
            } else  {
                if (RESTBusinessEditorLogger.isInfo()) {
                    RESTBusinessEditorLogger.info("Root view def is standard object. " +
                                                  " Use PAYLOAD hint in viewlink to handle REST request: " + voDefFullName);
                }
            }
        } else {
            if (RESTBusinessEditorLogger.isInfo()) {
                RESTBusinessEditorLogger.info("Publish business object as REST for root object " + voDefFullName);
            }
            ((OperationContextImpl)this.operationContext).setPublishRESTWebService(true);
        }
    }
    
    /**
     * This method only logs. It runs isCustomObject on the root again, so when info logging is on,
     * the custom check happens twice in each execute.
     */
    private void logViewDefInfo(ViewDefImpl rootViewDef) {
        if (RESTBusinessEditorLogger.isInfo()) {
            RESTBusinessEditorLogger.info("Root view def for " + parentViewDefFullName + " is " + rootViewDef.getFullName());
            if (BusinessObjectUtil.isCustomObject(rootViewDef)) {
                RESTBusinessEditorLogger.info("Root view def is custom object.  Publish current business object as REST: " + voDefFullName);
            } else {
                RESTBusinessEditorLogger.info("Root view def is standard object.  Publish current business object as REST: " + voDefFullName);
            }
        }
    }
     
}
