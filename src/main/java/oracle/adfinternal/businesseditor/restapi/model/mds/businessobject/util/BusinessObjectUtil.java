package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.PublishedViewDefNamesSupplierUtil;
import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.restapi.model.ViewPublishedAsRESTInfo;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.syscatext.views.AutomaticallyIncludeCustomObjects;
import oracle.adf.businesseditor.syscatext.views.PublishedViewDefNamesSupplier;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.SortCriteria;
import oracle.jbo.ValidationException;
import oracle.jbo.common.DBSortCriteriaImpl;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.MessageBundleDef;
import oracle.jbo.common.StringManager;
import oracle.jbo.server.CustomizableMetaObject;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.MetaObject;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * Utilities used for support of Business Object APIs.
 * 
 */
public final class BusinessObjectUtil implements BusinessObjectConstants {

  private static AtomicReference<PublishedViewDefNamesSupplier> customNameSupplier;

  private static final int SQL_ALIAS_MAX_LENGTH = 30;
  private static final String RECORD_NAME_ATTR_NAME = "RecordName";

  // Standard attributes (Id, audit fields and record name) present on every business object
  public static final List<String> STANDARD_ATTRIBUTES = Collections.unmodifiableList(new ArrayList<String>() {
      {
          add("Id");
          add("CreatedBy");
          add("CreationDate");
          add("LastUpdatedBy");
          add("LastUpdateDate");
          add(RECORD_NAME_ATTR_NAME);
      }
  });
  
  //Maps in this class are only populated once and treated as read only maps 
  private static final String DYNAMIC_CATALOG_PATH = BusinessEditorSettings.getInstance().getUpdateableCatalogXml();

  // populated only during class initialization, treated as read only
  private static final Set<String> STATIC_CUSTOMIZABLE_VIEW_OBJECT_NAMES    = new HashSet<String>();

  // populated only during class initialization, treated as read only
  private static final Set<String> STATIC_CUSTOMIZABLE_REST_VIEW_OBJECT_NAMES    = new HashSet<String>();

  // populated only during class initialization, treated as read only
  private static final Map<String, Map<String, Object>> STATIC_VIEWFULLNAME_OBJECTINFO_MAP = new HashMap<String, Map<String, Object>>();
  
  private static final String LAST_UPDATED = "lastUpdated";
  private static final String BO_ETAG = "__businessObjectEtag__";

  private BusinessObjectUtil() {
    // Private CTOR
  }

  static {
    // Collect the view object infos of all static catalogs into one common map
    Collection<String> catalogPaths = MetaObjectManager.getSingleton().getCatalogPaths();
    if (!catalogPaths.isEmpty()) {
      for (String catalogPath : catalogPaths) {

        // skip the dynamic catalog path, it is read on demand
        if (catalogPath != null && !catalogPath.equals(DYNAMIC_CATALOG_PATH)) {
          Map<String, Map<String, Map<String, Object>>> map =
            MetaObjectManager.getSingleton().getOrCreateCatalogObjectInfo(catalogPath);
          // get the ViewObjectMap from map
          Map<String, Map<String, Object>> objMap = map.get("ViewObject");
          if (objMap != null && !objMap.isEmpty()) {
            STATIC_VIEWFULLNAME_OBJECTINFO_MAP.putAll(objMap);
          }
        }
      }
    }

    // Populate the static sets with the published views from the loaded static objects maps
    for (String viewName: STATIC_VIEWFULLNAME_OBJECTINFO_MAP.keySet()) {
      Map<String, Object> viewMap = STATIC_VIEWFULLNAME_OBJECTINFO_MAP.get(viewName);
      if ("true".equals(viewMap.get("publishToBusinessEditor"))) {
        STATIC_CUSTOMIZABLE_VIEW_OBJECT_NAMES.add(viewName);
      }
      
      if ("true".equals(viewMap.get("publishedAsREST"))) {
        STATIC_CUSTOMIZABLE_REST_VIEW_OBJECT_NAMES.add(viewName);
      }
    }
  }

