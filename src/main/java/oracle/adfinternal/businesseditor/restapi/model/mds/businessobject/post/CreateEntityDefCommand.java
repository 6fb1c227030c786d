/*
 * Creates and registers a new entity definition for a custom business object, mapped to the table
 * that the allocator provides. The constructor derives the object's API name and entity full name
 * from the business object's name. execute creates the definition on the allocated table and names
 * it, and it initializes the definition from a base entity definition when the custom object
 * strategy supplies one. It then sets source, row class, alias, batch threshold and optional
 * permissions, and finally registers the definition with the customization strategy and records it
 * as changed. When a base definition is in use, the settings-driven definition and row classes are
 * skipped.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.HashMap;

import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.businesseditor.alloc.TableInfo;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.share.security.authorization.EntityPermission;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.common.JBOClass;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public final class CreateEntityDefCommand extends BaseCommand implements BusinessObjectConstants
{
    private final BusinessObjectEOImpl bo;
    private final ExtensibleTableAllocator tableAllocator;
    private TableInfo tableInfo;
    private EntityDefImpl edef = null;
    private final String apiName;
    private final String eoDefFullName;
    private String parentViewDefFullName = null;
    /**
     * Computed lazily and cached by getParentEntityDefFullName.
     */
    private String parentEntityDefFullName = null;
    private static final String DEFAULT_EDEF_CLASS_NAME =
        "oracle.jbo.server.EntityDefImpl";
    private static final String DEFAULT_EDEF_ROW_CLASS =
        "oracle.jbo.server.EntityImpl";
    private static final String PERMISSION_ACTION_READ = "read";
    private static final String PERMISSION_ACTION_UPDATE = "update";
    private static final String PERMISSION_ACTION_DELETE = "delete";
    private static final String DEFAULT_EO_SOURCE_TYPE = "table";

    CreateEntityDefCommand(final BusinessObjectEOImpl bo, 
                           final ExtensibleTableAllocator tableAllocator)
    {

        super(bo);
        this.bo = bo;
        this.tableAllocator = tableAllocator;
        this.apiName =
            BusinessObjectCommonUtil.customObjectApiName(bo.getname());
        this.eoDefFullName =
            BusinessObjectCommonUtil.fullNameForCustomObjectEO(apiName);

    }

    @Override
    public void execute()
    {
        // tableInfo is read here, at execute time, so setEOSource below depends on this
        // assignment.
        tableInfo = tableAllocator.getTableInfo();
        edef =
            EntityDefImpl.createEntityDef(getDefStorageScope(),
                                          getEODefClassName(),
                                          tableInfo.getTableName(),
                                          null);
        edef.setFullName(eoDefFullName);
        edef.setName(apiName);
        // With a base definition present, the new definition is initialized from it using the
        // business object's API name and the strategy's context column name.
        if(bo.getCustomObjectStrategy() != null)
        {
          String baseDefName = bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName();
          if(baseDefName != null)
          {
            edef.initializeFromBaseDefinition(baseDefName, bo.getapiName(), bo.getCustomObjectStrategy().getContextColumnName());
          }
        }
        saveStrategyClass();
        BusinessObjectUtil.setMessageBundleClass(edef);
        setEOSource();
        setEORowClass();
        setEOAliasName();
        setEOBatchThreshold();
        setPermissionDefinition();
        bo.getCustomizationStrategy().registerDefObject(edef);
        addChangedObject(edef);
    }

    private void saveStrategyClass()
    {
        if(bo.gettemplateId() != null)
        {
            // The strategy is looked up by template id, and its class name is stored on the
            // definition only when a strategy is found.
            CustomObjectTypeStrategy strategy = CustomObjectTypeManager.getObjectStrategyUsingId(bo.gettemplateId());
            if(strategy != null)
            {
                edef.setProperty("PersistenceStrategyClass", strategy.getClass().getName());
            }
        }
    }

    /**
     * Resolution order: the default class when a base definition is used; otherwise the settings
     * value, then the strategy's override, and the default if the result is still null.
     */
    private String getEODefClassName()
    {
        String className = DEFAULT_EDEF_CLASS_NAME;
        if(bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName() != null)
        {
          return className;
        }
        className = 
        BusinessEditorSettings.getInstance().getEntityObjectDefinitionClass();
        //Allow the strategy to override settings from the customization environment
        if(bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getEntityObjectDefinitionClass() != null)
        {
          className = bo.getCustomObjectStrategy().getEntityObjectDefinitionClass();
        }
        if (className == null)
        {
            className = DEFAULT_EDEF_CLASS_NAME;
        }
        return className;
    }

    private final void setEOSource()
    {
        edef.setSource(tableInfo.getTableName());
        edef.setSourceType(DEFAULT_EO_SOURCE_TYPE);
    }

    private final void setEORowClass()
    {
        // The row class is left untouched when a base definition supplied the initial state.
        if(bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName() != null)
        {
          return;
        }
        String rowClassName =
            BusinessEditorSettings.getInstance().getEntityObjectRowClass();
        if (rowClassName == null)
        {
            rowClassName = DEFAULT_EDEF_ROW_CLASS;
        }
        // The class named in settings is resolved as a subclass of EntityImpl, falling back to
        // EntityImpl's own name when settings give none.
        edef.setRowClass(JBOClass.findCustomClass(rowClassName,
                                                  EntityImpl.class));
    }

    private final void setEOAliasName()
    {
        final String aliasName = Helper.legalizeObjectSQLAliasWithoutDuplicationCheckNoMultibyteStrip(bo.getapiName(), bo.getDBTransaction());
        edef.setAliasName(aliasName);
    }

    /**
     * Set a batch threshold of 1 unless the parent entity definition
     * has no batch threshold set.
     */
    private final void setEOBatchThreshold()
    {
        String parentEntityDefFullName = getParentEntityDefFullName();
        // Batch threshold 1 is also applied when there is no parent entity; only a parent whose
        // threshold is 0 or less leaves the default.
        if(parentEntityDefFullName == null ||
           EntityDefImpl.findDefObjectWithCustomizer(parentEntityDefFullName).getBatchThreshold() > 0)
        {
            edef.setBatchThreshold(1);
        }
    }

    private String getParentEntityDefFullName()
    {
      // The primary entity lookup runs at most once, and only when a parent view name is present.
      if(parentViewDefFullName != null && parentEntityDefFullName == null)
      {
        parentEntityDefFullName =
          BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(
        parentViewDefFullName).getDefFullName();
      }
      return parentEntityDefFullName;
    }

    /**
     * Register the runtime permission definition for fine grained security
     * support, when enabled in the settings.
     */
    private final void setPermissionDefinition()
    {
        if (BusinessEditorSettings.getInstance().isGeneratePrivMap())
        {
            edef.setPermissionDef(createPermDef(this.eoDefFullName));
        }
    }

    private BindingPermissionDef createPermDef(final String eoName)
    {
        // The map goes from action name to privilege; removeCurrentRow maps to the delete
        // privilege, while read and update map to themselves.
        final HashMap<String, String> privileges = new HashMap<>();
        privileges.put(PERMISSION_ACTION_READ,
                       PERMISSION_ACTION_READ);
        privileges.put(PERMISSION_ACTION_UPDATE,
                       PERMISSION_ACTION_UPDATE);
        privileges.put("removeCurrentRow",
                       PERMISSION_ACTION_DELETE);
        return new BindingPermissionDef(EntityPermission.class.getName(),
                                        eoName, null, null, privileges);
    }

}
