package oracle.adfinternal.businesseditor.restapi.model.mds.field.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.field.SimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Utility class to manage Business Editor data filters
 * 
 * This class provides methods to create and add a new data filter,
 * to recreate all the data filters belonging to a List View or to remove
 * a data filter
 * 
 */

public final class SimpleFilterUtil implements FieldConstants
{

  private SimpleFilterUtil()
  {
  }
  
  /**
   * Recreates all the data filters configured for the Business Editor List View
   * Data filters and Adf default searh (created from List View with Search feature) are
   * under two different view criteria 
   * 
   * @param am root application module
   * @param vcViewDefFullName Fully qualified viewDef name on which the view criteria will be built
   * @param vcName Name of the view criteria built as the result of this operation
   * @param dataFilters The data filters from which the new data filter must be created
   * @return the executable <code>ViewCriteria</code> for the specified view criteria name
   */  
  public static ViewCriteria createFilter(ApplicationModule am, String vcViewDefFullName, String vcName, RowIterator dataFilters)
  {
    return createFilter(am, vcViewDefFullName, vcName, dataFilters, false);
  }
  
  /**
   * Similar to {@link #createFilter(ApplicationModule, String, String, RowIterator)} but the existing
   * filters are merged with the new ones
   * @see {@link #createFilter(ApplicationModule, String, String, RowIterator, boolean)}
   */  
  public static ViewCriteria addToExistingFilter(ApplicationModule am, String vcViewDefFullName, String vcName, RowIterator dataFilters)
  {
    return createFilter(am, vcViewDefFullName, vcName, dataFilters, true);
  }
  
  /**
   * Recreates all the data filters configured for the Business Editor List View
   * Data filters and Adf default searh (created from List View with Search feature) are
   * under two different view criteria 
   * 
   * @param am root application module
   * @param vcViewDefFullName Fully qualified viewDef name on which the view criteria will be built
   * @param vcName Name of the view criteria built as the result of this operation
   * @param dataFilters The data filters from which the new data filter must be created
   * @param includeExistingFilters True if the existing data filters must be included in the new view criteria created as a result
   * of this operation
   * @return the executable <code>ViewCriteria</code> for the specified view criteria name
   */
  public static ViewCriteria createFilter(ApplicationModule am, String vcViewDefFullName, 
                                          String vcName, RowIterator dataFilters, boolean includeExistingFilters)
  {
    List<Map> simpleFilters = new ArrayList<Map>();
    
    if (dataFilters != null)
    {
      while (dataFilters.hasNext())
      {
        EntityImpl dataFilter = (EntityImpl) dataFilters.next();
        dataFilter.setAttribute(SimpleFilterEOImpl.AttributesEnum.createdFlag.name(), true);
        simpleFilters.add(convertSimpleFilterToMap(dataFilter));
      }
    }
    
    return createFilter(am, vcViewDefFullName, vcName, simpleFilters, includeExistingFilters);
  }

  /**
   * Recreates all the data filters configured for the Business Editor View Data filters.
   * The View Data filters are separated from Adf default searh (created from List View with Search feature) 
   * @param dataFilter Data filter entity from which the new view criteria is built; its transaction
   * provides the root application module
   * @param vcViewDefFullName Fully qualified viewDef name on which the view criteria will be built
   * @param vcName Name of the view criteria built as the result of this operation
   * @return the executable <code>ViewCriteria</code> for the specified view criteria name
   */
  public static ViewCriteria createFilter(EntityImpl dataFilter, String vcViewDefFullName, String vcName)
  {
    List<Map> simpleFilters = new ArrayList<Map>();
    
    dataFilter.setAttribute(SimpleFilterEOImpl.AttributesEnum.createdFlag.name(), true);
    simpleFilters.add(convertSimpleFilterToMap(dataFilter));
    
    return createFilter(dataFilter.getDBTransaction().getRootApplicationModule(), vcViewDefFullName, 
                        vcName, simpleFilters, false);
  }
  
  /**
   * Similar to {@link #createFilter(EntityImpl, String, String)}, but the existing filters are
   * merged with the new one
   */
  public static ViewCriteria addToExistingFilter(EntityImpl dataFilter, String vcViewDefFullName, String vcName)
  {
    List<Map> simpleFilters = new ArrayList<Map>();
    
    dataFilter.setAttribute(SimpleFilterEOImpl.AttributesEnum.createdFlag.name(), true);
    simpleFilters.add(convertSimpleFilterToMap(dataFilter));
    
    return createFilter(dataFilter.getDBTransaction().getRootApplicationModule(), vcViewDefFullName, 
                        vcName, simpleFilters, true);
  }
  
