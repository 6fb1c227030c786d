package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Command that adds the standard attributes {@code Id}, {@code RowType},
 * {@code RecordName}, {@code CreatedBy}, {@code CreationDate},
 * {@code LastUpdatedBy}, {@code LastUpdateDate} and
 * {@code ObjectVersionNumber} to the EO and maps them as VO attributes.
 * @see ExtensibleTableAllocator
 */
public class CreateStandardAttributesCommand extends BaseCommand
  implements BusinessObjectConstants
{
  private static final String LABEL = "LABEL";
  private static final String STANDARD_ID_ATTR_NAME = "Id";
  private static final String STANDARD_CREATED_BY_ATTR_NAME = "CreatedBy";
  private static final String STANDARD_CREATED_ON_ATTR_NAME = "CreationDate";
  private static final String STANDARD_UPDATED_BY_ATTR_NAME = "LastUpdatedBy";
  private static final String STANDARD_UPDATED_ON_ATTR_NAME = "LastUpdateDate";
  private static final String STANDARD_OBJ_VER_NUM_ATTR_NAME =
    "ObjectVersionNumber";

  private static final String STANDARD_ID_COLUMN_NAME = "ID";
  private static final String STANDARD_CREATED_BY_COLUMN_NAME = "CREATED_BY";
  private static final String STANDARD_CREATED_ON_COLUMN_NAME =
    "CREATION_DATE";
  private static final String STANDARD_UPDATED_BY_COLUMN_NAME =
    "LAST_UPDATED_BY";
  private static final String STANDARD_UPDATED_ON_COLUMN_NAME =
    "LAST_UPDATE_DATE";
  private static final String STANDARD_OBJ_VER_NUM_COLUMN_NAME =
    "OBJECT_VERSION_NUMBER";

  private static final String JAVA_SQL_DATE = "java.sql.Date";
  private static final String JAVA_SQL_TIMESTAMP = "java.sql.Timestamp";

  private static final int SQL_TYPE_DATE =
    JboTypeMap.sqlTypeToSQLTypeId("DATE");

  private static final List<String> STANDARD_ATTRS =
    Collections.unmodifiableList(Arrays.asList(new String[] { STANDARD_ID_ATTR_NAME, "RowType", "RecordName", STANDARD_CREATED_BY_ATTR_NAME, STANDARD_CREATED_ON_ATTR_NAME, STANDARD_UPDATED_BY_ATTR_NAME, STANDARD_UPDATED_ON_ATTR_NAME,
                                                                               STANDARD_OBJ_VER_NUM_ATTR_NAME }));
  private static final List<String> SDO_HIDDEN_ATTRS =
    Collections.unmodifiableList(Arrays.asList(new String[] { "RowType" }));

  private static final List<String> PAYLOAD_HIDDEN_ATTRS =
    Collections.unmodifiableList(Arrays.asList(new String[] { "RowType" }));

  private final BusinessObjectEOImpl bo;
  private final String eoDefFullName;
  private final String voDefFullName;
  private final ExtensibleTableAllocator tableAllocator;

  protected EntityDefImpl edef;
  protected ViewDefImpl vdef;
  private String entityUsageName;

  /**
   * Creates a {@code CreateStandardAttributesCommand} instance
   * @param bo BO instance
   * @param eoDefFullName full name of a new EO
   * @param voDefFullName full name of a new VO
   * @param tableAllocator table allocator implementation
   */
  CreateStandardAttributesCommand(final BusinessObjectEOImpl bo,
                                  final String eoDefFullName,
                                  final String voDefFullName,
                                  final ExtensibleTableAllocator tableAllocator)
  {
    super(bo);
    this.bo = bo;
    this.eoDefFullName = eoDefFullName;
    this.voDefFullName = voDefFullName;
    this.tableAllocator = tableAllocator;
  }

  /**
   * Executes the command
   */
  @Override
  public void execute() {
    if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() != null) {
      return;
    }

    ensureDefinitions();
    createEntityAttributes();
    createViewAttributes();
  }

  /**
   * Looks up the {@link EntityDefImpl} and {@link ViewDefImpl} instances for
   * the EO/VO and remembers the name of the VO's first entity usage.
   */
  protected void ensureDefinitions() {
    this.edef = EntityDefImpl.findDefObjectWithCustomizer(this.eoDefFullName);
    this.vdef = ViewDefImpl.findDefObjectWithCustomizer(this.voDefFullName);
    this.entityUsageName = this.vdef.getEntityUsages()[0].getName();
  }

  /**
   * Creates the standard entity attributes
   */
  private void createEntityAttributes() {

    this.createIdAttribute();
    if (this.bo.getCustomObjectStrategy() == null || this.bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() == null) {
      // the remaining attributes are only created when there is no base view object definition
      createRowTypeAttribute();
      createRecordNameAttribute();
      createCreatedByAttribute();
      createCreatedOnAttribute();
      createUpdatedByAttribute();
      createUpdatedOnAttribute();
      createObjectVersionNumberAttribute();
    }
  }

  /**
   * Creates VO attributes defining mapping relationship between EO and VO
   */
  private void createViewAttributes() {
    String attrName;

    for (Iterator it = STANDARD_ATTRS.iterator(); it.hasNext();) {
      attrName = (String)it.next();
      createEOMappedVOAttribute(attrName);
    }
  }

  /**
   * Creates entity attribute for table primary key {@code Id}
   */
  private void createIdAttribute() {

    final AttributeDefImpl attr = addNewAttribute(STANDARD_ID_ATTR_NAME, STANDARD_ID_COLUMN_NAME,
                                                  DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Number"), true);

    attr.setMandatory(true);
    attr.setTransientExpression("oracle.jbo.server.uniqueid.UniqueIdHelper.nextId");
    attr.setUpdateableFlag((byte) 0);
    attr.setPrecisionScale(32, -127);
    attr.setProperty("LABEL_ResId", "ID_LABEL");
  }

  /**
   * Creates RowType entity attribute
   */
  private void createRowTypeAttribute() {
    final AttributeDefImpl attr = addNewAttribute("RowType", this.tableAllocator.getTableInfo().getContextColumnName(),
                                                  DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Text"), false);

    attr.setMandatory(true);
    attr.setUpdateableFlag((byte) 0);
    attr.setDefaultValue(this.edef.getName());
    attr.setPrecisionScale(80, -127);
    this.addInternalUseHintToEntityAttribute(attr);
    this.addDisplayHintHide(attr);
  }

  /**
   * Creates RecordName entity attribute
   */
  private void createRecordNameAttribute() {
    if (this.bo.getCustomObjectStrategy() != null && this.bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() != null) {
      return;
    }

    final String resId;
    final AttributeDefImpl attr = addNewAttribute("RecordName", "RECORD_NAME",
                                                  DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Text"), false);

    attr.setMandatory(true);
    attr.setPrecisionScale(32, -127);
    resId = this.edef.getFullName() + "." + "RecordName" + "_" + LABEL;
    OverrideBundleUtil.setTranslatableProperty(attr, resId, "LABEL_ResId", bo.getrecordNameLabel());
  }

  /**
   * Creates CreatedBy entity attribute
   */
  private void createCreatedByAttribute() {
    final AttributeDefImpl attr =
      addNewAttribute(STANDARD_CREATED_BY_ATTR_NAME, STANDARD_CREATED_BY_COLUMN_NAME,
                      DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Text"), false);

    attr.setMandatory(true);
    attr.setPrecisionScale(32, -127);
    attr.setHistoryKind((byte) 3);
    attr.setProperty("LABEL_ResId", "CREATED_BY_LABEL");
  }

  /**
   * Creates CreationDate entity attribute
   */
  private void createCreatedOnAttribute() {
    final AttributeDefImpl attr =
      addNewDateAttribute(STANDARD_CREATED_ON_ATTR_NAME, STANDARD_CREATED_ON_COLUMN_NAME, false);

    attr.setMandatory(true);
    attr.setHistoryKind((byte) 1);
    attr.setProperty("LABEL_ResId", "CREATION_DATE_LABEL");
  }

  /**
   * Creates LastUpdatedBy entity attribute
   */
  private void createUpdatedByAttribute() {
    final AttributeDefImpl attr =
      addNewAttribute(STANDARD_UPDATED_BY_ATTR_NAME, STANDARD_UPDATED_BY_COLUMN_NAME,
                      DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Text"), false);

    attr.setMandatory(true);
    attr.setPrecisionScale(32, -127);
    attr.setHistoryKind((byte) 4);
    attr.setProperty("LABEL_ResId", "LAST_UPDATED_BY_LABEL");
  }

  /**
   * Creates LastUpdateDate entity attribute
   */
  private void createUpdatedOnAttribute() {
    final AttributeDefImpl attr =
      addNewDateAttribute(STANDARD_UPDATED_ON_ATTR_NAME, STANDARD_UPDATED_ON_COLUMN_NAME, false);

    attr.setMandatory(true);
    attr.setHistoryKind((byte) 2);
    attr.setProperty("LABEL_ResId", "LAST_UPDATE_DATE_LABEL");
  }

  /**
   * Creates ObjectVersionNumber entity attribute
   */
  private void createObjectVersionNumberAttribute() {
    final AttributeDefImpl attr = addNewAttribute(STANDARD_OBJ_VER_NUM_ATTR_NAME, STANDARD_OBJ_VER_NUM_COLUMN_NAME,
                                                  DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Number"), false);

    attr.setHistoryKind((byte) 5);
    attr.setPrecisionScale(18, -127);
    this.addInternalUseHintToEntityAttribute(attr);
    this.addDisplayHintHide(attr);
    this.edef.setChangeIndicatorColumn(attr);
  }

  /**
   * Creates an entity attribute for a date-based column. If the logical
   * {@code Date} type maps to {@code java.sql.Date}, the attribute gets the
   * {@code java.sql.Timestamp} Java type and a {@code DATE} SQL type.
   * @param attrName attribute name
   * @param columnName database column name
   * @param isPrimaryKey indicates if that must be PK attribute
   * @return new entity attribute instance
   */
  private AttributeDefImpl addNewDateAttribute(String attrName,
                                               String columnName,
                                               boolean isPrimaryKey)
  {
    final AttributeDefImpl attr;
    boolean isDate = false;
    String dateJavaType =
      DataTypeLogic.getInstance().getJavaTypeFromLogicalType("Date");
    // java.sql.Date is replaced by java.sql.Timestamp, keeping DATE as the SQL type
    if (JAVA_SQL_DATE.equals(dateJavaType)) {
      dateJavaType = JAVA_SQL_TIMESTAMP;
      isDate = true;
    }
    attr = addNewAttribute(attrName, columnName, dateJavaType, isPrimaryKey);
    if (isDate) {
      attr.setSQLType(CreateStandardAttributesCommand.SQL_TYPE_DATE);
    }

    return attr;
  }

  /**
   * Creates a new entity attribute.
   * @param attrName attribute name
   * @param columnName database column name
   * @param javaType the Java type of the new attribute
   * @param isPrimaryKey indicates if that must be PK attribute
   * @return new entity attribute instance
   */
  private AttributeDefImpl addNewAttribute(String attrName,
                                           String columnName,
                                           String javaType,
                                           boolean isPrimaryKey)
  {
    final Class javaClass;
    try {
      javaClass = Class.forName(javaType);
      final AttributeDefImpl attr = this.edef.addAttribute(attrName, columnName, javaClass, isPrimaryKey, false, true);

      attr.setQueriable(true);

      return attr;
    }
    catch (ClassNotFoundException ex) {
      throw new JboException(ex);
    }
  }

  /**
   * Creates a VO attribute that is mapped to an EO attribute.
   * @param attrName attribute name
   * @return new view attribute instance
   */
  protected ViewAttributeDefImpl createEOMappedVOAttribute(final String attrName)
  {
    final AttributeDef eoAttrDef = this.edef.findAttributeDef(attrName);
    final ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)this.vdef.addEntityAttribute(attrName, this.entityUsageName, attrName, true);

    attrDef.setQueriable(true);
    attrDef.setAliasName(attrName);

    attrDef.setUpdateableFlag(eoAttrDef.getUpdateableFlag() == 0 ?
                              (byte) 0 :
                              (byte) 2);
    if (SDO_HIDDEN_ATTRS.contains(attrName)) {
      attrDef.setSDOHidden(true);
    }
    if (PAYLOAD_HIDDEN_ATTRS.contains(attrName)) {
      this.addPayloadHintHide(attrDef);
    }
    return attrDef;
  }

  /**
   * Sets the {@code DISPLAYHINT} property of a given attribute to
   * {@code "Hide"}.
   * @param attr entity attribute
   */
  private void addDisplayHintHide(AttributeDefImpl attr) {
    attr.setProperty("DISPLAYHINT", "Hide");
  }

  /**
   * Sets the {@code PAYLOADHINT} property of a given attribute to
   * {@code "Hide"}.
   * @param attr attribute
   */
  private void addPayloadHintHide(AttributeDefImpl attr) {
    attr.setProperty("PAYLOADHINT", "Hide");
  }

  /**
   * Marks a given entity attribute as internal use only by setting its
   * {@code ATTR_INTERNAL_USE} property to {@code "Y"}.
   * @param attr entity attribute
   */
  private void addInternalUseHintToEntityAttribute(AttributeDefImpl attr) {
    attr.setProperty("ATTR_INTERNAL_USE", "Y");
  }
}
