/*
 * Adds a parent-child relationship between an existing parent view object (and its primary entity)
 * and the entity and view definitions of a child object. The constructor resolves the parent
 * definitions, derives the accessor names for both sides, and reads the parent's key attributes.
 * It also prepares a CreateAssocAndViewLinkCommand to build the association and view link. execute
 * runs a fixed sequence: load the child definitions into edef/vdef, add one foreign key attribute
 * per parent key, build the association and view link, then add accessors on both sides and hints
 * on the child view object. Finally it records the changed parent objects; when the customization
 * strategy does not edit base definitions directly, the parent's personalization definitions are
 * created and edited instead.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.CreateAssocAndViewLinkCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.KeyAttrInfo;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldAllocationUtil;
import oracle.adfinternal.businesseditor.util.TypeUtil;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

/**
 * Change MDS from:
 *  Hierarchy (i.e. relationship) <- Master -> Detail
 * To:
 *  {Detail table, EO and VO have new foreign key attributes,
 *  Hierarchy <- Master -> Detail}
 * By:
 * Creating an attribute in the child entity object and
 * view objects and mapping it to the corresponding parent
 * keys in the primary entity object and view object.
 */
public final class CreateChildRelationshipCommand extends BaseCommand implements BusinessObjectConstants
{
    private final BusinessObjectEOImpl bo;
    private final String eoDefFullName;
    private final String voDefFullName;
    private final String parentViewDefFullName;
    private final String parentAccessorNameForChild;
    private final String childAccessorNameForParent;
    /**
     * One entry per parent key attribute, and each entry produces one foreign key attribute on
     * both the child entity and the child view object.
     */
    private final List<KeyAttrInfo> keyAttrInfos;
    private final ViewDefImpl parentViewDef;
    private final EntityDefImpl parentEntityDef;
    /**
     * Null when the customization strategy edits base definitions directly; only the
     * personalization branch of execute and createAccessorInParentObjects reads this value.
     */
    private final PDefViewObject parentPDefVO;
    private final PDefEntityObject parentPDefEO;

    /**
     * Supplies the child's table name and any parent id column, which are used when columns for
     * the foreign keys are allocated.
     */
    private final ExtensibleTableAllocator tableAllocator;
    private final CreateAssocAndViewLinkCommand createAssocAndViewLinkLogic;
    /**
     * Assigned only by ensureDefinitions at the start of execute, so every helper that reads edef
     * or vdef depends on that call coming first.
     */
    private EntityDefImpl edef;
    private ViewDefImpl vdef;

    /**
     * Logical type given to any parent key with a numeric Java type, so that it goes through
     * addForeignKeyEOAttribute and gets a fixed precision.
     */
    private static final String LOGICAL_TYPE_FOREIGN_KEY = "ForeignKey";

    /**
     * Key in the extra info map passed to column allocation, always set to Boolean.TRUE.
     */
    private static final String FALLBACK_TO_NON_INDEXED =
        "AllocMgrFallback";

    private static final String NEW_TABLE_NAME = "newTableName";
    private static final String NEW_CONTEXT_COLUMN_VALUE = "newContextColumnValue";


    /** JBO Hint which references the parent view def. */
    private static final String EXT_PROP_PARENT_VIEW_DEF = "ExtParentViewDef";
    /** JBO Hint which provides the name of the parent's accessor for the child. */
    private static final String EXT_PROP_PARENT_CHILD_ACCESSOR = "ExtParentChildAccessorName";

    /**
     * Set to "true" on the view link in updateAssociationAndViewLink.
     */
    private static final String PROPERTY_SERVICE_PROCESS_CHILDREN = "SERVICE_PROCESS_CHILDREN";

    /**
     * Precision used for ForeignKey-typed attributes in place of the precision carried by the
     * parent key.
     */
    private static final int FOREIGN_KEY_NUMBER_LENGTH = 18;