  private static ViewCriteria createFilter(ApplicationModule am, 
                                           String vcViewDefFullName, 
                                           String vcName,
                                           List<Map> dataFilters, 
                                           boolean includeExistingFilter)
  {
      
    List<Map> simpleFilters = new ArrayList<Map>(dataFilters);
    /*
     * When requested, the data filters already configured on the List View
     * are added after the new data filters passed as parameter to this function
     */
    if (includeExistingFilter)
    {
      DataFilterHelper helper = new DataFilterHelper(am, vcViewDefFullName, vcName);
      simpleFilters.addAll(helper.getDataFilters());
    }
    
    ViewCriteria dataFilterViewCriteria = DynamicChoiceListUtil.ensureFreshDataFilterViewCriteriaFor(am, vcViewDefFullName, vcName);
    return updateViewCriteria(dataFilterViewCriteria, vcViewDefFullName, simpleFilters);
  }
  
  /**
   * Removes and replaces an existing data filter
   * @param simpleFilter data filter to replace
   * @param vcViewDefFullName view definition full name
   * @param viewCriteriaName view criteria name
   * @return the refreshed view definition object, or null if the data filter was not found
   */
  public static PDefViewObject replaceDataFilter(EntityImpl simpleFilter, String vcViewDefFullName, String viewCriteriaName)
  {
    return replaceFilter(simpleFilter, vcViewDefFullName, viewCriteriaName, true);
  }
  
  /**
   * Removes an existing data filter
   * @param simpleFilter data filter to remove
   * @param vcViewDefFullName view definition full name
   * @param viewCriteriaName view criteria name
   * @return the refreshed view definition object, or null if the data filter was not found
   */
  public static PDefViewObject removeDataFilter(EntityImpl simpleFilter, String vcViewDefFullName, String viewCriteriaName)
  {
    return replaceFilter(simpleFilter, vcViewDefFullName, viewCriteriaName, false);
  }
  
