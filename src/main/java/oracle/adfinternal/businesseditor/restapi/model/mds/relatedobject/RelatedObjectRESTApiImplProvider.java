package oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.PublishedViewDefNamesSupplierUtil;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.syscatext.views.AutomaticallyIncludeCustomObjects;
import oracle.adf.businesseditor.syscatext.views.PublishedViewDefNamesSupplier;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.NoDefException;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Provides rest api for related object resource.
 */

public class RelatedObjectRESTApiImplProvider extends BusinessObjectRESTApiVOImplProvider
{

  public RelatedObjectRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl)
  {
    super(voImpl);
  }

  /**
   * Returns a Map of name, value pair for Related Object attributes
   * @param objectApiName
   * @return map of object names
   */  
  @Override
  protected List<Map> getBusinessObjectProperty(String objectApiName)
  {
    return getPublishedViewObjectMap(objectApiName);
  }


  /**
   * Returns a list of all related objects and their properties
   */  
  public List<Map> getUserDataForResources(DataFilter dataFilter)
  {
    return getPublishedViewObjectMap(null);
  }

  /**
   * Returns the list of published related objects and their names, limited to the
   * object with the given api name if one is specified.
   */  
  private List<Map> getPublishedViewObjectMap(String objectApiName)
  {
    Collection<String> defNames = getPublishedViewDefNames();
    List<Map> retList = new ArrayList<Map>();

    Map<String, Map<String, Object>> viewMap = BusinessObjectUtil.getObjectInfoMap();
    for (String defName : defNames )
    {
      Map<String,Object> objectInfoMap = viewMap.get(defName);
      String apiName = (objectInfoMap!=null) ? (String)objectInfoMap.get(BusinessObjectEOImpl.AttributesEnum.apiName.name()): null;
      
      if (apiName == null)
      {
        // Custom object does not have api name defined
        apiName = BusinessObjectNameUtil.objectApiNameFromFullName(defName);
        if (objectInfoMap != null)
          objectInfoMap.put(BusinessObjectEOImpl.AttributesEnum.apiName.name(), apiName );
      }
      // filter objects based on objectApiName if one is specified
      if (objectApiName != null && !objectApiName.equals(apiName))
        continue;

      retList.add(getBusinessObjectMap(objectInfoMap, defName, apiName));

      // If we are looking for a single name, then we can stop searching. (Since object name is unique).
      if (objectApiName != null)
        break;
    }
    
    return retList;      
  }

  /*
   * Returns a list of views that are published
   */
  private Collection<String> getPublishedViewDefNames()
  {
      // determine whether to include all customizeable objects
      PublishedViewDefNamesSupplier customNameSupplier = PublishedViewDefNamesSupplierUtil.getPublishedViewDefNamesSupplier();
      Collection<String> allObjectNames = (customNameSupplier == null || 
                                           customNameSupplier instanceof AutomaticallyIncludeCustomObjects)?  BusinessObjectUtil.getCustomizeableViewObjectNames() : null;
      
      return PublishedViewDefNamesSupplierUtil.getPublishedViewDefNames(allObjectNames, false, true);
  }

  private Map<String, Object> getBusinessObjectMap(Map<String,Object> objectInfoMap, String defName, String apiName)
  {
    String name = (objectInfoMap!=null) ? (String)objectInfoMap.get(BusinessObjectEOImpl.AttributesEnum.name.name()): null;
    if (name == null)
    {
      // Custom object does not have name defined
      name = BusinessObjectNameUtil.getLogicalObjectName(defName);
      if (objectInfoMap != null)
        objectInfoMap.put(BusinessObjectEOImpl.AttributesEnum.name.name(), name);
    }

    Map<String, Object> map = new HashMap<String, Object>();
    map.put(BusinessObjectEOImpl.AttributesEnum.apiName.name(), apiName );
    map.put(BusinessObjectEOImpl.AttributesEnum.name.name(), name);
    map.put(BusinessObjectEOImpl.AttributesEnum.fullName.name(),defName);
    map.put(BusinessObjectEOImpl.AttributesEnum.displayLabel.name(),Helper.getDefLabel(getViewDef(defName)));
    return map;
  }

  
  private static ViewDefImpl getViewDef(String viewDefFullName)
  {
    ViewDefImpl v = null;
    try
    {
      v =  ViewDefImpl.findDefObject(viewDefFullName);
    }
    catch (NoDefException ex)
    {
    }

    return v;
  }

}