    CreateChildRelationshipCommand(final BusinessObjectEOImpl bo, final String eoDefFullName, 
                                   final String voDefFullName, 
                                   final String parentViewDefFullName, final String childAccessName,
                                   final ExtensibleTableAllocator tableAllocator, 
                                   final boolean isViewLinkAccessorDynamic)
    {

        super(bo);
        this.bo = bo;
        final boolean isBaseDefCustomizationAPI = bo.getCustomizationStrategy().isBaseDefCustomizationAPI();
        this.eoDefFullName = eoDefFullName;
        this.voDefFullName = voDefFullName;
        this.parentViewDefFullName = parentViewDefFullName;
        this.tableAllocator = tableAllocator;
        // The "persdef." prefix is stripped so the lookup finds the base view definition, e.g.
        // "persdef.a.ParentVO" becomes "a.ParentVO".
        this.parentViewDef = ViewDefImpl.findDefObjectWithCustomizer(noPersDef(parentViewDefFullName));
        if (!isBaseDefCustomizationAPI)
        {
          this.parentPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(parentViewDef);
        }
        else
        {
          this.parentPDefVO = null;
        }
        // Unlike the view lookup, this uses the full name without stripping any "persdef." prefix.
        this.parentEntityDef =
            BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(
                parentViewDefFullName);
        if (!isBaseDefCustomizationAPI)
        {
          this.parentPDefEO = PDefObjectBaseCommand.findOrCreatePDefEntityObject(parentEntityDef);
        }
        else
        {
          this.parentPDefEO = null;
        }

        //The child's accessor for the parent is named after the parent's logical object name
        final String shortSrcName =
          BusinessObjectNameUtil.getLogicalObjectName(parentViewDef);
        // This name is used for the accessors added to the child entity and view definitions.
        this.parentAccessorNameForChild = FieldCommonUtil.attrApiName(shortSrcName);

        // This name is used for the accessors added to the parent definitions and is also stored
        // as a hint on the child view object.
        this.childAccessorNameForParent = FieldCommonUtil.attrApiName(childAccessName);
        keyAttrInfos = KeyAttrInfo.getKeyAttributeInfos(parentViewDef);
        // Receives the same accessor names and key infos as this command, so that the accessors
        // added later refer to the association and view link this command builds.
        this.createAssocAndViewLinkLogic =
            new CreateAssocAndViewLinkCommand(bo, eoDefFullName,
                                              voDefFullName,
                                              parentViewDefFullName,
                                             parentAccessorNameForChild,
                                             childAccessorNameForParent,
                                              keyAttrInfos,
                                              isViewLinkAccessorDynamic);
    }


    @Override
    public void execute()
    {
        // Must come first, because every later step dereferences edef or vdef.
        ensureDefinitions();
        createForeignKeyAttributes();
        // Runs after the foreign key attributes exist on the child; its association and view link
        // are read back by each later step through getAssociation and getViewLink.
        createAssocAndViewLinkLogic.execute();
        updateAssociationAndViewLink();
        createAccessorInChildObjects();
        createAccessorInParentObjects();
        addParentHintToChildViewObject();
        // When base definitions are edited directly, the parent definitions themselves are
        // resolved and recorded as changed; otherwise their personalization definitions are
        // recorded.
        if (bo.getCustomizationStrategy().isBaseDefCustomizationAPI())
        {
          parentEntityDef.resolveDefObject();
          parentViewDef.resolveDefObject();
          addChangedObject(parentEntityDef);
          addChangedObject(parentViewDef);
        }
        else
        {
          addChangedObject(parentPDefEO);
          addChangedObject(parentPDefVO);
        }
    }

    private void ensureDefinitions()
    {
        edef = EntityDefImpl.findDefObjectWithCustomizer(eoDefFullName);
        vdef = ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
    }

    private void createForeignKeyAttributes()
    {
        for(final KeyAttrInfo info : keyAttrInfos)
        {
            String type = info.getType();
            // A parent key whose logical type maps to a numeric Java type becomes ForeignKey,
            // which reuses the table's parent id column when there is one and uses precision 18.
            if(TypeUtil.isNumericType(DataTypeLogic.getInstance().getJavaTypeFromLogicalType(type)))
            {
                type = LOGICAL_TYPE_FOREIGN_KEY;
            }
            createForeignKeyEntityAttribute(info.getFkAttrName(), type,
                                            info.getPrecision());
            createForeignKeyViewAttribute(info.getFkAttrName());
        }
    }

