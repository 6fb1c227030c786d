package oracle.adfinternal.businesseditor.restapi.model.mds.resources.post;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;

/**
 * Macro Command For Creating the REST Resources
 */
public class POSTResource extends BaseMacroCommand {
    private final ResourcesEOImpl resource;
    private final Map<String, Object> changedAttributeMap;

    public POSTResource(ResourcesEOImpl resource, Map<String, Object> changedAttributeMap) {
        this.resource = resource;
        this.changedAttributeMap = changedAttributeMap;
        String resourceBOFullName;
        if (resource.getparentResource() == null) {
            resourceBOFullName = BusinessObjectUtil.getBusinessObjectFullName(resource.getbusinessObjectApiName());
        } else {
            resourceBOFullName = BusinessObjectUtil.getBusinessObjectFullName(resource.getname());
        }
        initCommands(resourceBOFullName);
    }

    /**
     * Create commands for this macro command.
     */
    private void initCommands(String resourceBOFullName) {
        /*--Command to Create the Resources*/
        add(new CreateResourceCommand(resource, resourceBOFullName));
    }

    /**
     * Gets called after the execute. Sets the data URL of the resource and marks it
     * as not being the default resource.
     *
     * @param eoImpl progammatic entity
     */
    @Override
    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
        String resourceName = ((ResourcesEOImpl)eoImpl).getname();
        ((ResourcesEOImpl)eoImpl).setdataURL(BusinessObjectCommonUtil.getURLForRESTResource(resourceName));
        ((ResourcesEOImpl)eoImpl).setdefaultResource(Boolean.FALSE);
        super.notifyAfterExecute(eoImpl);
    }
}
