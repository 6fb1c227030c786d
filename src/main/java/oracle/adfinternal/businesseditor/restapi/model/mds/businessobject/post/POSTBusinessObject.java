/*
 * Assembles the ordered chain of commands that create a custom business object: table allocation,
 * entity and view definitions, a PDef entity definition, standard attributes, an optional child
 * relationship, a catalog entry, REST publishing and resolution. The constructor derives the API
 * name and definition full names from the object's name, resolves the parent's view and entity
 * definitions, and then queues the sub-commands. A single ExtensibleTableAllocator is shared by
 * every command that needs table information and is queued first. After execution its TableInfo is
 * placed in the command context.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectsVORowImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.model.businesseditor.settings.StandardFieldInfo;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adfinternal.businesseditor.common.OperationContextImpl;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.ObjectOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.server.ViewDefImpl;

/**
 *  Command to create custom business object
 */
public final class POSTBusinessObject extends BaseMacroCommand implements BusinessObjectConstants {
    private final BusinessObjectEOImpl bo;
    private final String name;
    private final String apiName;
    private final String eoDefFullName;
    private final String voDefFullName;

    /**
     * Null for a top-level object; when set, it drives the parent entity lookup and the child
     * relationship command.
     */
    private final String parentViewDefFullName;
    private final String parentEntityDefFullName;

    /**
     * Set in getAllocateExtensibleTableCommand, which must run before the other getters that pass
     * it on.
     */
    private ExtensibleTableAllocator allocator;

    private OperationContext context;


    public POSTBusinessObject(BusinessObjectEOImpl bo, Map<String, Object> changedAttributeMap) {
        super(changedAttributeMap);
        this.bo = bo;
        this.name = bo.getname();
        this.apiName = BusinessObjectCommonUtil.customObjectApiName(this.name);
        this.eoDefFullName = 
            BusinessObjectCommonUtil.fullNameForCustomObjectEO(apiName);
        this.voDefFullName = 
            BusinessObjectCommonUtil.fullNameForCustomObjectVO(apiName);
        parentViewDefFullName =
            BusinessObjectUtil.getParentBusinessObjectFullName(bo);
        // The parent entity is the primary entity definition of the parent view definition.
        parentEntityDefFullName = parentViewDefFullName != null ? 
                                  BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(parentViewDefFullName).getDefFullName() :
                                  null;
        // Called last in the constructor because the command getters read every field set above.
        initCommands();

    }

    private void initCommands() {
        // Must be first: the getters below pass the allocator field, which is still null until
        // this call assigns it.
        add(getAllocateExtensibleTableCommand());
        add(getCreateEntityDefCommand());
        add(getCreateViewDefCommand());
        add(getCreatePDefEntityDefCommand());
        // Standard attributes are created only when the object is not copied from a base view
        // definition; additional ones also need a non-empty configured list.
        if (bo.getCustomObjectStrategy() == null ||
            bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() ==
            null) {
            add(getCreateStandardAttributesCommand());
            List<StandardFieldInfo> extraFields =
                BusinessEditorSettings.getInstance().getAdditionalStandardFields();
            if (extraFields != null && !extraFields.isEmpty()) {
                add(getCreateAdditionalStandardAttributesCommand());

            }

        }
        if (parentViewDefFullName != null) {
            ViewDefImpl rootViewDef =
                RESTWebServiceLogic.getRootViewDef(parentViewDefFullName);
            // The view link accessor is treated as dynamic when the root of the parent chain is
            // not itself a custom object.
            boolean isViewLinkAccessorDynamic = !BusinessObjectUtil.isCustomObject(rootViewDef);
            add(getCreateChildRelationshipCommand(isViewLinkAccessorDynamic));
        }

        add(addNewObjectToCatalog());

       add(getPublishObjectAsRESTCommand());
        
       add(getResolveObjectCommand());
        
    
    }

    
    /**
     * Returns the API name only if the caller asks for it; a request for ["apiName", "other"]
     * yields a one-entry map, and a request without it yields an empty map.
     */
    @Override
    public HashMap<String, Object> getPostDataProviderMap(ArrayList retAttrNames){
          HashMap<String, Object> map = new HashMap<String, Object>(1);
          for (Object attrName : retAttrNames){
              if (BusinessObjectsVORowImpl.AttributesEnum.apiName.name().equals(attrName)){
                  map.put(BusinessObjectsVORowImpl.AttributesEnum.apiName.name(), apiName);
              }
          }
          return map;   
    }


    private ExtensibleTableAllocator getAllocateExtensibleTableCommand() {
        allocator = new ExtensibleTableAllocator(this, bo, apiName, parentEntityDefFullName);
        // Registering the allocator with the transaction manager lets it undo the table allocation
        // if the later flush fails.
        MDSTransManager.addListener(allocator);
        return allocator;
    }

    private CreateEntityDefCommand getCreateEntityDefCommand() {
        return new CreateEntityDefCommand(bo, allocator);
    }

    private CreateViewDefCommand getCreateViewDefCommand() {
        return new CreateViewDefCommand(bo, allocator);
    }

    private CreatePDefEntityDefCommand getCreatePDefEntityDefCommand() {
        return new CreatePDefEntityDefCommand(bo,
                                            eoDefFullName,
                                            voDefFullName);
    }

    private CreateStandardAttributesCommand getCreateStandardAttributesCommand() {
        return new CreateStandardAttributesCommand(bo,
                                                   eoDefFullName,
                                                   voDefFullName,
                                                   allocator);
    }

    private CreateAdditionalStandardAttributesCommand getCreateAdditionalStandardAttributesCommand() {
        return new CreateAdditionalStandardAttributesCommand(bo,
                                                             eoDefFullName,
                                                             voDefFullName,
                                                             allocator);
    }

    private CreateChildRelationshipCommand getCreateChildRelationshipCommand(boolean isViewLinkAccesorDynamic) {
        return new CreateChildRelationshipCommand(bo,
                                                  eoDefFullName,
                                                  voDefFullName,
                                                  parentViewDefFullName,
                                                  getChildAccessorName(),
                                                  allocator,
                                                  isViewLinkAccesorDynamic);
    }

    private AddObjectToCatalogCommand addNewObjectToCatalog() {
        return new AddObjectToCatalogCommand(bo,voDefFullName);
    }

    private PublishObjectAsRESTCommand getPublishObjectAsRESTCommand() {
        return new PublishObjectAsRESTCommand(bo, apiName,
                                         voDefFullName, parentViewDefFullName, getOperationContext());
    }
    
   private ResolveObjectCommand getResolveObjectCommand() {
        return new ResolveObjectCommand(bo, eoDefFullName, voDefFullName);
    }


    /**
     * The child accessor takes the object's display name rather than its API name.
     */
    private String getChildAccessorName() {
        // for now we use the name
        return name;
    }

    /**
     * Returns the operation context of this command, created once through
     * ObjectOperationContextFactory with the changed properties.
     */
    @Override
    public OperationContext getOperationContext() {
        // Created lazily on first call and reused afterwards, so every command sharing it sees the
        // same changed properties.
        if (context == null) {
            context = ObjectOperationContextFactory.createForAdd(bo);
            ((OperationContextImpl)context).setChangedProperties(getChangedProperties());
        }
        return context;
    }

    @Override
    public void execute()
    {
        // The TABLE_INFO entry is written only after super.execute() returns and holds null if the
        // allocator recorded no table.
        super.execute();

        // Add table info to command context for use in BusinessObjectImpl
        commandContext.put("TABLE_INFO",
                           allocator.getTableInfo());
    }
}