    private final AttributeDefImpl createForeignKeyEntityAttribute(final String attrName, 
                                                                   final String type,
                                                                   int length)
    {
        final AttributeDefImpl attr;

        // Only the types Text, Number and ForeignKey are accepted; any other type throws a
        // JboException before an attribute is created.
        if ("Text".equals(type))
        {
            attr = addStringEOAttributeForForeignKey(attrName);
        }
        else if ("Number".equals(type))
        {
            attr = addNumberEOAttributeForForeignKey(attrName);
        }
        else if(LOGICAL_TYPE_FOREIGN_KEY.equals(type))
        {
            attr = addForeignKeyEOAttribute(attrName);
            // Overrides the parent key precision passed in, so a ForeignKey attribute always ends
            // up with precision 18.
            length = FOREIGN_KEY_NUMBER_LENGTH;
        }
        else
        {
            final String msg = "ErrorMessages.UNRECOGNIZED_TYPE.getLocalizedMessage(type)";
            throw new JboException(msg);
        }

        attr.setQueriable(true);
        attr.setPrecisionScale(length, -127);

        return attr;
    }

    private final ViewAttributeDefImpl createForeignKeyViewAttribute(final String attrName)
    {
        // The view attribute takes the same name as the entity attribute and is bound to the
        // entity usage named by the child entity's alias.
        final ViewAttributeDefImpl attrDef = 
        (ViewAttributeDefImpl)vdef.addEntityAttribute(attrName,
                                       getEntityUsageName(), attrName, true);
        attrDef.setQueriable(true);
        attrDef.setAliasName(attrName);
        attrDef.setUpdateableFlag((byte) 2); 
        return attrDef;
    }

    private String getEntityUsageName()
    {
        return edef.getAliasName();
    }

    /**
     * Maps to the next free column whose storage type matches logical type Text on the child's
     * table.
     */
    private AttributeDefImpl addStringEOAttributeForForeignKey(final String attrName)
    {
        final String javaType =
            DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Text");
        final String columnName = getColumnName("Text");
        try
        {
            return edef.addAttribute(attrName, columnName,
                                     Class.forName(javaType), false, false,
                                     true);
        }
        catch (final ClassNotFoundException ex)
        {
            throw new JboException(ex);
        }
    }

    private AttributeDefImpl addNumberEOAttributeForForeignKey(final String attrName)
    {
        final String javaType =
            DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Number");
        final String columnName = getColumnName("Number");
        try
        {
            return edef.addAttribute(attrName, columnName,
                                     Class.forName(javaType), false, false,
                                     true);
        }
        catch (final ClassNotFoundException ex)
        {
            throw new JboException(ex);
        }
    }

    private AttributeDefImpl addForeignKeyEOAttribute(final String attrName)
    {
        final String javaType =
            DataTypeLogic.getInstance().getJavaTypeFromLogicalType(LOGICAL_TYPE_FOREIGN_KEY);
        // When the allocated table already has a parent id column, the foreign key is mapped onto
        // it instead of consuming a new column.
        String columnName = tableAllocator.getTableInfo().getParentIdColumnName();
        //No parent id column on the table: allocate a new column for the foreign key
        if(columnName == null)
        {
            columnName = getColumnName(LOGICAL_TYPE_FOREIGN_KEY);
        }
        try
        {
            return edef.addAttribute(attrName, columnName,
                                     Class.forName(javaType), false, false,
                                     true);
        }
        catch (final ClassNotFoundException ex)
        {
            throw new JboException(ex);
        }
    }

    /**
     * Any exception thrown by the allocator, including a failure to find a free column, is
     * rethrown wrapped in a JboException.
     */
    private String getColumnName(final String logicalTypeName)
    {
        try
        {
            return FieldAllocationUtil.nextAvailableColumnNameOfType(edef.getFullName(),
                                                              getStorageTypeForLogicalType(logicalTypeName),
                                                              true, 
                                                              getExtraInfoMap());
        }
        catch(final Exception e)
        {
            throw new JboException(e);
        }
    }

    /**
     * The extra info carries the child's table name, the child view definition's name as the
     * context column value, and the fallback flag.
     */
    private Map getExtraInfoMap()
    {
        final Map<String, Object> extraInfo = new HashMap<String, Object>(3);
        extraInfo.put(NEW_TABLE_NAME, tableAllocator.getTableInfo().getTableName());
        extraInfo.put(NEW_CONTEXT_COLUMN_VALUE, vdef.getName());
        extraInfo.put(FALLBACK_TO_NON_INDEXED, Boolean.TRUE);
        return extraInfo;
    }

