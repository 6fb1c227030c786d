package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.field.SimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Helper class that populates the data filter for a field.
 *
 */
public class DataFilterHelper implements FieldConstants  {

  // data filter
  private final ViewCriteria vc;
  
  public DataFilterHelper(FieldEOImpl field) {
    this(field.getDBTransaction().getRootApplicationModule(),
         getLOVViewDefFullName(field.getbusinessObjectFullName(), field.getapiName()),
         Helper.getDataFilterViewCriteriaNameFor(field.getbusinessObjectFullName(), field.getapiName()));      
  }

  public DataFilterHelper(ApplicationModule am, String vcViewDefFullName, String viewCriteriaName) {
    ViewObject vo = DynamicChoiceListUtil.
                        createDataFilterViewObjectForViewDef(am, vcViewDefFullName);
    vc = vo.getViewCriteriaManager().getViewCriteria(viewCriteriaName);  
  }
  
    
  public DataFilterHelper(ViewCriteria vc) {
    this.vc = vc;
  }
    
  /**
   * Returns a list of data filters used by the field
   */
  public List<Map> getDataFilters() {
    if ((this.vc == null) || (this.vc.getProperty("__internal__VC_GROOVY_EXPRESSION") != null)) {
      return Collections.emptyList();
    }

    List<ViewCriteriaItem> crItems = getAllViewCriteriaItems(this.vc);
    return convertViewCriteriaItemsToDataFilters(crItems);
  }

