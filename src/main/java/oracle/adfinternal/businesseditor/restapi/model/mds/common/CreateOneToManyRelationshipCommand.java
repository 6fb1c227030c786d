/*
 * Creates a relationship of the given cardinality from a source view to a target view. It first
 * adds foreign-key attributes to the target entity and matching hidden view attributes to the
 * target view. It then hands association and view link creation to CreateAssocAndViewLinkCommand,
 * and can add accessors on either side. The constructor resolves the source view and the key
 * attribute infos straight away, while execute resolves the target definitions, creates the
 * foreign keys, runs the inner command and then adds the accessors. Target edits go either to the
 * base definitions or to persdef objects, chosen in getTargetViewDef and getTargetEntityDef;
 * commit is forwarded only to the inner command.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.alloc.TableInfo;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldAllocationUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.mom.PersistableDefObject;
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
 * Command to create Association which is One to Many from source View/Entity to target View/Entity using foreign key attributes.
 * Creates ForeignKey attributes on the Entity def of target view and hidden viewattributedefs on targetview.
 */
public final class CreateOneToManyRelationshipCommand
  extends BaseCommand
  implements FieldConstants, BusinessObjectConstants, RelationshipConstants
{
    private static final String CLASS_NAME = CreateOneToManyRelationshipCommand.class.getName();
    private final String associationName;
    private final String sourceViewDefFullName;
    private final String targetViewDefFullName;
    private final String sourceAccessorName;
    private final String targetAccessorName;
    private final ViewDefImpl sourceViewDef;
    private final boolean createAccessorFlag;
    private final boolean createReverseAccessorFlag;
    private final oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality cardinality;
    /**
     * Optional inputs: "FOREIGN_KEY_COLUMN_NAMES" holds a colon-separated list of column names,
     * and "TABLE_INFO" is read only to build the error message when that list is too short.
     */
    private final Map commandContext;
    private String targetEntityDefFullName;
    private EntityDefImpl targetEntityDef;
    private ViewDefImpl targetViewDef;
    private PDefEntityObject targetPDefEO;
    private PDefViewObject targetPDefVO;
    private final List<KeyAttrInfo> fkAttrInfos;
    /**
     * Filled by createForeignKeyAttributes in the same order as fkAttrInfos, together with
     * fkVOAttrs below, and empty until execute runs.
     */
    private final List<AttributeDefImpl> fkAttrs = new ArrayList<AttributeDefImpl>();
    private final List<ViewAttributeDefImpl> fkVOAttrs = new ArrayList<ViewAttributeDefImpl>();
    private CreateAssocAndViewLinkCommand createAssocAndViewLinkLogic;
    private static final int FOREIGN_KEY_NUMBER_LENGTH = 18;
    /**
     * Key put into the extra-info map with the value TRUE when a column is allocated.
     */
    private static final String FALLBACK_TO_NON_INDEXED = "AllocMgrFallback";
    public CreateOneToManyRelationshipCommand(BaseRESTApiEntityImpl baseObject,
                                              String associationName, String sourceViewDefFullName,
                                              String targetViewDefFullName, String sourceAccessorName,
                                              String targetAccessorName, String foreignKeyNameBase,
                                              boolean createAccessorFlag,
                                              boolean createReverseAccessorFlag, oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality cardinality)
    {
      // An empty context means no predefined column names, so every foreign-key column is
      // allocated.
      this(baseObject, associationName, sourceViewDefFullName, targetViewDefFullName, sourceAccessorName, targetAccessorName, foreignKeyNameBase, createAccessorFlag, createReverseAccessorFlag, cardinality, new HashMap());
    }
    
    public CreateOneToManyRelationshipCommand(BaseRESTApiEntityImpl baseObject,
                                              String associationName, String sourceViewDefFullName,
                                              String targetViewDefFullName, String sourceAccessorName,
                                              String targetAccessorName, String foreignKeyNameBase,
                                              boolean createAccessorFlag,
                                              boolean createReverseAccessorFlag, oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality cardinality,
                                              Map commandContext)
    {
      super(baseObject);
      this.associationName = associationName;
      this.sourceViewDefFullName = sourceViewDefFullName;
      this.targetViewDefFullName = targetViewDefFullName;
      this.sourceAccessorName = sourceAccessorName;
      this.targetAccessorName = targetAccessorName;
      // Resolved at construction time, so getForeignKeyAttrInfos can be read before execute.
      sourceViewDef = ViewDefImpl.findDefObjectWithCustomizer(sourceViewDefFullName);
      fkAttrInfos = KeyAttrInfo.getKeyAttributeInfos(sourceViewDef, foreignKeyNameBase);
      this.createAccessorFlag = createAccessorFlag;
      this.createReverseAccessorFlag = createReverseAccessorFlag;
      this.cardinality = cardinality;
      this.commandContext = commandContext;
    }

    @Override
    public void execute()
    {
      ensureDefinitions();
      createForeignKeyAttributes();
      // The inner command must run after the foreign-key attributes exist, because its destination
      // end names them; both accessor steps read the association and view link it creates.
      createAssocAndViewLinkLogic.execute();

      if (createAccessorFlag)
        createTargetAccessor();

      if (createReverseAccessorFlag)
        createSourceAccessorInTargetObject();
     }
    
    private void ensureDefinitions()
    {
      targetViewDef = ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
      targetEntityDef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(targetViewDefFullName);
      // A customizer of the target entity takes the place of the base definition when one exists.
      EntityDefImpl targetEntityDefCustomizer = (EntityDefImpl) targetEntityDef.lookupDefCustomizer();
      if(targetEntityDefCustomizer != null) {
        targetEntityDef = targetEntityDefCustomizer;
      }
      
      // The persdef objects are only created when the base definition customization API is not in
      // use; otherwise both stay null and the getters return the base definitions.
      if(!useBaseDefCustomizationAPI()) {
        targetPDefEO = PDefObjectBaseCommand.findOrCreatePDefEntityObject(targetEntityDef);
        targetPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(targetViewDef);
      }
      // Taken from whichever entity object will be edited, and used both by the inner command and
      // by column allocation.
      targetEntityDefFullName = getTargetEntityDef().getFullName();

      // The inner command always gets the payload hint, and receives the source view as its source
      // and the target entity and view as its destination.
      createAssocAndViewLinkLogic =
        new CreateAssocAndViewLinkCommand(baseObject, associationName,
                                          targetEntityDefFullName,
                                          targetViewDefFullName, sourceViewDefFullName,
                                          sourceAccessorName, targetAccessorName,
                                          fkAttrInfos, cardinality, true);

    }

    private void createForeignKeyAttributes()
    {
      String[] predefinedColumnNames = null;
      if(commandContext.get("FOREIGN_KEY_COLUMN_NAMES")!=null){
        // For example, "COL_A:COL_B" gives two names; fewer names than foreign keys raises the
        // error, and any extra names are ignored.
        predefinedColumnNames = ((String)commandContext.get("FOREIGN_KEY_COLUMN_NAMES")).split(":");
        if(predefinedColumnNames.length<fkAttrInfos.size()){
          TableInfo tableInfo = (TableInfo)commandContext.get("TABLE_INFO");
          throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                "ERR_INTERSECTION_TABLE_NOT_ENOUGH_FK",
                                                                new Object[] { tableInfo.getTableName(),
                                                                               predefinedColumnNames.length,
                                                                               fkAttrInfos.size() }));
        }
      }
      for(int i=0; i<fkAttrInfos.size(); i++ ) {
        KeyAttrInfo attrInfo = fkAttrInfos.get(i);
        // Column name i goes with foreign key i; with no context list, each column is allocated by
        // type.
        String predefinedColumnName = predefinedColumnNames!=null?predefinedColumnNames[i]:null;          
        fkAttrs.add(createForeignKeyEOAttribute(attrInfo, predefinedColumnName));
        fkVOAttrs.add(createForeignKeyVOAttribute(attrInfo.getFkAttrName()));
      }
      // Both target definitions are reported as changed once, after all attributes are added.
      addChangedObject((PersistableDefObject)getTargetEntityDef());
      addChangedObject((PersistableDefObject)getTargetViewDef());
    }

    private AttributeDefImpl createForeignKeyEOAttribute(KeyAttrInfo attrInfo, String predefinedColumnName)
    {
      String type = attrInfo.getType();
      BaseDataType dataType = DataTypeFactory.getInstance().getDataType(type);
      // The Java class always comes from the requested type, even when a different storage type is
      // chosen below.
      Class javaTypeClass = dataType.getJavaTypeClass();
      // "Number" keys are stored as the ForeignKey logical type, or as that handler's storage type
      // when it differs; other types use their own storage logical type, which only drives column
      // allocation.
      if("Number".equals(type)) {
        type = "ForeignKey";
        BaseDataType handler = DataTypeFactory.getInstance().getDataType("ForeignKey");
        // ForeignKey may be stored as another logical type
        if (handler != null && !"ForeignKey".equals(handler.getStorageLogicalType())) {
          type = handler.getStorageLogicalType();
        }
      } else {
        type = dataType.getStorageLogicalType();
        
      }
      String columnName = predefinedColumnName!=null?predefinedColumnName:getColumnName(type);

      AttributeDefImpl attr =
        getTargetEntityDef().addCustomAttribute(attrInfo.getFkAttrName(),
                                                columnName, javaTypeClass,
                                                true);

      // Every foreign key gets precision 18 and scale -127, whatever its type.
      attr.setPrecisionScale(FOREIGN_KEY_NUMBER_LENGTH, -127);
      attr.setProperty("AttributeType", "ForeignKey");
      attr.setProperty("Indexed", "Y");
      attr.setProperty("ExtnCustom", "Y");
      attr.setProperty("ATTR_INTERNAL_USE", "Y");

      return attr;
    }
    
    private String getColumnName(String type){
      String columnName;
      try{ 
        // Allocates the next free column of the given storage type on the target entity; any
        // exception is wrapped in a JboException.
        columnName =
          FieldAllocationUtil.nextAvailableColumnNameOfType(targetEntityDefFullName,
                                                            type, true, getExtraInfoMap());
      }
      catch(Exception e){
        throw new JboException(e);
      }
      return columnName;
    }

    private Map getExtraInfoMap(){
      Map extraInfo = new HashMap(1);
      extraInfo.put(FALLBACK_TO_NON_INDEXED, Boolean.TRUE);
      return extraInfo;
    }
    private ViewAttributeDefImpl createForeignKeyVOAttribute(String attrName)
    {
      ViewAttributeDefImpl attrDef =
        (ViewAttributeDefImpl)getTargetViewDef().addCustomEntityAttribute(attrName,
                                                                          targetEntityDef.getAliasName(),
                                                                          attrName,
                                                                          true);

      attrDef.setQueriable(true);
      attrDef.setAliasName(FieldUtil.generateSQLAliasForViewDefinition(attrName,
                                                                       targetViewDefFullName));
      // The attribute is made queriable with a generated SQL alias and given updateable flag 2;
      // setSelected(false) below keeps it hidden.
      attrDef.setUpdateableFlag((byte) 2);
      attrDef.setProperty("ExtnCustom", "Y");

      attrDef.setSelected(false);
      return attrDef;
    }

    private void createSourceAccessorInTargetObject()
    {
      // Adds the reverse accessor to the target entity and view, using the source cardinality to
      // choose between Row and RowIterator.
      String assocDefFullName = createAssocAndViewLinkLogic.getAssociation().getFullName();
      getTargetEntityDef().addAssocAccessor(sourceAccessorName, assocDefFullName,
                               getAccessorJavaType(cardinality.getSourceCardinality()));

      String vlDefFullName = createAssocAndViewLinkLogic.getViewLink().getFullName();
      getTargetViewDef().addViewLinkAccessor(sourceAccessorName, vlDefFullName, getAccessorJavaType(cardinality.getSourceCardinality()));
    }

    private void createTargetAccessor()
    {
      // The forward accessor is always written to the source's persdef objects, whether or not the
      // base definition customization API is used.
      EntityDefImpl sourceEntityDef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(sourceViewDefFullName);
      PDefEntityObject sourcePDefEO = PDefObjectBaseCommand.findOrCreatePDefEntityObject(sourceEntityDef);
      PDefViewObject sourcePDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(sourceViewDef);
      
      String assocDefFullName = createAssocAndViewLinkLogic.getAssociation().getFullName();
      AssociationDefImpl assocDef = sourcePDefEO.addAssocAccessor(targetAccessorName, assocDefFullName, getAccessorJavaType(cardinality.getDestinationCardinality()));
      // The new association accessor is given updateable flag 0.
      assocDef.setUpdateableFlag((byte) 0);
      String vlDefFullName = createAssocAndViewLinkLogic.getViewLink().getFullName();
      sourcePDefVO.addViewLinkAccessor(targetAccessorName, vlDefFullName, getAccessorJavaType(cardinality.getDestinationCardinality()));

      addChangedObject(sourcePDefEO);
      addChangedObject(sourcePDefVO);
    }

    private Class getAccessorJavaType(int cardinality)
    {
      // A positive cardinality gives a single-row accessor of type Row; zero or a negative value
      // gives RowIterator.
      return cardinality > 0 ? Row.class : RowIterator.class;
    }

    @Override
    public void commit() {
      // Only the inner command's commit is invoked.
      createAssocAndViewLinkLogic.commit();
    }

    /**
     * Holds the entity attributes created by execute, in the same order as getForeignKeyAttrInfos.
     */
    public List<AttributeDefImpl> getForeighKeyAttributes() {
      return fkAttrs;
    }

    public List<ViewAttributeDefImpl> getForeighKeyViewAttributes() {
      return fkVOAttrs;
    }
    
    public List<KeyAttrInfo> getForeignKeyAttrInfos() {
      return fkAttrInfos;
    }
    
    public EntityAssociation getAssociation() {
      // Valid only after execute, because the inner command is built in ensureDefinitions.
      return createAssocAndViewLinkLogic.getAssociation();
    }
    
    public ViewLinkDefImpl getViewLink() {
      return createAssocAndViewLinkLogic.getViewLink();
    }
    
    private CustomizableViewDef getTargetViewDef() {
      // Returns the base view when the customization API is in use, otherwise the persdef view
      // created in ensureDefinitions.
      if(useBaseDefCustomizationAPI()) {
        return targetViewDef;
      }
      return targetPDefVO;
    }
    
    private CustomizableEntityDef getTargetEntityDef(){
      if(useBaseDefCustomizationAPI()) {
        return targetEntityDef;
      }
      return targetPDefEO;
    }
}
