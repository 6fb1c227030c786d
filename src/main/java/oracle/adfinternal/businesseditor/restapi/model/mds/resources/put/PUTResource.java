/*
 * Builds the update of a resource as a macro command that holds a single UpdateResourceCommand,
 * created in the constructor from the resource entity and the map of changed attributes.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.resources.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.resource.ResourcesEOImpl;

/**
 * Macro command for updating Resrource
 */
public class PUTResource extends BaseMacroCommand {
    private final ResourcesEOImpl resource;
    private final Map<String, Object> changedAttributeMap;

    public PUTResource(ResourcesEOImpl resource, Map<String, Object> changedAttributeMap) {
        this.resource = resource;
        this.changedAttributeMap = changedAttributeMap;
        // Both fields must be assigned before this call, because initCommands reads them.
        initCommands();
    }

    /**
     * Create commands for this macro command.
     */
    private void initCommands() {
        add(new UpdateResourceCommand(resource, changedAttributeMap));
    }
}