  private static PDefViewObject replaceFilter(EntityImpl simpleFilter, String vcViewDefFullName, String viewCriteriaName, boolean replaceFilter)
  {  
    DataFilterHelper helper = new DataFilterHelper(simpleFilter.getDBTransaction().getRootApplicationModule(), vcViewDefFullName, viewCriteriaName);
    List<Map> dataFilters = helper.getDataFilters();
    
    int filterToBeRemovedIdx = getFilterIndex(dataFilters, (String) simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.id.name())); 
    if (filterToBeRemovedIdx > -1) 
    {
      dataFilters.remove(filterToBeRemovedIdx);
          
      if (replaceFilter)
        dataFilters.add(filterToBeRemovedIdx, convertSimpleFilterToMap(simpleFilter));
      
      PDefViewObject listViewPDef = replaceFilter(simpleFilter, vcViewDefFullName, viewCriteriaName, dataFilters);
      return listViewPDef;
    }
    return null;
  }
  
  private static int getFilterIndex(List<Map> dataFilters, String filterId)
  {
    for (int i=0; i < dataFilters.size(); i++)
    {
      if (filterId.equals(dataFilters.get(i).get(SimpleFilterEOImpl.AttributesEnum.id.name())))
        return i;
    }
    
    return -1;
  }
  
  private static PDefViewObject replaceFilter(EntityImpl eoImpl, String vcViewDefFullName, String vcName, List<Map> dataFilters)
  {
    PDefViewObject vcViewPDef = PDefViewObject.findDefObject(vcViewDefFullName);
    vcViewPDef.setEditable(true);
    
    ViewCriteria vc = getDataFilterViewCriteria(eoImpl, vcViewDefFullName, vcName);
    updateViewCriteria(vc, vcViewDefFullName, dataFilters);
    
    vcViewPDef.getViewCriteriaManager().putViewCriteria(vc.getName(), vc);
    
    return vcViewPDef;
  }
  
  private static ViewCriteria getDataFilterViewCriteria(EntityImpl eoImpl, String vcViewDefFullName, String vcName)
  {
    ViewObject vo = DynamicChoiceListUtil.createDataFilterViewObjectForViewDef(eoImpl.getDBTransaction().getRootApplicationModule(), vcViewDefFullName);
    ViewCriteriaManager vcm = vo.getViewCriteriaManager();
    
    return vcm.getViewCriteria(vcName);    
  }
  
  private static ViewCriteria updateViewCriteria(ViewCriteria dataFilterViewCriteria, String listViewDefFullName, List<Map> dataFilters)
  {
    clearViewCriteria(dataFilterViewCriteria);
    dataFilterViewCriteria.setConjunction(1);
    ViewCriteriaRow vcRow = dataFilterViewCriteria.createViewCriteriaRow();
    vcRow.setConjunction(1);
    dataFilterViewCriteria.add(vcRow);
    ViewDefImpl listViewDef = ViewDefImpl.findDefObjectWithCustomizer(listViewDefFullName);

    for (Map dataFilter : dataFilters)
    {
      addViewCriteriaItem(vcRow, dataFilter, listViewDef);
    }
    
    return dataFilterViewCriteria;
  }
  
  private static void clearViewCriteria(ViewCriteria vc)
  {
    vc.removeAllElements();
    vc.removeProperty("__internal__ignoreNullBindVarValues");
    vc.removeProperty("__internal__VC_GROOVY_EXPRESSION");
  }
  
  private static void addViewCriteriaItem(ViewCriteriaRow vcRow, Map dataFilter, ViewDefImpl listViewDef)
  {
    String attrName = (String) dataFilter.get(SimpleFilterEOImpl.AttributesEnum.searchFieldApiName.name());
    ViewCriteriaItem vcItem = new ViewCriteriaItem(attrName, vcRow);
    vcItem.setRemovable(true);
    vcItem.setValue(0, dataFilter.get(SimpleFilterEOImpl.AttributesEnum.value1.name()));
    if (dataFilter.get(SimpleFilterEOImpl.AttributesEnum.value2.name()) != null)
      vcItem.setValue(1, dataFilter.get(SimpleFilterEOImpl.AttributesEnum.value2.name()));
    vcItem.setOperator((String) dataFilter.get(SimpleFilterEOImpl.AttributesEnum.operatorValue.name()));
    
    /*
     * The getCompOper may return null value if the stored operator in the simple filter
     * model is wrong.
     */
    if (vcItem.getCompOper() == null)
    {
      JboException ex = new InvalidOperException(CSMessageBundle.class, 
                                                 "29144", 
                                                 new Object[]{attrName, vcItem.getOperator()}); 
      ex.setProperty("SYSTEM_ERROR", false);
      throw ex;
    }
    
    if (isCharType(listViewDef, (String) dataFilter.get(SimpleFilterEOImpl.AttributesEnum.searchFieldApiName.name())))
    {
      vcItem.setUpperColumns(!((Boolean)dataFilter.get(SimpleFilterEOImpl.AttributesEnum.matchCase.name())).booleanValue());
    }
    
    vcItem.setProperty("ExtnSimpleFilterId", dataFilter.get(SimpleFilterEOImpl.AttributesEnum.id.name()));
    vcRow.addCriteriaItem(attrName, vcItem);
    vcItem.getViewCriteriaRow().setConjunction(1);
  }
  
  private static boolean isCharType(ViewDefImpl listViewDef, String searchFieldApiName)
  {
    ViewAttributeDefImpl searchField = (ViewAttributeDefImpl) listViewDef.findAttrDefIncludingPDef(searchFieldApiName);
    return JboTypeMap.isCharType(searchField.getSQLType());
  }
  
  private static Map convertSimpleFilterToMap(EntityImpl simpleFilter)
  {
    Map filter = new HashMap();
    filter.put(SimpleFilterEOImpl.AttributesEnum.id.name(), simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.id.name()));
    filter.put(SimpleFilterEOImpl.AttributesEnum.searchFieldApiName.name(), simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.searchFieldApiName.name()));
    filter.put(SimpleFilterEOImpl.AttributesEnum.value1.name(), simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.value1.name()));
    filter.put(SimpleFilterEOImpl.AttributesEnum.value2.name(), simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.value2.name()));
    filter.put(SimpleFilterEOImpl.AttributesEnum.matchCase.name(), simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.matchCase.name()));
    filter.put(SimpleFilterEOImpl.AttributesEnum.operatorValue.name(), simpleFilter.getAttribute(SimpleFilterEOImpl.AttributesEnum.operatorValue.name()));
    
    return filter;
  }
  
}
