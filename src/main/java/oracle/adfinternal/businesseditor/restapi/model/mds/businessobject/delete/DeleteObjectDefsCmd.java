/*
 * Deletes a business object's view definition, its primary entity definition and their persistence
 * definitions, and waits for a successful metadata flush before freeing the object's storage.
 * Before anything is removed, the command reads the entity's table and the column of each
 * persistent attribute, since these come from the definitions being deleted. It registers a
 * listener that holds this data. After a successful flush, the listener deallocates the columns
 * and the table, and drops them when a table name was read. Lookup attributes that are not plain
 * columns have their external metadata removed at once.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransListener;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.delete.DELETEField;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

class DeleteObjectDefsCmd extends BaseCommand {
    /**
     * Full name taken from the business object when the command is built; it locates both the view
     * definition and its primary entity.
     */
    private final String voDefFullName;

    public DeleteObjectDefsCmd (BusinessObjectEOImpl bo) {
        super(bo);
        voDefFullName = bo.getfullName();
    }

    public void execute () {
        removeDefObjects();
    }

    private void removeDefObjects () {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);

        PDefViewObject pvdef = PDefUtil.findPDefViewObject(vdef);

        // Get primary read-write entity for the view object.
        EntityDefImpl edef = Helper.getPrimaryEntityDefForViewDef(voDefFullName);
        // May be null; the attribute scan and the removal below then skip the persistence
        // definition.
        PDefEntityObject pedef = (PDefEntityObject) edef.getPersDef();

        CustomObjectTypeStrategy objectStrategy = CustomObjectTypeManager.getObjectStrategy(edef);
        String tableName = null;
        // tableName stays null unless the strategy manages table creation, and the listener uses
        // that null to skip the physical drops.
        if (objectStrategy != null && objectStrategy.managesTableCreation()) {
            tableName = edef.getSource();
        }

        HashMap<String, String> attrColumns = new HashMap<String, String>();
        if (pedef != null && pedef.getAttributeDefs() != null) {
            for (Object attrObj : pedef.getAttributeDefs()) {
                AttributeDef attr = (AttributeDef)attrObj;
                // Only attributes with a column and kind 0 are recorded, by name. For example,
                // attribute Amount on column ATTR1 gives the entry Amount -> ATTR1, which is later
                // deallocated and possibly dropped.
                if (attr.getColumnName() != null && attr.getAttributeKind() == 0) {
                    attrColumns.put(attr.getName(), attr.getColumnName());
                } else {
                    if ("Lookup".equals(attr.getProperty("AttributeType"))) {
                        DELETEField.removeLookupRelatedExternalMetadata((BaseRESTApiImplProvider)baseObject.getImplProvider(),
                                                                        vdef, attr.getName());
                    }
                }
            }
        }
        // Read before edef is removed, so the listener still knows which entity's allocations to
        // release.
        String entityDefFullName = edef.getFullName();
        // add a transaction listener to release the object type, tablename, and
        // column names
        MDSTransManager.addListener(new DeallocateTableAndColumns(entityDefFullName, objectStrategy, tableName,
                                                                    attrColumns));

        // Either persistence definition may be absent, and then only the base definitions are
        // removed.
        if (pvdef != null) {
            pvdef.removeAndDelete();
        }

        if (pedef != null) {
            pedef.removeAndDelete();
        }

        vdef.removeAndDelete();
        edef.removeAndDelete();
    }

    class DeallocateTableAndColumns implements MDSTransListener {
        final String entityDefFullName;
        final String tableName;
        final HashMap<String, String> attrColumns;
        final CustomObjectTypeStrategy objectStrategy;

        public DeallocateTableAndColumns(String entityDefFullName, CustomObjectTypeStrategy objectStrategy, 
                                         String tableName, HashMap<String, String> attrColumns) {
        

            this.entityDefFullName = entityDefFullName;
            this.objectStrategy = objectStrategy;
            this.tableName = tableName;
            this.attrColumns = attrColumns;
        }

        /**
         * This and the other empty callbacks mean a cancelled or failed flush deallocates nothing,
         * so the table and columns stay allocated.
         */
        public void preFlush(MDSTransContext mdsTransCon) {
 
        }

        public void postCancelChanges(MDSTransContext mdsTrasnCon) {
        }

        public void postFlushException(MDSTransContext mdsTransCon) {

        }

        public Object getClientContext() {
            return null;
        }

        /**
         * Column allocations are released first, then the table allocation, and only then are the
         * physical columns and table dropped.
         */
        public void postSuccessfulFlush(MDSTransContext mdsTrasnCon) {
            for (Map.Entry<String, String> attr : attrColumns.entrySet()) {
                BusinessObjectUtil.deallocateColumnForCustomAttribute(entityDefFullName, attr.getKey(), attr.getValue());
            }
            BusinessObjectUtil.deallocateTableForCustomObject(entityDefFullName);

            if (objectStrategy != null && tableName != null) {
                for (String columnName : attrColumns.values()) {
                    objectStrategy.getPersistenceStrategy().dropColumn(tableName, columnName);
                }
                objectStrategy.getPersistenceStrategy().dropTable(tableName);
            }
        }
    }
}
