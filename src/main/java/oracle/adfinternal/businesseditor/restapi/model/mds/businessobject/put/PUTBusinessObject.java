/*
 * Handles a PUT on a business object as a macro command that queues four sub-commands in a fixed
 * order. The entity definition update comes first, then the view definition update, then the
 * catalog update, then the ETag refresh. The first three share the same business object and
 * changed-attribute map.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.put;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.ObjectOperationContextFactory;

public final class PUTBusinessObject extends BaseMacroCommand {
    private final BusinessObjectEOImpl bo;
    private final Map changedAttributeMap;
    private OperationContext context;

    public PUTBusinessObject(BusinessObjectEOImpl bo,
                             Map changedAttributeMap) {
        this.bo = bo;
        this.changedAttributeMap = changedAttributeMap;
        // initCommands reads bo and changedAttributeMap, so both fields must be assigned before
        // this call.
        initCommands();
    }

    private void initCommands() {
        add(new UpdatePDefEntityDefCommand(bo, changedAttributeMap));
        add(new UpdatePDefViewDefCommand(bo, changedAttributeMap));
        add(new UpdateObjectToCatalogCommand(bo, changedAttributeMap));
        // This call creates the edit context during construction, so the ETag command holds the
        // same instance that getOperationContext returns later.
        add(new UpdateBusinessObjectETagCommand(bo, getOperationContext()));
    }
    public OperationContext getOperationContext(){
       // Lazy creation means createForEdit runs at most once per instance, as long as it returns
       // non-null.
       if(context==null) {
           context=ObjectOperationContextFactory.createForEdit(bo);
       }
       return context;
   }
}
