/*
 * Static helpers that the business-editor REST model uses when it creates or updates fields on
 * view definitions and their personalization definitions. The translatable setters build a
 * resource ID from the personalization def's full name, the attribute name and the property key,
 * then store the text through OverrideBundleUtil. The property readers validate entity values
 * against the data type's create rules, fill in defaults and reject disallowed values with
 * non-system JboExceptions. Alias generation runs a name through a fixed legalization pipeline,
 * then renames it until it no longer collides with any alias in the base or personalization def.
 * Other helpers decide whether an attribute is custom, read cascading lookup relationships into
 * value maps, and map types to extended data-type names.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.util;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.field.ChildLookupCodeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.ValueMapEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableMetaObject;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Implementing FieldConstants gives unqualified access to shared constants such as
 * STANDARD_DATATYPE, which both getExtendedDataTypeFromType overloads test against.
 */
public class FieldUtil implements FieldConstants {
  /**
   * Leading part of every resource ID built by setTranslatablePropertyResId, ahead of the
   * personalization def's full name.
   */
  private static final String PERSDEFPREFIX = "persdef.";
  /**
   * Encoding used only to compare a string's byte length with its character length when looking
   * for non-ASCII characters.
   */
  private static final String CHARSET = "UTF-8";
  // Prefix to use for mapped name when we cannot use the actual name
  private static final String DUP_ALIAS_SUBS_PREFIX = "X";
  /**
   * Resolves to "X0". It is the first substitute alias in the X0, X1, X2 sequence that
   * reconstructAlias walks, and the fallback when no ASCII characters survive.
   */
  private static final String FIRST_DUP_ALIAS_SUBS_STRING = DUP_ALIAS_SUBS_PREFIX + "0";
  /**
   * Attribute that getListFields sets to true on each list row it returns.
   */
  private static final String CREATED_FLAG = "createdFlag";

  /**
   * Passed to MessageUtil on every error so that message keys resolve against this class.
   */
  private static final String CLASS_NAME = FieldUtil.class.getName();

  public FieldUtil() {
    super();
  }
  
  /**
   * Returns false when DataTypeFactory knows no type by this name. Otherwise the answer depends on
   * the type's Java class name.
   */
  public static boolean isNumericTypeFromTypeName (String typeName) {
    BaseDataType dataType = DataTypeFactory.getInstance().getDataType(typeName);
    return dataType != null ? isNumericType(dataType.getJavaType()) : false;
  }

  /**
   * Converts the Java class name to a SQL type ID first, because JboTypeMap classifies numeric
   * types by SQL type.
   */
  public static boolean isNumericType (String className) {
    return JboTypeMap.isNumericType(JboTypeMap.javaTypeToSQLTypeId(className));
  }

  public static boolean IsUpdateable(String voDefFullName,
                                     String attrName,
                                     String type) {
      return oracle.adfinternal.businesseditor.common.field.FieldUtil.IsUpdateable(voDefFullName,attrName, type);
  }

  /**
   * Accessor name is the attribute name plus "_Obj", so "Status" gives "Status_Obj".
   */
  public static String getLookupAccessorName(String origAttrName) {
    return(origAttrName + "_Obj");
  }

  /**
   * The data type is resolved from both the field's type and its formula type, so the same type
   * with different formula types can yield different helpers.
   */
  public static BaseDataType getDataType(FieldEOImpl field){
    return DataTypeFactory.getInstance().getDataType(field.gettype(), field.getformulaType());
  }

  /**
   * Sets the LABEL translatable property. This overload and the other three-argument setters below
   * pass false for updateLocaleBundle.
   */
  public static void setDisplayLabel(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value) {
    setTranslatableProperty(attr, pdef, "LABEL", value, false);
  }

  /**
   * Makes attr's LABEL resource ID point at the ID derived from refAttr, so both attributes show
   * the same translated text without storing a new value.
   */
  public static void setDisplayLabelAsRefToExistingOne(CustomizableAttributeDef attr,
                                                       CustomizableAttributeDef refAttr,
                                                       CustomizableMetaObject pdef) {
    setTranslatablePropertyAsRefToExistingOne(attr, refAttr, pdef, "LABEL");
  }

  public static void setDescription(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value) {
    setTranslatableProperty(attr, pdef, "description", value, false);
  }

  public static void setDescriptionAsRefToExistingOne(CustomizableAttributeDef attr,
                                                      CustomizableAttributeDef refAttr,
                                                      CustomizableMetaObject pdef) {
    setTranslatablePropertyAsRefToExistingOne(attr, refAttr, pdef, "description");
  }

  public static void setHelpText(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value) {
    setTranslatableProperty(attr, pdef, "TOOLTIP", value, false);
  }