  /**
   * returns true if given view is a custom object, i.e. its ExtnCustom property is "Y".
   * 
   * @param viewDef view definition to check
   */
  public static boolean isCustomObject(ViewDefImpl viewDef) {
    return "Y".equals(viewDef.getProperty("ExtnCustom"));
  }

  public static boolean isCustomObject(String defFullName) {
    Map<String, Object> viewAttrMap = getObjectInfoMap(defFullName);
    // if custom attribute is not found in catalog then lookup viewdef
    
    if (viewAttrMap != null && viewAttrMap.get(BusinessObjectEOImpl.AttributesEnum.customFlag.name()) != null) {
      return "true".equals(viewAttrMap.get(BusinessObjectEOImpl.AttributesEnum.customFlag.name()));
    }
    ViewDefImpl viewDef = null;
    try {
      viewDef = ViewDefImpl.findDefObjectWithCustomizer(defFullName);
    } catch (NoDefException nde) {
      // No view found: objects in the default package are treated as custom
      return defFullName.startsWith(BusinessEditorSettings.getInstance().getDefaultPackageName()+".");
    }

    return isCustomObject(viewDef);
  }

  /**
   * Update the view object display label.
   * 
   * @param obj view object metadata
   * @param newLabel new display label value to set
   */
  public static void setDisplayLabel(CustomizableMetaObject obj, String newLabel) {
    setTranslatableViewObjectProperty(obj, "LABEL", newLabel, false);
  }

  /**
   * Update the view object display label plural.
   * 
   * @param obj view object metadata
   * @param newLabel new display label plural value to set
   */
  public static void setDisplayLabelPlural(CustomizableMetaObject obj, String newLabel) {
    setTranslatableViewObjectProperty(obj, "LABEL_PLURAL", newLabel, false);
  }
  
  /**
   * Update the view object description.
   * 
   * @param obj view object metadata
   * @param newLabel new description value to set
   */
  public static void setDescription(CustomizableMetaObject obj, String newLabel) {
    setTranslatableViewObjectProperty(obj, "description", newLabel, false);
  }
  
  /**
   * Update the view object label.
   * 
   * @param obj view object metadata
   * @param newLabel new label value to set
   * @param updateLocaleBundle true to also add / update the entry in the locale bundle
   */
  public static void setDisplayLabel(CustomizableMetaObject obj, String newLabel, boolean updateLocaleBundle) {
    setTranslatableViewObjectProperty(obj, "LABEL", newLabel, updateLocaleBundle);
  }
  
  /**
   * Update the view object label plural.
   * 
   * @param obj view object metadata
   * @param newLabel new label plural value to set
   * @param updateLocaleBundle true to also add / update the entry in the locale bundle
   */
  public static void setDisplayLabelPlural(CustomizableMetaObject obj, String newLabel, boolean updateLocaleBundle) {
    setTranslatableViewObjectProperty(obj, "LABEL_PLURAL", newLabel, updateLocaleBundle);
  }
  
  /**
   * Update the view object description.
   * 
   * @param obj view object metadata
   * @param newLabel new description value to set
   * @param updateLocaleBundle true to also add / update the entry in the locale bundle
   */
  public static void setDescription(CustomizableMetaObject obj, String newLabel, boolean updateLocaleBundle) {
    setTranslatableViewObjectProperty(obj, "description", newLabel, updateLocaleBundle);
  }

  private static void setTranslatableViewObjectProperty(CustomizableMetaObject obj, String propertyName, String value, boolean updateLocaleBundle) {
    String resId = obj.getFullName() + "_" + propertyName;
    String propName = propertyName + "_ResId";
    OverrideBundleUtil.setTranslatableProperty(obj, resId, propName, value, updateLocaleBundle);
  }

  public static void setMessageBundleClass(MetaObject obj) {

    String msgBundleClassName = OverrideBundleUtil.getGlobalResourceBundleId();
    MessageBundleDef mbd = new MessageBundleDef(obj);
    Class msgBundleClass = JBOClass.findCustomClass(msgBundleClassName, Object.class);
    mbd.setMsgClass(msgBundleClass);
    obj.setMessageBundleClass(msgBundleClass);
    obj.setResourceBundleDef(mbd);
  }