    private static String noPersDef(final String fullDefName)
    {
            // 8 is the length of "persdef.", so only that prefix is removed, and names without it
            // are returned unchanged.
            return fullDefName.startsWith("persdef.") ?
              fullDefName.substring(8) : fullDefName;
    }


    /**
     * The child-side accessors return a single Row, because each child row points to one parent.
     */
    private void createAccessorInChildObjects()
    {
        final String assocDefFullName =
            createAssocAndViewLinkLogic.getAssociation().getFullName();
        //Method "addAssocAccessor" in oracle.jbo.server.EntityDefImpl
        this.edef.addAssocAccessor(parentAccessorNameForChild, assocDefFullName,
                             Row.class);
        //Method "addViewLinkAccessor" in oracle.jbo.server.ViewDefImpl
        final String vlDefFullName =
            createAssocAndViewLinkLogic.getViewLink().getFullName();
        this.vdef.addViewLinkAccessor(parentAccessorNameForChild, vlDefFullName,
                                Row.class, true);

    }
    /**
     * The parent-side accessors return RowIterator, because a parent can have many child rows.
     */
    private void createAccessorInParentObjects()
    {
      final String assocDefFullName =
          createAssocAndViewLinkLogic.getAssociation().getFullName();

      //Make the parent definitions editable when customizing base definitions directly
      final RESTApiCustomizationStrategy strategy = bo.getCustomizationStrategy();
      // The parent definitions are made editable before the customizable wrappers are obtained and
      // changed.
      if(strategy.isBaseDefCustomizationAPI())
      {

        parentEntityDef.setEditable(true);
        parentViewDef.setEditable(true);
      }
      final CustomizableEntityDef custEntDef =
        strategy.getCustomizableEntityDef(parentEntityDef, parentPDefEO);
      final CustomizableViewDef custViewDef =
        strategy.getCustomizableViewDef(parentViewDef, parentPDefVO);

      final AssociationDefImpl assocDef =
          custEntDef.addAssocAccessor(childAccessorNameForParent, 
                                      assocDefFullName,
                                      RowIterator.class);
      assocDef.setUpdateableFlag((byte) 0);
      final String vlDefFullName =
          createAssocAndViewLinkLogic.getViewLink().getFullName();
      custViewDef.addViewLinkAccessor(childAccessorNameForParent, vlDefFullName,
                                            RowIterator.class);
    }

    /**
     * Add JBO Hints useful for loading and service parent/child view links.
     */
    private void addParentHintToChildViewObject()
    {

        vdef.setProperty(EXT_PROP_PARENT_VIEW_DEF, parentViewDefFullName);


        final String vlDefFullName =
            createAssocAndViewLinkLogic.getViewLink().getFullName();
        // A third hint records the view link's full name under a literal key, next to the parent
        // view name and the accessor name.
        vdef.setProperty("ExtParentViewLinkDef", vlDefFullName);

        vdef.setProperty(EXT_PROP_PARENT_CHILD_ACCESSOR,
                         childAccessorNameForParent);

    }


    protected String getStorageTypeForLogicalType(final String logicalTypeName)
    {
        final BaseDataType handler =
            DataTypeFactory.getInstance().getDataType(logicalTypeName);
        // Falls back to the logical name itself when the factory has no handler for it, e.g. an
        // unknown type "X" yields storage type "X".
        return handler != null? handler.getStorageLogicalType() : logicalTypeName;
    }

    private void updateAssociationAndViewLink()
    {
        final EntityAssociation assoc =
            createAssocAndViewLinkLogic.getAssociation();
        // Marks the source (parent) end as deleting its containees and the destination (child) end
        // as having a container, which makes the association a composition.
        assoc.getSourceEnd().setDeleteContainee(true);
        assoc.getDestinationEnd().setHasContainer(true);
        final ViewLinkDefImpl viewLinkDef =
            createAssocAndViewLinkLogic.getViewLink();
        viewLinkDef.setProperty(PROPERTY_SERVICE_PROCESS_CHILDREN, "true");
    }


}
