package oracle.adfinternal.businesseditor.restapi.model.mds.resources.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;

/**
 * Macro command for deleting the Resource.
 */
public class DELETEResource extends BaseMacroCommand {
    private final ResourcesEOImpl resource;

    public DELETEResource(ResourcesEOImpl resource) {
        this.resource = resource;
        initCommands();
    }

    /**
     * Create commands for this macro command.
     */
    private void initCommands() {
        // Command to remove the REST resource
        add(new DeleteRESTResourceCmd(resource));
    }
}
