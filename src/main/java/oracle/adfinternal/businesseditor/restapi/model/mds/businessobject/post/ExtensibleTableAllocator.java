/*
 * Decides which database table a new custom business object will store its data in and keeps the
 * result as a TableInfo that later creation commands read through getTableInfo. When the custom
 * object strategy manages table creation, execute creates a table through the persistence strategy
 * and saves the allocation. When the strategy names a base entity definition, it either allocates
 * a subtype table or reuses the base entity's source table. Otherwise it allocates an extensible
 * table, using an intersection variant when requested. As an MDS transaction listener it attempts
 * to deallocate the table when a flush fails.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.alloc.ExistingTablePersistenceStrategy;
import oracle.adf.businesseditor.alloc.TableInfo;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransListener;
import oracle.adfinternal.businesseditor.model.CustomObjectDescriptor;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.JboException;
import oracle.jbo.server.EntityDefImpl;

/**
 *  Command to allocate extensible table for business object to be created.
 */
public class ExtensibleTableAllocator extends BaseCommand implements MDSTransListener {

    /**
     * Owning macro command; its operation context decides the intersection case and is returned as
     * this listener's client context.
     */
    private final MacroCommand command;
    private final BusinessObjectEOImpl bo;
    private final String apiName;
    private final String parentEntityDefFullName;
    /**
     * Null until execute runs, and still null if extensible allocation failed with a non-JBO
     * exception; postFlushException then skips the undo.
     */
    private TableInfo tableInfo;

    ExtensibleTableAllocator(MacroCommand command, BusinessObjectEOImpl bo, String apiName, String parentEntityDefFullName) {
        super(bo);
        this.command = command;
        this.bo = bo;
        this.apiName = apiName;
        this.parentEntityDefFullName = parentEntityDefFullName;
    }