  /**
   * @return The name by which the view instance will be known within an application.
   */
  public static String getViewInstanceName(final ViewDefImpl vdef) {
      return BusinessObjectNameUtil.objectNameFromApiName(vdef);
  }

  /**
   * @return true if view is published as REST web service, false otherwise
   */
  public static boolean isRESTWebServicePublished(String defFullName) {
    String restResourcePath = getRESTWebServiceResourcePath(defFullName);
    return restResourcePath != null && !restResourcePath.trim().isEmpty();
  }

  /**
   * @return REST web service URI path if view is published, null otherwise
   */
  public static String getRESTWebServiceResourcePath(String defFullName) {
    ViewDefImpl viewDef = null;
    try {
      viewDef = ViewDefImpl.findDefObjectWithCustomizer(defFullName);
    } catch (NoDefException nde) {
      return null;
    }

    return getViewDefPropertyWithPDefCheck(viewDef, "ExtRESTWebServiceResourcePath");
  }

  /**
   * getSortByAttributeName
   * @param viewDef The viewDef against which to look up the sort by attribute name
   * @return the attribute name to use for the sort based on the saved criteria from the viewDef
   * or RECORD_NAME_ATTR_NAME by default if none saved
   */
  public static String getSortByAttributeName(final CustomizableViewDef viewDef) {
      if (viewDef != null) {
          SortCriteria[] sortCrits = viewDef.getDBSortCriteria();

          if (sortCrits != null && sortCrits.length > 0) {
              return sortCrits[0].getAttributeName();
          }
      }

      return RECORD_NAME_ATTR_NAME; // default
  }

  /**
   * getSortByOrder
   * @param viewDef The viewDef against which to look up the sort order of ascending or not
   * @return ascending - if sort criteria found and there isDescending attribute is false, sort ascending;
   * or descending - or true by default if none found. 
   */
  public static boolean getSortByOrder(final CustomizableViewDef viewDef) {
      if (viewDef != null) {
          SortCriteria[] sortCrits = viewDef.getDBSortCriteria();

          if (sortCrits != null && sortCrits.length > 0) { 
              return !sortCrits[0].isDescending();
          }
      }

      return true; // default
  }

  /**
   * Updates the view def sort criteria on sort config.
   * @param viewDef
   * @param RestSortField
   * @param sortOrderAscending
   */
  public static void setSortValues (final CustomizableViewDef viewDef, final String RestSortField, final Boolean sortOrderAscending) {
      // string value should be field if sorting has to be done in specific order. 
      if (RestSortField != null && RestSortField.trim().length() != 0) {
          if (!isValidSortAttribute(viewDef, RestSortField)) {
              throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.ModelBundle",
                      "oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEO.ERR_INVALID_SORT_ATTRIBUTE",
                      null));
          }
          
          DBSortCriteriaImpl dbsortcrit = new DBSortCriteriaImpl();
          
          dbsortcrit.setAttributeName(RestSortField);
          dbsortcrit.setDescending(!sortOrderAscending);
          
          // case insensitive sort if configured in the business editor settings
          BusinessEditorSettings businessEditorSettings = BusinessEditorSettings.getInstance();
          if (businessEditorSettings.isDefaultCaseInsensitiveSortForCustomObjects()) {
           dbsortcrit.setCaseSensitive(false); 
          }        

          SortCriteria[] newSortCrits = {dbsortcrit}; 
          
          if (RESTBusinessEditorLogger.isLoggable(java.util.logging.Level.INFO)) {
              RESTBusinessEditorLogger.info("Sort Criteria updated with Sort attribute = " + RestSortField +" , Sort Order = " + (sortOrderAscending ? "Ascending" : "Descending"));
          }
          