  /**
   * Checks whether the data filter, or one of its nested view criterias,
   * contains a view criteria item with a custom simple filter id.
   * Returns false when there is no data filter or it is a groovy expression filter.
   * @return true if a custom simple filter id is present
   */
  public boolean isCustomSimpleDataFilter() {
    if ((this.vc == null) || (this.vc.getProperty("__internal__VC_GROOVY_EXPRESSION") != null)) {
      return false;
    }
    if (isCustomSimpleDataFilter(this.vc)) {
      return true;
    } else {
      HashMap<String, ViewCriteria> nestedVcs = this.vc.getNestedViewCriteria(null);
      if (nestedVcs != null) {
        for (ViewCriteria nestedVc : nestedVcs.values()) {
          if (isCustomSimpleDataFilter(nestedVc)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private boolean isCustomSimpleDataFilter(ViewCriteria viewCriteria) {
    for (Object row : viewCriteria.getRows()) {
      for (ViewCriteriaItem item : ((ViewCriteriaRow) row).getCriteriaItems()) {
        if (item.getProperty("ExtnSimpleFilterId") != null) {
          return true;
        }
      }
    }
    
    return false;
  }

  /**
   * Returns the view definition that is referred to the dynamic list of the attribute.
   * @param viewDefFullName
   * @param attrName
   * @return
   */
  public static String getLOVViewDefFullName(String viewDefFullName, String attrName) {
    try {
      ViewDefImpl v = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);

      try {
        ViewAttributeDefImpl vadef = (ViewAttributeDefImpl) v.findAttributeDef(attrName);
        String type = DataTypeLogic.getLogicalType(vadef);
        if (!"Lookup".equals(type)) {
          return null;
        }
        return DataTypeLogic.getDynamicChoiceReferenceType(vadef);
      } catch (NoDefException ex) {
        // for fk attributes
        ViewAttributeDefImpl vadef =
          (ViewAttributeDefImpl) v.findAttrDefIncludingPDef(attrName);
        String type = DataTypeLogic.getLogicalType(vadef);
        if ("Lookup".equals(type)) {
          EntityDefImpl eodef =
            BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(viewDefFullName);
          AttributeDefImpl pdeoAttr =
            (AttributeDefImpl) eodef.findAttrDefIncludingPDef(attrName);
          return (String) pdeoAttr.getProperty("LookupType");
        }

        return null;
      }
    } catch (NoDefException ex) {
      // VO not found
      return null;
    }
  }
  
  /**
   * Returns a list of {@link ViewCriteriaItem} associated with the View Criteria as well as
   * its associated nested View Criterias
   * @param vc
   * @return
   */
  private List<ViewCriteriaItem> getAllViewCriteriaItems(final ViewCriteria vc) {
    List<ViewCriteriaItem> crItems = new ArrayList<ViewCriteriaItem>();
    crItems.addAll(getViewCriteriaItems(vc));

    HashMap<String, ViewCriteria> nestedVcs = vc.getNestedViewCriteria(null);
    if (nestedVcs != null) {
      for (ViewCriteria nestedVc : nestedVcs.values()) {
        crItems.addAll(getViewCriteriaItems(nestedVc));
      }
    }

    return crItems;
  }

  /**
   * Returns a list of {@link ViewCriteriaItem} associated with the specified View Criteria
   * @param vc
   * @return
   */
  private List<ViewCriteriaItem> getViewCriteriaItems(ViewCriteria vc) {
    List<ViewCriteriaItem> crItems = new ArrayList<ViewCriteriaItem>();
    for (Object row: vc.getRows()) {
      ViewCriteriaRow vcRow = (ViewCriteriaRow)row;
      crItems.addAll(vcRow.getCriteriaItems());
    }

    return crItems;
  }

  /**
   * Converts the passed in list of {@link ViewCriteriaItem} to a list of data filter information
   * @see #convertViewCriteriaItemToDataFilter(ViewCriteriaItem)
   *
   * @param crItems
   * @return
   */
  private List<Map> convertViewCriteriaItemsToDataFilters(List crItems) {
    List<Map> dfs = new ArrayList<Map>();

    // Gather the lookup foreign key view criteria items to a map
    // with key as the lookup attribute name and value as a list
    // of foreign key attributes. The grouped items are skipped
    // when converting the remaining items.
    Map<String, List<ViewCriteriaItem>> lookupItems = new HashMap<String, List<ViewCriteriaItem>>();
    List<ViewCriteriaItem> groupedItemsToSkip = new ArrayList<ViewCriteriaItem>();
    groupLookupViewCriteriaItems(crItems, lookupItems, groupedItemsToSkip);
    
    doConvertViewCriteriaItemsToDataFiltersInternal(crItems, dfs, lookupItems, groupedItemsToSkip);

    return dfs;
  }

  /**
   * Gathers the lookup foreign key view criteria items to a map
   * with key as the lookup attribute name and value as a list
   * of foreign key attributes.
   *
   * @param crItems
   * @param lookupItems
   * @param groupedItemsToSkip
   */
  private void groupLookupViewCriteriaItems(List crItems, Map<String, List<ViewCriteriaItem>> lookupItems,
                                          List<ViewCriteriaItem> groupedItemsToSkip) {
    for (ViewCriteriaItem crItem: (List<ViewCriteriaItem>) crItems) {
      String lookupItemName =
        (String) crItem.getAttributeDef().getProperty("__LookupAttrName__");
      if (lookupItemName != null) {
        List<ViewCriteriaItem> listLookupFkItems = lookupItems.get(lookupItemName);
        if (listLookupFkItems == null) {
          listLookupFkItems = new ArrayList<ViewCriteriaItem>();
          lookupItems.put(lookupItemName, listLookupFkItems);
        }

        listLookupFkItems.add(crItem);

        // Skip this foreign key attribute when converting to data filter
        groupedItemsToSkip.add(crItem);
      }
    }
  }


  /**
   * Does the get of data filter information.
   *
   * @param crItems
   * @param dataFilters
   * @param lookupItems
   * @param groupedItemsToSkip
   */
  private void doConvertViewCriteriaItemsToDataFiltersInternal(List crItems,
                                                               List<Map> dataFilters,
                                                               Map<String, List<ViewCriteriaItem>> lookupItems,
                                                               List<ViewCriteriaItem> groupedItemsToSkip) {

    for (Object item: crItems) {
      if (item instanceof ViewCriteriaItem &&
          !(item instanceof ViewCriteriaItemCompound)) {
        ViewCriteriaItem crItem = (ViewCriteriaItem)item;
        if (groupedItemsToSkip.contains(crItem)) {
          continue;
        }

        dataFilters.add(convertViewCriteriaItemToDataFilter(crItem));
      }
    }

    for (Map.Entry<String, List<ViewCriteriaItem>> entry : lookupItems.entrySet()) {
      String lookupAttrName = entry.getKey();
      List<ViewCriteriaItem> lookupFkItems = entry.getValue();
      Map df = convertLookupFKViewCriteriaItemsToLookupDataFilter(lookupAttrName,
                                                                  lookupFkItems);
      if (df != null) {
        dataFilters.add(df);
      }
    }
  }

  /**
   * Converts the passed in a {@link ViewCriteriaItem} to a data filter information
   *
   * @param crItem
   * @return
   */
  private Map convertViewCriteriaItemToDataFilter(ViewCriteriaItem crItem) {
    String dataFilterAttrName = crItem.getAttributeDef().getName();

    Object[] values = getValuesFromViewCriteriaItem(crItem);

    String filterId = (String)crItem.getProperty("ExtnSimpleFilterId");
    boolean isExistingFilterId = (filterId != null); 
    if (filterId == null) {
      String vcrowName = crItem.getViewCriteriaRow().getName();
       String vcrowNum =
         (vcrowName != null && vcrowName.length() > VCROW_LENGTH) ? crItem.getViewCriteriaRow().getName().substring(VCROW_LENGTH) :
         vcrowName;
       filterId = dataFilterAttrName + vcrowNum;
    }

    Map dataFilter =
      getUserDataMap(dataFilterAttrName, crItem.getOperator(),  values,
                     !crItem.isUpperColumns(), filterId, isExistingFilterId);
    return dataFilter;
  }

  /**
   * Gets the values from the {@link ViewCriteriaItem}
   * @param crItem
   * @return
   */
  private Object[] getValuesFromViewCriteriaItem(ViewCriteriaItem crItem) {
    Object[] values = new Object[crItem.getValueCount()];
    for (int i = 0; i < crItem.getValueCount(); i++) {
      values[i] = crItem.getValue(i);
    }

    return values;
  }

  /**
   * Converts the list of {@link ViewCriteriaItem} specific to foreign key lookup attributes
   * to a data filter information for the lookup attribute
   * @param dataFilterAttrName
   * @param crItems
   * @return
   */
  private Map convertLookupFKViewCriteriaItemsToLookupDataFilter(String dataFilterAttrName,
                                                                 List<ViewCriteriaItem> crItems) {

    // Get the foreign key attribute list
    int crItemsSize = crItems.size();
    if (crItemsSize >= 0) {
      // Get the foreign key attribute from one of the view criteria items
      AttributeDef lookupFKAttrDef = crItems.get(0).getAttributeDef();
      // Form key from the various values of foreign key values
      Object[] values = new Object[crItemsSize];

      // Get the foreign key attributes from the view definition
      ViewDefImpl viewDef =
        (ViewDefImpl)((ViewObjectImpl)crItems.get(0).getViewCriteria().getViewObject()).getDef();
      java.util.List<String> fkAttrNames =
          Helper.getLookupForeignKeyAttrNamesFromFKAttr(viewDef,
                                                        lookupFKAttrDef);

      int fkAttrNameSize = fkAttrNames.size();
      String operator = null;
      String filterId = null;
      boolean isExistingFilterId = true;
      for (int i = 0; i < fkAttrNameSize; i++) {
        String fkAttrName = fkAttrNames.get(i);
        // Find the matching foreign key attribute in the view criteria items
        // to get the value.
        for (int j = 0; j < crItemsSize; j++) {
          ViewCriteriaItem crItem = crItems.get(j);
          AttributeDef attrDef = crItem.getAttributeDef();
          if (operator == null &&
              Helper.isDisplayedLookupForeignKey(attrDef)) {
            operator = crItem.getOperator();
            filterId = (String)crItem.getProperty("ExtnSimpleFilterId");
            if (filterId == null) {
              filterId = dataFilterAttrName + "_" + crItem.getViewCriteriaRow().getName();
              isExistingFilterId = false;
            }
          }
          if (attrDef.getName().equals(fkAttrName)) {
              Object[] criteriaValues =
                  getValuesFromViewCriteriaItem(crItem);
              values[i] =
                  (criteriaValues != null && criteriaValues.length > 0 ?
                   criteriaValues[0] : null);
          }
        }
      }

      Object[] valueForCriteria = criteriaValueKey(values);
      return getUserDataMap(dataFilterAttrName, operator, valueForCriteria, true,
                            filterId, isExistingFilterId);
    }

    return null;
  }

  /**
   *
   * @param searchFieldApiNameValue
   * @param operator
   * @param values filter values; may be null when there are none
   * @param isMatchCase
   * @param filterId
   * @param isExistingFilterId
   * @return
   */
  private Map getUserDataMap(String searchFieldApiNameValue,
                             String operator,
                             Object[] values,
                             boolean isMatchCase,
                             String filterId,
                             boolean isExistingFilterId) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(SimpleFilterEOImpl.AttributesEnum.id.name(), filterId);
    map.put(SimpleFilterEOImpl.AttributesEnum.searchFieldApiName.name(),
            searchFieldApiNameValue);
    map.put(SimpleFilterEOImpl.AttributesEnum.operatorValue.name(), operator);
    if (values != null && values.length > 0) {
      map.put(SimpleFilterEOImpl.AttributesEnum.value1.name(), values[0]);
    }
    if (values != null && values.length > 1) {
      map.put(SimpleFilterEOImpl.AttributesEnum.value2.name(), values[1]);
    }
    map.put(SimpleFilterEOImpl.AttributesEnum.matchCase.name(), isMatchCase);
    map.put("ExtnSimpleFilterId", isExistingFilterId);
    return map;
  }
  
    private Object[] criteriaValueKey(Object[] values) {
      if (values != null) {
          for (Object value: values) {
            if (value != null) {
                return new Object[] { new Key(values) };
            }
        }
      }

        return null;
    }
  
}