    @Override
    public void execute() {
        if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().managesTableCreation()) {        
            AllocationManager alcMgr = AllocationManager.getInstance();
            String applicationId = Helper.getExtensibleTableManagerApplicationId();
            
            // Defaults to the API name; an existing-table strategy replaces it with the name it
            // generates.
            String tableName = apiName;
            
            if (bo.getCustomObjectStrategy().getPersistenceStrategy() instanceof ExistingTablePersistenceStrategy) {
                ExistingTablePersistenceStrategy existingTblStrategy =
                    (ExistingTablePersistenceStrategy)bo.getCustomObjectStrategy().getPersistenceStrategy();
                tableName = existingTblStrategy.generateTableName(apiName);
            }
            
            bo.getCustomObjectStrategy().getPersistenceStrategy().createTable(tableName);
            
            // The allocation is saved under the API name, while TableInfo carries the possibly
            // different table name.
            alcMgr.saveNewTableInformation(bo.getCustomObjectStrategy(), applicationId, apiName);
            tableInfo = new TableInfo(tableName, bo.getCustomObjectStrategy());
            
        } else if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName() != null) {
            // A global switch chooses between allocating a dedicated subtype table and sharing the
            // base entity's table.
            if (Utils.isAllowCreateChildObjectsForSubtypeCustomObjects()) {
                tableInfo = allocateTableForSubtypeEntity(bo.gettemplateId(), bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName());
            } else {
                EntityDefImpl baseDef =
                    EntityDefImpl.
                    findDefObjectWithCustomizer(bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName());
                // Reuses the table behind the base entity definition, taken from its source.
                String tableName = baseDef.getSource();
                tableInfo = new TableInfo(tableName, bo.getCustomObjectStrategy());                
            }

        }else {
            tableInfo = allocateExtensibleTable();
        }
    }

    /** 
     *  Allocate an extensible table
     */
    private TableInfo allocateExtensibleTable() {
        FunctionalLogger logger =
            RESTBusinessEditorLogger.getCurrentLogger();
        if (logger.isFine()) {
            logger.fine("Allocate extensible table for " +
                        bo.getfullName());
        }
        try {
            // The intersection path needs both the operation context flag "Y" and a configured
            // intersection table type; otherwise a plain custom entity table is allocated under
            // the parent entity.
            if ("Y".equals(command.getOperationContext().
                           get("IsIntersectionObject")) &&
                    BusinessEditorSettings.getInstance().getIntersectionObjectTableType()!= null)
                return allocateTableForIntersectionEntity();
            else 
                return BusinessObjectAllocationUtil.allocateTableForCustomEntity(apiName, parentEntityDefFullName);

        } catch (JboException ex) {
            // JBO exceptions propagate unchanged; any other failure is logged, and null is
            // returned, so execute leaves tableInfo null.
            throw ex;
        } catch (Exception ex) {
            logger.severe("Could not allocate extensible table for " +
                bo.getfullName() + ".",
                ex);
            return null;
        }
    }

    private TableInfo allocateTableForSubtypeEntity(final String templateId,
                                                    String superTypeEntityDefFullName)
    {
        // The descriptor asks for the extended-base table type, the default volume and the given
        // template id.
        CustomObjectDescriptor descriptor = new CustomObjectDescriptor()
        {
            public Character getCustomObjectTableType()
            {
                return EXTENDED_BASE_CUSTOM_TABLE_TYPE;
            }

            public AllocationManager.ExpectedVolume getExpectedDataVolume()
            {
                return DEFAULT_VOLUME;
            }

            public String getTemplateId()
            {
                return templateId;
            }
        };
        
        // With no supertype entity definition, allocation falls back to the parent entity
        // definition.
        return BusinessObjectAllocationUtil.allocateTableForCustomEntity(apiName, 
            superTypeEntityDefFullName != null ? 
                    superTypeEntityDefFullName : 
                    parentEntityDefFullName, 
            descriptor);                                       
    }
    
    private TableInfo allocateTableForIntersectionEntity()
    {
        CustomObjectDescriptor descriptor = new CustomObjectDescriptor() {
            public Character getCustomObjectTableType() {
                String tableType = BusinessEditorSettings.getInstance().getIntersectionObjectTableType();
                // Uses the first character of the configured type, so "AB" yields 'A'; an empty
                // setting falls back to the default table type. This method is only reached when
                // the setting is non-null.
                return  tableType.length() > 0 ? tableType.charAt(0) :
                        CustomObjectDescriptor.DEFAULT_TABLE_TYPE.charValue();
            }

            public AllocationManager.ExpectedVolume getExpectedDataVolume() {
                return CustomObjectDescriptor.DEFAULT_VOLUME;
            }

            public String getTemplateId() {
                return null;
            }
        };
        return BusinessObjectAllocationUtil.allocateTableForCustomEntity(apiName, 
            parentEntityDefFullName, descriptor);    
    }
    
    TableInfo getTableInfo() {
        return tableInfo;
    }

    /**
     * Nothing is undone on cancel; only a flush failure triggers deallocation.
     */
    public void postCancelChanges(MDSTransContext context) {
    }

    /**
     * Undoes the allocation when saving fails, but only if one was recorded.
     */
    public void postFlushException(MDSTransContext context) {
        if (tableInfo == null) {
            return;
        }
        FunctionalLogger logger =
            RESTBusinessEditorLogger.getCurrentLogger();
        if (logger.isFine()) {
            logger.fine("Undoing extensible table allocation for " +
                        bo.getfullName());
        }
        try {
            // Deallocation is keyed by the entity definition full name derived from the API name,
            // not by the table name.
            String eoDefFullName =
                BusinessObjectCommonUtil.fullNameForCustomObjectEO(apiName);
            BusinessObjectAllocationUtil.deallocateTableForCustomEntity(eoDefFullName);
        } catch (Exception ex) {
            // A failed undo is logged, and the table stays logically allocated; the exception is
            // not rethrown.
            logger.severe("Could not undo extensible table allocation for " +
                bo.getfullName() + ". Extensible table " + tableInfo.getTableName() +
                " will remain logically allocated.",
                ex);

        }
    }

    public void postSuccessfulFlush(MDSTransContext context) {
    }

    public void preFlush(MDSTransContext context) {
    }

    /**
     * The owning command's operation context is handed to the transaction machinery as this
     * listener's context.
     */
    public Object getClientContext() {
        return command.getOperationContext();
    }
}