  public static void setHelpTextAsRefToExistingOne(CustomizableAttributeDef attr,
                                                   CustomizableAttributeDef refAttr,
                                                   CustomizableMetaObject pdef) {
    setTranslatablePropertyAsRefToExistingOne(attr, refAttr, pdef, "TOOLTIP");
  }

  public static void setDisplayLabel(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value, boolean updateLocaleBundle) {
    setTranslatableProperty(attr, pdef, "LABEL", value, updateLocaleBundle);
  }

  public static void setDescription(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value, boolean updateLocaleBundle) {
    setTranslatableProperty(attr, pdef, "description", value, updateLocaleBundle);
  }

  public static void setHelpText(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value, boolean updateLocaleBundle) {
    setTranslatableProperty(attr, pdef, "TOOLTIP", value, updateLocaleBundle);
  }

  /**
   * Unlike setTranslatableProperty, this computes the resource ID from refAttr and stores it on
   * attr with no value. Attr then resolves to refAttr's existing string under propertyName +
   * "_ResId".
   */
  private static void setTranslatablePropertyAsRefToExistingOne(CustomizableAttributeDef attr,
                                                                CustomizableAttributeDef refAttr,
                                                                CustomizableMetaObject def,
                                                                String propertyName) {
    String resId = setTranslatablePropertyResId(refAttr, def, propertyName);
    OverrideBundleUtil.setTranslatableProperty(attr, resId, propertyName + "_ResId");
  }

  /**
   * Example: pdef full name "a.b.MyVO", attribute "Foo_c" and LABEL give resource ID
   * "persdef.a.b.MyVO.Foo_c_LABEL". That ID is stored on the attribute under "LABEL_ResId"
   * together with the text value.
   */
  public static void setTranslatableProperty(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String propertyName, String value, boolean updateLocaleBundle) {
    String resId = setTranslatablePropertyResId (attr, pdef, propertyName);
    OverrideBundleUtil.setTranslatableProperty(attr, resId, propertyName + "_ResId", value);
  }

  /**
   * Only builds and returns the ID string; nothing is written despite the method's name. Format:
   * prefix + pdef full name + "." + attribute name + "_" + property key.
   */
  private static String setTranslatablePropertyResId (CustomizableAttributeDef attr, CustomizableMetaObject pdef, String propertyName) {
    String objFullName = PERSDEFPREFIX + pdef.getFullName();
    return objFullName +  "." + attr.getName() +  "_" + propertyName;
  }

  /**
   * This helper and the next two return the apiName of each row in one of the field's list-valued
   * attributes. The rows are filtered by listType in getListFields.
   */
  public static List<String> getAddlListSearchFields(FieldEOImpl field) {
      return getListFields(field,
                           LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields,
                           FieldListEOImpl.AttributesEnum.apiName.toString());
  }

  public static List<String> getAddlListDisplayFields(FieldEOImpl field) {
      return getListFields(field,
                           LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlDisplayFields,
                           FieldListEOImpl.AttributesEnum.apiName.toString());
  }

  public static List<String> getDependencyFields(FieldEOImpl field) {
      return getListFields(field,
                           FieldEOImpl.AttributesEnum.dependencyFields,
                           FieldListEOImpl.AttributesEnum.apiName.toString());
  }

  /**
   * Collects the list first, then lets getVerifiedPropertyValues reject it if this data type does
   * not allow the property at create time.
   */
  public static List<String> getPropertyValues(FieldEOImpl field,
                                               BaseDataType typeHelper,
                                               Enum property,
                                               String keyName) {
    List<String> fields = getListFields(field, property, keyName);
    return getVerifiedPropertyValues(field, typeHelper, property, fields);
  }