          viewDef.setDBSortCriteria(newSortCrits); 
      } else {
          if (RESTBusinessEditorLogger.isLoggable(java.util.logging.Level.SEVERE)) {
              RESTBusinessEditorLogger.severe("Sort attribute name is null. Ignoring sort config.");
          }
      }
  }

  /**
   * Updates the view def sort criteria on sort config.
   * @param viewDef
   * @param RestSortField
   * @param sortOrderAscending
   */
  public static void setSortValues (final ViewDefImpl viewDef, final String RestSortField, final Boolean sortOrderAscending) {
      // string value should be field if sorting has to be done in specific order. 
      if (RestSortField != null && RestSortField.trim().length() != 0) {
          if (!isValidSortAttribute(viewDef, RestSortField)) {
              throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.ModelBundle",
                      "oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEO.ERR_INVALID_SORT_ATTRIBUTE",
                      null));
          }
          
          DBSortCriteriaImpl dbsortcrit = new DBSortCriteriaImpl();
          
          dbsortcrit.setAttributeName(RestSortField);
          dbsortcrit.setDescending(!sortOrderAscending);
          
          // case insensitive sort if configured in the business editor settings
          BusinessEditorSettings businessEditorSettings = BusinessEditorSettings.getInstance();
          if (businessEditorSettings.isDefaultCaseInsensitiveSortForCustomObjects()) {
              dbsortcrit.setCaseSensitive(false); 
          }        

          SortCriteria[] newSortCrits = {dbsortcrit}; 
          
          if (RESTBusinessEditorLogger.isLoggable(java.util.logging.Level.INFO)) {
              RESTBusinessEditorLogger.info("Sort Criteria updated with Sort attribute = " + RestSortField +" , Sort Order = " + (sortOrderAscending ? "Ascending" : "Descending"));
          }
          
          viewDef.setDBSortCriteria(newSortCrits); 
      } else {
          if (RESTBusinessEditorLogger.isLoggable(java.util.logging.Level.SEVERE)) {
              RESTBusinessEditorLogger.severe("Sort attribute name is null. Ignoring sort config.");
          }
      }
  }

  /**
   * Simple helper method to check that the sort attribute is indeed one of the attributes in the viewDef.
   * @param viewDef
   * @param sortByAttrName
   * @return true if the attribute is a standard attribute or defined in the viewDef
   */
  private static boolean isValidSortAttribute(final CustomizableViewDef viewDef, String sortByAttrName) {
      // standard attributes (Id, audit fields, record name) are always valid
      if (STANDARD_ATTRIBUTES.contains(sortByAttrName)) {
          return true;
      }

     return (viewDef.lookupAttributeDef(sortByAttrName) != null); 
  }

  /**
   * Get the value of the viewdef configuration property. The PDEF configuration is checked first,
   * then the published defcustomizer and lastly the viewdef itself. If not found, return null.
   * 
   * @param vdef     - viewdef being configured
   * @param propName - property name to fetch
   * @return the property value or null
   */
  private static String getViewDefPropertyWithPDefCheck(final ViewDefImpl vdef, final String propName) {
      final LocaleContext locale = LocaleUtil.getLocaleContext();
      return getViewDefPropertyWithPDefCheck(vdef, propName, locale);
  }

  /**
   * Get the value of the viewdef configuration property. The PDEF configuration is checked first,
   * then the published defcustomizer and lastly the viewdef itself. If not found, return null.
   * 
   * @param vdef     - viewdef being configured
   * @param propName - property name to fetch
   * @param locale   - the locale context to use
   * @return the property value or null
   */
  private static String getViewDefPropertyWithPDefCheck(final ViewDefImpl vdef, final String propName, final LocaleContext locale) {
      PDefRow pdef = PDefUtil.findPDefViewObject(vdef);

      // Check pdef, if property not found in pdef then check the view def properties
      return getViewDefPropertyWithPDefAndDefCustomizerCheck(vdef, pdef, propName, locale);
  }

  /**
   * Get the value of the viewdef configuration property. The PDEF configuration is checked first,
   * then the published defcustomizer and lastly the viewdef itself. If not found, return null.
   * 
   * @param vdef     - viewdef being configured
   * @param pdef     - PDEF row of the view object, may be null
   * @param propName - property name to fetch
   * @param locale   - the locale context to use
   * @return the property value or null
   */
  public static String getViewDefPropertyWithPDefAndDefCustomizerCheck(final ViewDefImpl vdef, 
                                                                       final PDefRow pdef,
                                                                       final String propName, 
                                                                       final LocaleContext locale) {
      String ret = null;
      if (pdef != null) {
          ret = (String) pdef.getProperty(propName, locale);
      }
      if (ret == null)  {
          // See if customized
          ViewDefImpl defCustomizer = (ViewDefImpl)vdef.lookupPublishedDefCustomizer();
          if (defCustomizer != null) {
              ret = (String)defCustomizer.getProperty(propName, locale);
          }
      }
      if (ret == null) {
          ret = (String)vdef.getProperty(propName, locale);
      }
      return ret;
  }

  /** 
   * Makes the given name a legal SQL alias: prefixes "X" if it does not start with a letter
   * or is a SQL reserved word, and truncates it to 30 characters.
   */
  public static String legalizeSQLAlias(String sqlAlias) {
    String ret = (String) nvl(sqlAlias, "");
    if (ret.length() > 0 ) {
      char first = ret.charAt(0);
      if (!Character.isLetter(first) || NameUtil.getSQLReservedWords().contains(ret.toUpperCase())) {
          ret = "X" + ret;
      }
    }
    if ( ret.length() > SQL_ALIAS_MAX_LENGTH ) {
         // DB alias length limit of 30
         ret = ret.substring(0, SQL_ALIAS_MAX_LENGTH);
    }
    return ret;
  }
  
  private static Object nvl(Object value, Object dfltIfNull) {
    return value == null ? dfltIfNull : value;
  }


  public static String getParentBusinessObjectFullName(BusinessObjectEOImpl bo){
    String parentObjectName = (String) bo.getAttribute(BusinessObjectEOImpl.PARENTBUSINESSOBJECT);
    if(parentObjectName != null){
      return BusinessObjectUtil.getBusinessObjectFullName(parentObjectName);
    }
    return null;

  }

  private static Map<String, Object> getUserDataMap(String apiNameValue,String fullNameValue,boolean publishedAsRESTValue,String parentBusinessObjectValue, String etag){
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("declarationType",Declaration.DeclarationType.BusinessObject);
    map.put(BusinessObjectEOImpl.AttributesEnum.apiName.name(),apiNameValue);
    map.put(BusinessObjectEOImpl.AttributesEnum.fullName.name(),fullNameValue);
    map.put(BusinessObjectEOImpl.AttributesEnum.publishedAsRESTFlag.name(),publishedAsRESTValue);
    if(parentBusinessObjectValue != null){
      map.put(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name(), BusinessObjectNameUtil.objectApiNameFromFullName(parentBusinessObjectValue));
    } else {
      map.put(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name(),parentBusinessObjectValue);
    }
    map.put(BusinessObjectEOImpl.AttributesEnum.etag.name(), etag);
    return map;
  }

  public static String getBusinessObjectFullName(String objectApiName){
    List<Map> bos = getCustomizableViewObjectMap(objectApiName);
    if(!bos.isEmpty()){
      return (String) bos.get(0).get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
    }

    return null;
  }

  public static String getBusinessObjectApiName(String viewDefFullName){
    List<Map> bos = getCustomizableViewObjectMap();
    for(Map bo : bos){
      if(bo.get(BusinessObjectEOImpl.AttributesEnum.fullName.name()).equals(viewDefFullName)){
        return (String) bo.get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
      }
    }

    return null;
  }

  public static String getParentBusinessObject(String businessObjectApiName){
    List<Map> bos = getCustomizableViewObjectMap();
    for(Map bo : bos){
      if(bo.get(BusinessObjectEOImpl.AttributesEnum.apiName.name()).equals(businessObjectApiName)){
        return (String) bo.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name());
      }
    }

    return null;

  }

  // Get from pdvo, then defcustomizer, and lastly vdef
  public static String getProperty(ViewDefImpl vdef, PDefViewObject pdef, LocaleContext lctx, String property , String defaultValue) {
      String ret = getViewDefPropertyWithPDefAndDefCustomizerCheck(vdef, pdef, property, lctx);
      return ret==null ? defaultValue : ret;  
  }

  /**
   * Get a list of user data maps representing the published customizable view objects.
   * Utilizing list of names of defined objects, but returning user data maps    
   * @return list of user data maps for all published business objects
   */
  public static List<Map> getCustomizableViewObjectMap(){
    return getCustomizableViewObjectMap(null);
  }

  public static List<Map> getCustomizableViewObjectMap(String objectApiName){
    PublishedViewDefNamesSupplier customSupplier = getCustomNameSupplier();
    Collection<String> allNames = null;
    if (customSupplier == null) {
     // use default implementation
      allNames = getCustomizeableViewObjectNames(); 
    } else if (((Object) customSupplier) instanceof AutomaticallyIncludeCustomObjects) {
      allNames = getDynamicCustomizableViewObjectNames();
    }
    
    Collection<String> names = PublishedViewDefNamesSupplierUtil.getPublishedViewDefNames(allNames, true, false);
    return getUserDataForBusinessObjects(names, objectApiName);
  }

  /**
   * @return unmodifiable set of the names of the customizable view objects of the dynamic and static catalogs
   */
  public static Collection<String> getCustomizeableViewObjectNames() {
    Set<String> names = new HashSet<String>(getDynamicCustomizableViewObjectNames());
    names.addAll(STATIC_CUSTOMIZABLE_VIEW_OBJECT_NAMES);
    return Collections.unmodifiableSet(names);
  }

  private static Set<String> getDynamicCustomizableViewObjectNames() {
    return MetaObjectManager.getSingleton().getCatalogCustomizeableViewObjectNames(DYNAMIC_CATALOG_PATH);
  }

  /**
   * Get a list of user data maps representing custom objects for existing 
   * root view object
   * 
   * @return list of user data maps for all root business objects.
   */
  public static List<Map>  getRootCustomizableViewObjectMap(){
    List<Map> customizableViewObjectMap = getCustomizableViewObjectMap();
    List<Map> rootMap = new ArrayList<Map>();
    for(Map viewObjectMap : customizableViewObjectMap){
      String currentParent = (String)viewObjectMap.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name());
      if(currentParent == null){
        rootMap.add(viewObjectMap);
      }
    }
    return rootMap;
  }

  /**
   * Get a list of user data maps representing custom objects for existing child view object 
   * which are customizable and extends a particular parent business object.
   * Utilizing list of names of defined objects, but returning user data maps    
   * @return list of user data maps for child business objects extending parent business object.
   */
  public static List<Map> getChildCustomizableViewObjectMapForParent(String parentBusinessObjectApiName){
    List<Map> customizableViewObjectMap = getCustomizableViewObjectMap();
    List<Map> childMap = new ArrayList<Map>();
    for(Map viewObjectMap : customizableViewObjectMap){
      String currentParent = (String)viewObjectMap.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name());
      if(parentBusinessObjectApiName.equals(currentParent)){
        childMap.add(viewObjectMap);
      }
    }
    return childMap;
  }
  
  /**
  * Get the full list of views published as REST
  * @return Map of objects published as REST, keyed by view full name
  */
  public static Map<String, Map<String, Object>> getViewPublishedAsRESTInfo(){
    PublishedViewDefNamesSupplier supplier = getCustomNameSupplier();
    if (supplier != null && supplier instanceof ViewPublishedAsRESTInfo) {
      return ((ViewPublishedAsRESTInfo)supplier).getViewPublishedAsRESTInfo();
    }
    
    // Return empty map as the supplier is not set
    return Collections.emptyMap();

  }
  
  /**
  * Helper method to determine if the BO source is view object and is published as REST
  * @param viewFullName
  * @return true if the view is published as REST
  */
  public static boolean isViewPublishedAsREST(String viewFullName) {
    return (getViewPublishedAsRESTInfo() != null ? getViewPublishedAsRESTInfo().containsKey(viewFullName) : false);
  }

  /**
  * Helper method to get the entry of the view published as REST
  * @param viewFullName
  * @return attribute map of the entry, or null
  */
  public static Map<String, Object> getViewPublishedAsRESTInfo(String viewFullName) {
    return (getViewPublishedAsRESTInfo() != null ? getViewPublishedAsRESTInfo().get(viewFullName) : null);
  }
  
  /**
  * Helper method to determine the attribute values of the view published as REST entry
  * @param viewFullName
  * @param attrName
  * @return AttributeValue
  */
  public static String getViewPublisedAsRESTInfo(String viewFullName, String attrName) {
    Map<String, Object> map = getViewPublishedAsRESTInfo(viewFullName);
    return (map != null ? (String)map.get(attrName) : null);
  }

  private static List<Map> getUserDataForBusinessObjects(Collection<String> defNames, String objectApiName) {
    String defName;
    List<Map> retList = new ArrayList<Map>();
    Collection<String> restObjects = getRESTViewObjectNames();
    Map<String, Object> objectInfoMap;
    String apiName;

    Map<String, Map<String, Object>> viewMap = getObjectInfoMap();
    for (Iterator iter = defNames.iterator(); iter.hasNext(); ) {
        objectInfoMap = null;
        defName = (String)iter.next();
        objectInfoMap = viewMap.get(defName);
        apiName = (objectInfoMap != null ? (String)objectInfoMap.get(BusinessObjectEOImpl.AttributesEnum.apiName.name()) : null);
        if ( apiName == null ) {
          apiName = BusinessObjectNameUtil.objectApiNameFromFullName(defName);
        }
        if ( objectApiName != null && !objectApiName.equals(apiName) ) {
          continue;
        }
        String parentBusinessObject = BusinessObjectNameUtil.getParentBusinessObjectName(defName);
        boolean isViewPublishedAsREST = isViewPublishedAsREST(defName);

        String etag = getEtagForObject(defName);
        Map<String, Object> userDataMap = getUserDataMap(apiName,defName,restObjects.contains(defName) || isViewPublishedAsREST,parentBusinessObject, etag);
        retList.add(userDataMap);

        if ( objectApiName != null ) {
          break;
        }
    }
    return retList; 
  }

  private static String getEtagForObject(String defName) {
    // Check if we've already computed the etag
    Object etag = ADFContext.getCurrent().getRequestScope().get(BO_ETAG);
    if (etag != null) {
      return etag.toString();
    }

    // Get last updated timestamp for the object to use as the basis of the etag 
    Map<String, Object> objectInfoMap = getObjectInfoMap(defName);
    if (objectInfoMap != null) {
      return (String)objectInfoMap.get(LAST_UPDATED);
    }
    return null;
  }

  public static Map<String, Map<String, Object>> getObjectInfoMap() {
    Map<String, Map<String, Object>> viewMap = new HashMap<String, Map<String, Object>>(getDynamicObjectInfoMap());
    viewMap.putAll(STATIC_VIEWFULLNAME_OBJECTINFO_MAP);
    return viewMap;
  }
  
  public static Map<String, Object> getObjectInfoMap(String defFullName) {
    Map<String, Object> map = STATIC_VIEWFULLNAME_OBJECTINFO_MAP.get(defFullName);
    if ( map == null ) {
      map = getDynamicObjectInfoMap().get(defFullName);
    }
    return map;
  }
  
  public static Object getObjectPropertyByDefFullName(String defFullName, String propertyName) {
    Map<String, Object> map = getObjectInfoMap(defFullName);
    return  map != null ? map.get(propertyName) : null; 
  }
  
  private static Map<String, Map<String, Object>> getDynamicObjectInfoMap() {
    // The dynamic catalog is read on each call
    Map<String, Map<String, Map<String, Object>>> map = MetaObjectManager.getSingleton().getOrCreateCatalogObjectInfo(DYNAMIC_CATALOG_PATH);
    // get the ViewObjectMap from map
    Map<String, Map<String, Object>> viewMap = map.get("ViewObject");
    if ( viewMap == null ) {
      viewMap = Collections.emptyMap();
    }
    return viewMap;
  }

  /**
   * @return unmodifiable set of the names of the view objects published as REST in the dynamic and static catalogs
   */
  public static Collection<String> getRESTViewObjectNames() {
    Set<String> names = new HashSet<String>(getDynamicCustomizableRESTViewObjectNames());
    names.addAll(STATIC_CUSTOMIZABLE_REST_VIEW_OBJECT_NAMES);
    return Collections.unmodifiableSet(names);
  }

  private static Set<String> getDynamicCustomizableRESTViewObjectNames() {
    return MetaObjectManager.getSingleton().getCatalogCustomizeableRESTViewObjectNames(DYNAMIC_CATALOG_PATH);
  }


  /**
   * Get a custom name supplier that dictates which objects to publish in the business editor
   * @return custom name supplier
   */
  private static PublishedViewDefNamesSupplier getCustomNameSupplier() {
    // Get the custom name supplier if not yet obtained.
    if (customNameSupplier == null) {
      // supplierInstance will be NULL if never set
      PublishedViewDefNamesSupplier supplierInstance = PublishedViewDefNamesSupplierUtil.getPublishedViewDefNamesSupplier();
      if (supplierInstance != null) {
          customNameSupplier = new AtomicReference(supplierInstance);
          return customNameSupplier.get();
      }
    }
    // if we reach here the supplier is either not yet set (and not configured) or already configured
    return customNameSupplier != null ? customNameSupplier.get() : null;  
  }
  
  /**
  * Get the correct Record name display name for deploy time property.
  * This would fetch the display name from PDef property. If missing and
  * this object has no base object, then take the label of the RecordName
  * attribute on the viewdef.
  * @param vdef - set to the view def of the view object being deployed
  * @param pdvo - set to the pdef view object/record or null if no record found
  * @return - the record name display name to enable at deployment
  */
  public static String getRecordNameDisplayNameForViewObject( ViewDefImpl vdef, PDefViewObject pdvo) {
    String recordNameDisplayName = null;

    if (pdvo != null) {
      PDefAttribute pdvoAttr = pdvo.lookupPersonalizedAttribute(RECORD_NAME_ATTR_NAME);
      if (pdvoAttr != null) {
        String recordNameDisplayNameExpr = (String) pdvoAttr.getProperty("LABEL_ResId");
        if (recordNameDisplayNameExpr != null) {
          String msgId = Helper.parseOutMessageIdFromGlobalResourceBundleReference(recordNameDisplayNameExpr);
          recordNameDisplayName = OverrideBundleUtil.getResourceString(msgId);
        }
      }
    }

    // No PDef label found and no base object: use the label from the viewdef
    CustomObjectTypeStrategy strategy = CustomObjectTypeManager.getObjectStrategyFromViewFullName(vdef.getFullName());
    if ((strategy == null || (strategy.getBaseViewObjectDefinitionFullName() == null)) && recordNameDisplayName == null) {
      AttributeHints attributeHints = vdef.findAttributeDef("RecordName").getUIHelper();
      LocaleContext lctx = Helper.getLocaleContext();
      recordNameDisplayName = attributeHints.getLabel(lctx);
    }
    return recordNameDisplayName;
  }

  /**
  * Get the data URL of the default REST resource of a standard business object published as REST
  * @param boFullName
  * @return data URL, or null for custom objects or objects not published as REST
  */
  public static String getDefaultResourceDataURLOfStandardBO(String boFullName) {    
    String dataURL = null;
    if (!isCustomObject(boFullName) && isViewPublishedAsREST(boFullName)) {
      String defaultResource = (String) getViewPublishedAsRESTInfo(boFullName).get("defaultResource");
      dataURL = BusinessObjectCommonUtil.getURLForRESTResource(defaultResource);
     }
    return dataURL;
  }
}
