package oracle.adfinternal.businesseditor.restapi.model.mds.common;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.util.TypeUtil;
import oracle.jbo.JboException;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Internal. POJO for temporary storage of alternate key 
 * attribute metadata
 */
public final class KeyAttrInfo {
  
  private final String name;
  private final String type;
  private final String fkAttrName;
  private final int precision;
  private static final String FOREIGN_KEY_SUFFIX = "_Id";
  
  public KeyAttrInfo(String name, String type, int precision, String fkAttrName) {
    this.name = name;
    this.type = type;
    this.precision = precision;
    this.fkAttrName = fkAttrName;

  }
  
  /**
   * Gets the attribute name
   * @return the attribute name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the converted type (given a json converted name)
   * @return the type name
   */
  public String getType() {
    return type;
  }

  /**
   * Gets the foreign key attribute name
   * @return the foreign key attribute name
   */
  public String getFkAttrName() {
    return fkAttrName;
  }

  /**
   * Gets the precision designator
   * @return the precision
   */
  public int getPrecision() {
    return precision;
  }
  
  /**
   * Passes no foreign key base, so the name is derived from the view's logical object name.
   */
  public static List<KeyAttrInfo> getKeyAttributeInfos(ViewDefImpl vdef) {
    return getKeyAttributeInfos(vdef, null);
  }

  /**
   * <p>
   * Analyze the master view definition and finds all the attribute
   * name and types and creates a collection of #see KeyAttrInfo used
   * as configuration information for synthesized attributes.
   * </p>
   * 
   * @param vdef the master's view def
   * 
   * @param fkNameBase the foreign key name to be used versus calling
   * getForeignKeyAttrName
   * 
   * @return the key attribute infos
   */
  @SuppressWarnings("unchecked")
  public static List<KeyAttrInfo> getKeyAttributeInfos(ViewDefImpl vdef,
                                                       String fkNameBase) {
    // The list is sized for every alternate key attribute, although some may be skipped below.
    AttributeDefImpl[] keyAttrs = vdef.getAltKeyAttrDefs(null);
    int numAttrs = keyAttrs.length;
    ArrayList<KeyAttrInfo> list = new ArrayList<KeyAttrInfo>(numAttrs);
    boolean isEffDt = vdef.isEffectiveDated();

    // skip alternate key attributes
    // which are not on the primary EO (Alternative key using lookups)
    String foreignKeyAttrName =
      getForeignKeyAttrName(fkNameBase == null ? BusinessObjectNameUtil.getLogicalObjectName(vdef): fkNameBase);
    // only use primary entityReference
    EntityReference viewEntityReference =
      BusinessEditorSettingsHelper.getPrimaryEntityReferenceForViewDef(vdef.getFullName());
    String edefName = viewEntityReference.getName();
    // Suffix numbers follow the position in keyAttrs, not in the result: with three key attributes
    // where the second is skipped, names end in 1 and 3. A single key attribute gets no suffix.
    for (int i = 0; i < numAttrs; i++) {
      AttributeDefImpl attr = keyAttrs[i];
      EntityReference attrEntityReference =
        ((ViewAttributeDefImpl)attr).getEntityReference();
      EntityDefImpl entityDef = null;
      if (attrEntityReference != null) {
        entityDef = (EntityDefImpl)attrEntityReference.getDef();
      }
      // In an effective-dated view, effective-date-related key attributes are never included.
      if (!isEffDt || !attr.isEffectiveDateRelated()) {
        // An attribute from another entity is kept only if it has no entity reference or belongs
        // to the primary entity's base definition; if the primary entity has no base definition,
        // every attribute is kept.
        if (!edefName.equals(attrEntityReference == null ? null : attrEntityReference.getName()) &&
            viewEntityReference.getDef().getBaseDefObject() != null) {
          String AttrEntityBaseObjectFullname =
            viewEntityReference.getDef().getBaseDefObject().getFullName();
          if (entityDef == null ||
              entityDef.getFullName().equals(AttrEntityBaseObjectFullname)) {
            list.add(new KeyAttrInfo(attr.getName(),
                                     convertToSimpleTypeName(attr.getJavaType()),
                                     attr.getPrecision(),
                                     FieldCommonUtil.attrApiName(foreignKeyAttrName +
                                                                 (numAttrs == 1 ? "" :
                                                                  (i + 1)))));
          }
        } else {
          list.add(new KeyAttrInfo(attr.getName(),
                                   convertToSimpleTypeName(attr.getJavaType()),
                                   attr.getPrecision(),
                                   FieldCommonUtil.attrApiName(foreignKeyAttrName +
                                                               (numAttrs == 1 ? "" :
                                                                (i + 1)))));
        }
      }
    }
    return list;
  }

  /**
   * A base of "Order" gives "Order_Id"; with several key attributes the index is appended, as in
   * "Order_Id2".
   */
  private static String getForeignKeyAttrName(String name) {
    return name + FOREIGN_KEY_SUFFIX;
  }

  @SuppressWarnings("unchecked")
  private static String convertToSimpleTypeName(Class attrClassType) {
    // Checked in this order; any type that is not numeric, date or String raises a JboException.
    if (TypeUtil.isNumericType(attrClassType.getName())) {
      return "Number";
    }
    if (TypeUtil.isDateType(attrClassType.getName())) {
      return "Date";
    }
    if (String.class.equals(attrClassType)) {
      return "Text";
    }
    attrClassType.getName();
    throw new JboException("ErrorMessages.UNSUPPORTED_CONVERSION.getLocalizedMessage(name)");
  }

}