  private static List<String> getVerifiedPropertyValues(FieldEOImpl field,
                                                        BaseDataType typeHelper,
                                                        Enum property,
                                                        List<String> newValues) {
    // Throw error if trying to set this property, which is not even allowed to set for this data type
    boolean createAllowed = typeHelper.isPropertyAvailableForCreate(property);
    // A null or empty list passes even when the property is not allowed, and a non-empty one
    // passes whenever it is allowed. The list is returned unchanged.
    if (newValues != null && !newValues.isEmpty() && !createAllowed) {
        JboException exception =
            new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                           "ERR_UNSUPPORTED_PROP_FOR_CREATE",
                                                           new Object[] { field.gettype(), property.name() } ));
      // Flags the exception as a non-system error, which separates invalid user input from
      // internal failures. The same flag is set on every error thrown in this class.
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }

    return newValues;
  }

  /**
   * Unlike the value-checking variants, this throws whenever the property is disallowed for the
   * type, whatever the field currently holds.
   */
  public static void verifyCreateAllowed(FieldEOImpl field,
                                         BaseDataType typeHelper,
                                         Enum property) {
    // Throw error if trying to set this property, which is not even allowed to set for this data type
    boolean createAllowed = typeHelper.isPropertyAvailableForCreate(property);
    if (!createAllowed) {
        JboException exception =
            new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                           "ERR_UNSUPPORTED_PROP_FOR_CREATE",
                                                           new Object[] { field.gettype(), property.name() } ));
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }
  }

  /**
   * The field's attribute named after the property must hold a RowIterator. Rows are read in
   * iterator order, and each kept row adds one entry, so duplicate keys stay duplicated.
   */
  public static List<String> getListFields(FieldEOImpl field, Enum property, String keyName) {
    List<String> fields =  new ArrayList<String>();
    RowIterator iter = (RowIterator)field.getAttribute(property.name());
    while (iter.hasNext()) {
        Row row = iter.next();
        // FieldListEOImpl rows carry a listType naming the list they belong to, so only rows whose
        // listType equals this property's name are kept. Rows of any other class are kept without
        // this filter.
        if (row instanceof FieldListEOImpl) {
            if (!property.name().equals(row.getAttribute(FieldListEOImpl.AttributesEnum.listType.name()))) {
                continue;
            }
        }

        // Every row that is kept is marked created as a side effect of reading it, before its key
        // value is collected.
        row.setAttribute(CREATED_FLAG, true);
        fields.add((String)row.getAttribute(keyName));
    }

    return fields;
  }

  /**
   * Reads a single-valued property, validates it against the data type, and substitutes the type's
   * default when the field holds null.
   */
  public static Object getPropertyValue(FieldEOImpl field,
                                        BaseDataType typeHelper,
                                        Enum property) {
      Object value = field.getAttribute(property.name());
      return getVerifiedPropertyValue(field, typeHelper, property, value);
  }

  private static Object getVerifiedPropertyValue(FieldEOImpl field,
                                                 BaseDataType typeHelper,
                                                 Enum property,
                                                 Object newValue) {
    Object value = newValue;
    // Throw error if trying to set this property, which is not even allowed to set for this data type
    boolean createAllowed = isPropertyAvailableForCreate(typeHelper, property);
    // A disallowed property still passes when its value equals the type's default. For example,
    // with default "N", a value of "N" is accepted and any other non-null value throws.
    if (value != null && !createAllowed && !value.equals(typeHelper.getDefaultValueForProperty(property))) {
        JboException exception =
            new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                           "ERR_UNSUPPORTED_PROP_FOR_CREATE",
                                                           new Object[] { field.gettype(), property.name() } ));
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }

    // A null value is replaced by the type default, which is also written back to the field so
    // later reads see it. If the default is null too, nothing is written and null is returned.
    if (value == null) {
      value = typeHelper.getDefaultValueForProperty(property);
      if (value != null) {
        field.setAttribute(property.name(), value);
      }
    }

    return value;
  }

  /**
   * The two expression properties have no create rule of their own. updateableExpression is
   * allowed exactly when updateableFlag is, and requiredExpression exactly when requiredFlag is.
   */
  private static boolean isPropertyAvailableForCreate(BaseDataType typeHelper, Enum property) {
    Enum prop = property;
    if (property == FieldEOImpl.AttributesEnum.updateableExpression) {
      prop = FieldEOImpl.AttributesEnum.updateableFlag;
    } else if (property == FieldEOImpl.AttributesEnum.requiredExpression) {
      prop = FieldEOImpl.AttributesEnum.requiredFlag;
    }

    return typeHelper.isPropertyAvailableForCreate(prop);
  }

  /**
   * Only properties present in the changed-attribute map are passed to the data type's comparison;
   * any other property counts as not updated.
   */
  public static boolean isPropertyUpdated(Map changedAttributeMap, FieldProperties origField, BaseDataType typeHelper,
                                          Enum property) {
      if (changedAttributeMap.containsKey(property.name())) {
          return typeHelper.isPropertyUpdated(changedAttributeMap, origField, property);
      }
      return false;
  }

  /**
   * Steps run in a fixed order: strip the custom prefix and suffix, fix the first character, drop
   * non-ASCII characters, then cut to 30 characters. Null input gives "". If a step throws, the
   * Throwable is logged at fine level and the result of the last completed step is returned.
   */
  private static String legalizeSQLAlias (String strName) {
    String trimmedStr = "";
    if (strName != null && strName != "") { //if not empty or "" run below logic
      trimmedStr = strName;
      try {
        trimmedStr = cutPrefixAndSuffix(trimmedStr);
        trimmedStr = initialCharacterCheck(trimmedStr);
        trimmedStr = removeMultiByteCharsInString(trimmedStr);
        trimmedStr = truncateAliasIfTooLong(trimmedStr);
        RESTBusinessEditorLogger.info("!NO-DUP-CHECK! Final trimmed str is: " + trimmedStr);
      } catch (Throwable t) {
        RESTBusinessEditorLogger.fine(t);
      }
    }
    return trimmedStr;
  }
  
  /**
   * Example: "1Amount" becomes "X1Amount". A name whose upper-case form is in NameUtil's
   * reserved-word set is prefixed the same way. An empty string makes charAt(0) throw, which
   * legalizeSQLAlias catches.
   */
  private static String initialCharacterCheck (String anAliasStr) {
    String targetStr = anAliasStr;
  
    // if 1st letter is not A-Z or is some system reserved word add prefix
    if(!Character.isLetter(targetStr.charAt (0)) || 
       NameUtil.getSQLReservedWords().contains(targetStr.toUpperCase())) { 
       targetStr = DUP_ALIAS_SUBS_PREFIX + targetStr;
    }
    return targetStr;
  }
  
  /**
   * Null settings become "", and every string starts and ends with "", so an unset prefix or
   * suffix removes nothing. Example: with prefix "Ext_" and suffix "_c", "Ext_Amount_c" becomes
   * "Amount".
   */
  private static String cutPrefixAndSuffix (String strInput) { 
      
    BusinessEditorSettings beSettings = BusinessEditorSettings.getInstance();
    String prefix = (beSettings.getCustomAttributePrefix() == null) ? "" : beSettings.getCustomAttributePrefix();
    String suffix = (beSettings.getCustomAttributeSuffix() == null) ? "" : beSettings.getCustomAttributeSuffix();
  
    String targetStr = strInput;
    // Each of prefix and suffix is removed at most once, and the suffix is checked on the string
    // that is already stripped of its prefix.
    if(targetStr.startsWith(prefix)) { //cut prefix if there is any
      targetStr = targetStr.substring(prefix.length(), targetStr.length());
    }
    if(targetStr.endsWith(suffix)) {
      targetStr = targetStr.substring(0, targetStr.length() - suffix.length());
    }
    return targetStr;
  }
  
  /**
   * UTF-8 encodes exactly the characters 0 to 127 as one byte each, so a byte count larger than
   * the character count proves a non-ASCII character is present. Only then is the string filtered.
   */
  private static String removeMultiByteCharsInString (String aoString) {
  
    String targetStr = aoString;
  
    try {
      //no safe way to check if a non-ASCII char is a multi-byte using java, so - heuristics:
      if(targetStr.getBytes(CHARSET).length > targetStr.length()) { //if string length in bytes is larger than
                                              //string length in chars - there is a mb char inside
        targetStr = cutMultiByte(targetStr); //get ASCII chars only
      }
    } catch(UnsupportedEncodingException uee) {
      RESTBusinessEditorLogger.warning("!Exception! charSet: " + CHARSET + " is not supported! ", uee);
    }
    return targetStr;
  }
  
  /**
   * Keeps only characters with code 127 or lower, for example "Prïce" becomes "Prce". If nothing
   * survives the result is "X0". If the survivor starts with a non-letter, "X" is prepended, so
   * "é1" becomes "X1".
   */
  private static String cutMultiByte(String s)
  {
    String str = "";
  
    for(int i = 0; i < s.length(); i ++)
      if(s.charAt(i) <= 127)
        str += s.charAt(i);
  
    if(str.isEmpty())
      str = FIRST_DUP_ALIAS_SUBS_STRING;
  
    /* Remove the invalid chars and then re-check conditions for 1st letter on trimmed str*/
    if(!Character.isLetter(str.charAt(0)))
      str = DUP_ALIAS_SUBS_PREFIX + str;
  
    return str;
  }

  /* Truncates the alias at 30 chars */
  private static String truncateAliasIfTooLong(String anAliasStr) throws Throwable {

      String targetStr = anAliasStr;
      if (targetStr == null) { 
        RESTBusinessEditorLogger.severe("!Exception! Null is passed in to the method: truncateAliasIfTooLong()");
        throw new Exception("Null Method Parameter Exception!");
      }

      if(targetStr.length() > 30) {
        return targetStr.substring(0, 30);
      }
      return targetStr;
  }
  
  /**
   * Legalizes the supplied view attribute name as a SQL alias and makes it unique
   * with respect to the aliases of the other attributes of the view.
   * @param viewAttributeName The view attribute name to build the alias from
   * @param viewDefFullName
   * @return The alias name that is unique with respect to the other attributes' alias names
   */
  public static String generateSQLAliasForViewDefinition(String viewAttributeName, String viewDefFullName) {
    // Legalization never throws out of this call. If the uniqueness pass below fails, the
    // legalized but unchecked alias is returned and the failure is only logged at fine level.
    String trimmedStr = legalizeSQLAlias(viewAttributeName);

    try {
      trimmedStr = generateUniqueAliasName(viewDefFullName, trimmedStr);
      RESTBusinessEditorLogger.info("!AFT-DUP-CHECK! Final trimmed str is: " + trimmedStr);
    } catch (Throwable t) {
      RESTBusinessEditorLogger.fine(t);
    }
    return trimmedStr;
  }
  
  /**
   * Reconstructs the alias until it no longer matches any of the existing
   * attribute aliases of the view.
   * @param viewDefFullName
   * @param targetStr
   * @return
   */
  private static String generateUniqueAliasName(String viewDefFullName, String targetStr) {
    // Existing aliases are read once, and candidates are tested against that snapshot. Example:
    // "NAME" with "NAME" and "X0" taken becomes "X0", then "X1", which is returned.
    List<String> attrAliases = getAttrAliasesFromViewDefAndPDef(viewDefFullName);
    
    while(attrAliases.contains(targetStr)) {
      targetStr = reconstructAlias(targetStr);
    }
    
    return targetStr;
  }
  
  /**
   * This method is responsible for finding all the attributes for the passed in View definition.
   * The search is made both in Base Def and Personalization Def of the View Definition. 
   * @param viewDefFullName
   * @return attrAliases <ArrayList>
   */
  private static List<String> getAttrAliasesFromViewDefAndPDef(String viewDefFullName) {
    // Aliases from the base definition and the personalization definition share one list.
    // Duplicates do no harm because it is used only for contains checks.
    ArrayList<String> attrAliases = new ArrayList<String>();
    try {
      ViewDefImpl viewDef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
      AttributeDef[] attrDefs;
      if (viewDef==null || (attrDefs = viewDef.getAttributeDefs()) == null){
        // Do Nothing.
      } else {
        for(AttributeDef attrDef : attrDefs) {
          // Each attribute is cast to ViewAttributeDefImpl, so the definition must contain view
          // attributes only.
          attrAliases.add(((ViewAttributeDefImpl)attrDef).getAliasName());
        }
      }
    } catch (NoDefException nde) { // ViewDefImpl or PDefViewObject doesn't exist? not particularly an exception!
      RESTBusinessEditorLogger.fine("!ATTN! NoDefException is caught when finding ViewDef object", nde);
    }

    try {
      // Now try with PDef
      PDefViewObject pDef  = PDefUtil.findPDefViewObject(viewDefFullName);
      AttributeDef[] attrDefs;
      if (pDef==null || (attrDefs = pDef.getAttributeDefs2()) == null){
        // Do nothing.
      } else {
        for(AttributeDef attrDef : attrDefs) {
          attrAliases.add(((ViewAttributeDefImpl)attrDef).getAliasName());
        }
      }
    } catch (NoDefException nde) {
      // ViewDefImpl or PDefViewObject doesn't exist? not particularly an exception!
      RESTBusinessEditorLogger.fine("!ATTN! NoDefException is caught when finding PDef object", nde);
    }

    logExistingAttrAliases (attrAliases);
    //Immutable to avoid unexpected modifications for this List
    return Collections.unmodifiableList(attrAliases);
  }

  private static void logExistingAttrAliases(ArrayList<String> attrAliases) {
    // Checking the level first avoids building a message for every alias when fine logging is off.
    if(RESTBusinessEditorLogger.isFine()) {
      RESTBusinessEditorLogger.fine("!AAS! attrAliases has " + String.valueOf(attrAliases.size()) + " elements.");
      for(String attrAlias : attrAliases) {
        RESTBusinessEditorLogger.fine("!AA! existing alias: " + attrAlias);
      }
    }
  }

  /**
   * Increments the number suffix, if beforeStr is DUP_ALIAS_SUBS_PREFIX followed by a number.
   * Otherwise resets to FIRST_DUP_ALIAS_SUBS_STRING (DUP_ALIAS_SUBS_PREFIX and 0 as suffix).
   * @param beforeStr String that has to be reconstructed
   * @return the reconstructed alias
   */
  /* Example:
   * a) Before/Initial method call: targetStr = "REGEXP_LIKE", attrAliases List = 
   *                                  "REGEXP_LIKE", "INTERSECT", "SYSDATE", "NOT"
   * b) after first iteration at while loop: targetStr = "X0"
   * c) after second iteration at while loop: targetStr = "X1"
   * After third iteration: targetStr= X2 and so on so forth
   */
  private static String reconstructAlias (String beforeStr) {
    // A null or empty string comes back unchanged, so the caller's loop relies on non-empty input.
    String targetStr = beforeStr;
    if(targetStr==null || targetStr.isEmpty()) {
      // nothing to reconstruct, returned as is
    } else if (targetStr.length() < FIRST_DUP_ALIAS_SUBS_STRING.length()) {
      // A one-character alias such as "A" goes straight to "X0", which also guarantees the
      // substring below has at least one character after the prefix.
      targetStr = FIRST_DUP_ALIAS_SUBS_STRING;
    } else if(targetStr.substring(0, DUP_ALIAS_SUBS_PREFIX.length()).
              equals(DUP_ALIAS_SUBS_PREFIX) && targetStr.
                  substring(DUP_ALIAS_SUBS_PREFIX.length(), targetStr.length()).matches("[0-9]+"))
    {
      //Number pattern check in above statement, before you parseInt is to ensure 
      //issues due to non-numeric occurrences after DUP_ALIAS_SUBS_PREFIX is avoided
      // So, this will be excuted only for pattern like "X0" where there is the item after "X" is a number. 
      // other patterns shall not be allowed
      // Note: Parseint to eliminate the front 0s on the alias name.
      int NumFromStr = Integer.parseInt(targetStr.substring(DUP_ALIAS_SUBS_PREFIX.length(), targetStr.length()));
      // Example: "X007" parses to 7 and becomes "X8". A digit run longer than an int can hold
      // makes parseInt throw NumberFormatException, which generateSQLAliasForViewDefinition
      // catches.
      targetStr = DUP_ALIAS_SUBS_PREFIX + String.valueOf(++NumFromStr);
    } else {
      // Any other name, such as "NAME" or "XY", restarts the sequence at "X0".
      targetStr = FIRST_DUP_ALIAS_SUBS_STRING;
    }
    
    return targetStr;
  }

  /**
   * An attribute owned by a personalization row is custom. One reached through an entity reference
   * of a view definition is judged by name on that view definition; every other parent gives
   * false.
   */
  public static boolean isCustomAttribute(AttributeDef attrDef) {
    Object parent = ((AttributeDefImpl)attrDef).getParent();
    if (parent instanceof PDefRow) {
      return true;
    }
    else if (parent instanceof EntityReference) {
      parent = ((EntityReference)parent).getParent();
      if (parent instanceof ViewDefImpl) {
        return isCustomAttribute((ViewDefImpl)parent, attrDef.getName());
      }
    }
    return false;
  }

  /**
   * Behaviour depends on Helper.useBaseDefCustomizationAPI(). When it is on, only the base
   * definition's attribute is checked. When it is off, the personalization row is checked: found
   * by full name for view definitions, otherwise the row's own pers def. The "ExtnCustom" flag
   * must be exactly "Y", case-sensitive.
   */
  public static boolean isCustomAttribute(RowDef rd, String attributeName) {
    boolean isBaseDefCustomizationAPI = Helper.useBaseDefCustomizationAPI();
    AttributeDef ad = rd.lookupAttributeDef(attributeName);

    if (ad  != null) {
      if (isBaseDefCustomizationAPI) {
          String customAttrFlag = (String)ad.getProperty("ExtnCustom");
          return("Y".equals(customAttrFlag));
      }
    }

    if (!isBaseDefCustomizationAPI) {
      PDefRow pdr = (rd instanceof ViewDefImpl) ?
          PDefUtil.findPDefViewObject(rd.getDefFullName()) : (PDefRow)rd.getPersDef();
      if (pdr != null) {
        ad = pdr.lookupAttributeDef(attributeName);
        if (ad  != null) {
            String customAttrFlag = (String)ad.getProperty("ExtnCustom");
            return("Y".equals(customAttrFlag));
        }
      }
    }

    rd.findAttrDefIncludingPDef(attributeName);

    return false;
  }

  /**
   * Builds an expression that is true while the named attribute is unchanged, for example "Status"
   * gives "!isAttributeChanged('Status')".
   */
  public static String getIsAttributeUnchangedExpressionForAttribute (String name) {
    return "!isAttributeChanged('"+ name + "')";
  }

  public static boolean ensureSetidVCAndBinds(ViewDefImpl viewDef,
                                              ViewAccessorDef vad,
                                              String parentChoiceList) {
    return oracle.adfinternal.businesseditor.common.field.FieldUtil.ensureSetidVCAndBindsForPicklist(viewDef, vad, parentChoiceList);
  }

  /* Get the relationship ID, which is stored in BE */
  public static oracle.jbo.domain.Number getRelationshipId(String voDefFullName, String fieldApiName) {
    Object relId = null;
    ViewDefImpl vdef = getViewDef(voDefFullName);
    if (vdef != null) {
        try {
            ViewAttributeDefImpl attr = (ViewAttributeDefImpl)vdef.
                                                            findAttrDefIncludingPDef(fieldApiName);
            if (isCustomAttribute(attr)) {
                relId = attr.getProperty("CascadingRelationshipId");
            } else {
                PDefViewObject pdvo = PDefUtil.findPDefViewObject(vdef);
                PDefAttribute pdattr = (pdvo != null) ? pdvo.
                                       lookupPersonalizedAttribute(fieldApiName) : null;
                relId =
                        (pdattr != null) ?
                        pdattr.getProperty("CascadingRelationshipId") :
                         null;
            }
        } catch (NoDefException ex) {
            return null;
        }
    }
    try {
        if (relId == null) return null;
        // The stored property is converted through its string form, so any value whose toString is
        // a valid number works. A conversion SQLException is rethrown wrapped in a JboException.
        return new oracle.jbo.domain.Number(relId.toString());
    } catch (SQLException e) {
        throw new JboException(e);
    }
  }
  
  /**
   * Returns null both for a null name and for a definition that cannot be found, so callers only
   * test for null.
   */
  private static ViewDefImpl getViewDef(String viewDefFullName) {
      if (viewDefFullName != null) {
          try {
              return ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
          } catch (oracle.jbo.NoDefException e) {
              return null;
          }
      }
      return null;
  }

  /**
   * Without a relationship ID the empty list is returned before any lookup manager is created.
   * Otherwise the query is filtered in SQL by relationship ID and parent code, and by parent set
   * ID in Java. parentLookupSetId must be non-null because equals is called on it.
   */
  public static List<Map> getMapItems(String voDefFullName,
                                      String boApiName,
                                      String fieldApiName,
                                      String parentLookupCode,
                                      Object parentLookupSetId) {
    List<Map> pList = new ArrayList<Map>();
        oracle.jbo.domain.Number relationshipId = getRelationshipId(voDefFullName, fieldApiName);
        if (relationshipId == null)
            return pList;

        LookupManagerImpl am = null;
        try {
            // The manager is released in the finally block below, so the query and row loop may
            // throw without leaking it.
            am = LookupManagerUtil.createLookupManager();
            ViewObjectImpl vo = (ViewObjectImpl)am.getCascadingLookupAssignment();
            ViewCriteria vc =
                vo.getViewCriteria("RelationshipIdParentLookupCriteria");
            vo.setNamedWhereClauseParam("Bind_RelationshipId",
                                        relationshipId);
            vo.setNamedWhereClauseParam("Bind_ParentLookupCode",
                                        parentLookupCode);
            vc.useBindVarsOnly();
            vo.applyViewCriteria(vc);
            vo.executeQuery();
            // Resets the row position after executing, so the hasNext/next loop starts from the
            // first row.
            vo.reset();
            while (vo.hasNext()) {
                Row r = (Row)vo.next();
                oracle.jbo.domain.Number parentSetId =
                    (oracle.jbo.domain.Number)r.getAttribute("ParentLookupCodeSetId");
                String child =
                    (String)r.getAttribute("ChildLookupCode");
                oracle.jbo.domain.Number childSetId =
                    (oracle.jbo.domain.Number)r.getAttribute("ChildLookupCodeSetId");
                if (parentLookupSetId.equals(parentSetId)) {
                    Map mapItem = getDataProviderForValueMap(voDefFullName, boApiName,
                                                  fieldApiName, parentLookupCode,
                                                  parentSetId, child,
                                                  childSetId);
                    // Maps are compared by contents, so two rows with the same child code and set
                    // IDs produce one entry. The check scans the list each time.
                    if (!pList.contains(mapItem)) {
                        pList.add(mapItem);
                    }
                }
            }
        } finally {
          LookupManagerUtil.release(am);
        }
    return pList;
  }

  /** Populates a map based on the given value map arguments */
  public static Map getDataProviderForValueMap(String businessObjectFullName, String businessObjectApiName, String fieldApiName, String parentLookupCode, Object parentLookupCodeSetId, String childLookupCode, Object childLookupCodeSetId) {
        // Keys are the attribute names of the field, value-map and child-lookup-code entities, so
        // readers can look values up by those names.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(FieldEOImpl.AttributesEnum.businessObjectFullName.name(), businessObjectFullName);
        map.put(FieldEOImpl.AttributesEnum.businessObjectApiName.name(), businessObjectApiName);
        map.put(ValueMapEOImpl.AttributesEnum.fieldApiName.name(), fieldApiName);
        map.put(ValueMapEOImpl.AttributesEnum.parentLookupCode.name(), parentLookupCode);
        map.put(ValueMapEOImpl.AttributesEnum.parentLookupSetId.name(), parentLookupCodeSetId);
        map.put(ChildLookupCodeEOImpl.AttributesEnum.name.name(), childLookupCode);
        map.put(ChildLookupCodeEOImpl.AttributesEnum.setId.name(), childLookupCodeSetId);
        return map;
  }

  /**
   * For a type in STANDARD_DATATYPE, "WithAddlRefFields" is appended when requested. Only a custom
   * attribute without enforced limited edit keeps the bare name; all others get "Standard" in
   * front. Example: type T, custom, not limited, with ref fields gives "TWithAddlRefFields". Any
   * other type gives "StandardForeignKey".
   */
  public static String getExtendedDataTypeFromType(String type, boolean isCustomAttribute,  String attrName, boolean allowAddlReferenceFields) {
  String extendedType;

    if (STANDARD_DATATYPE.contains(type)) {
        extendedType = type;

        // Add the WithAddlRefFields suffix, if allowAddlReferenceFields is passed
        if (allowAddlReferenceFields) {
          extendedType += "WithAddlRefFields";
        }

        // Enforced limited edit makes a custom attribute be treated like a standard one.
        if (isCustomAttribute  && ! BusinessEditorSettingsHelper.isEnforceLimitedEdit(attrName)) {
            return extendedType;
        }

        return "Standard" + extendedType;
    }
    //FOREIGN_KEY type
    return "StandardForeignKey";
  }


  /**
   * Same custom-versus-standard rule as the four-argument overload, but the subtype is joined to
   * the type with a space, and a type outside STANDARD_DATATYPE gives "BaseType".
   */
  public static String getExtendedDataTypeFromType(String type, String subtype, boolean isCustomAttribute, String attrName) {

    if (STANDARD_DATATYPE.contains(type)) {

        if (isCustomAttribute && ! BusinessEditorSettingsHelper.isEnforceLimitedEdit(attrName)) {
            //(e.g. :  "Email String")
            return subtype + " " + type;
        }

        // (e.g. :  "StandardEmail String")
        return "Standard" + subtype + " " + type;
    }
    //BASE_TYPE
    return "BaseType";
  }



  /**
   * Custom attributes get a message naming the property and the data type's logical type; standard
   * attributes get a message naming only the property.
   */
  public static void throwNonUpdateableError(boolean isCustomAttr, BaseDataType typeHelper, Enum property) {
    JboException exception;

    if (isCustomAttr) {
      exception =
        new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_INVALID_PROP_FOR_FIELD_UPDATE",
                                                      new Object[] { property.name(), typeHelper.getLogicalType() }));
    } else {
      exception =
        new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_INVALID_PROP_FOR_STD_FIELD_UPDATE",
                                                      new Object[] { property.name() }));
    }

    exception.setProperty("SYSTEM_ERROR", false);
    throw exception;
  }


  public static boolean isInternalUseAttr(AttributeDef attr) {
    boolean ret = false;

    // The four listed attribute kinds count as internal without consulting any property. For all
    // others the "ATTR_INTERNAL_USE" property decides, and "Y" matches in either case.
    byte attrKind = attr.getAttributeKind();
    //Temp attribute, transient attributes and accessor attributes should be internal use.
    if (attrKind == 99 || attrKind == 2 ||
        attrKind == 6 || attrKind == 7) {
      return true;
    }

    String internalProperty = (String)attr.getProperty("ATTR_INTERNAL_USE");
    return("Y".equalsIgnoreCase(internalProperty));
  }

  /**
   * Base attributes come first and personalization attributes follow, each in its own order. With
   * no personalization row, or one without attributes, the base array is returned as is.
   */
  public static AttributeDef[] getAttributeDefsIncludingPDefAttrs(ViewDefImpl vdef) {
      AttributeDef[] attrs = vdef.getAttributeDefs();
      AttributeDef[] attrsWithPDefAttrs = attrs;

      // getPersDefNoUpdateCheck is used for both lookups in this class rather than getPersDef.
      PDefRow pdef = (PDefRow)vdef.getPersDefNoUpdateCheck();
        if (pdef!=null) {
          AttributeDef[] pDefAttrs = pdef.getAttributeDefs2();
          if(pDefAttrs != null && pDefAttrs.length>0) {
              attrsWithPDefAttrs = new AttributeDef[attrs.length + pDefAttrs.length];
              System.arraycopy(attrs, 0, attrsWithPDefAttrs, 0, attrs.length);
              System.arraycopy(pDefAttrs, 0, attrsWithPDefAttrs, attrs.length, pDefAttrs.length);
          }
      }
      return attrsWithPDefAttrs;
  }

  /**
   * Returns an empty array when the view has no personalization row; otherwise it returns whatever
   * getAttributeDefs2 gives.
   */
  public static AttributeDef[] getPDefAttrs(ViewDefImpl vdef){
      AttributeDef[] pDefAttrs = new AttributeDef[0];
      
      PDefRow pdef = (PDefRow)vdef.getPersDefNoUpdateCheck();
      if(pdef != null) {
        pDefAttrs = pdef.getAttributeDefs2();
      }
      return pDefAttrs;
  }
}
