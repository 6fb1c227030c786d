package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * RESTApiVOImplProvider implementation for Business Object VO impls.
 */
public class BusinessObjectRESTApiVOImplProvider 
  implements RESTApiVOImplProvider
{  
  public BusinessObjectRESTApiVOImplProvider(ProgrammaticViewObjectImpl voImpl)
  {
    this.voImpl = voImpl;
  }
  
  /**
   * Returns the data of the business object whose api name is the first
   * key value.
   */  
  public List<Map> getUserDataByKey(Key key)
  {
    List<Map> data = new ArrayList<Map>();
    Object objectApiName = key.getKeyValues()[0];
    
    if (objectApiName instanceof String)
    {
      List<Map> prop = getBusinessObjectProperty((String)objectApiName);
      if (!prop.isEmpty())
      {
        // return a read-only view of the first match
        data.add(Collections.unmodifiableMap(prop.get(0)));
      }
    }
    return data;
  }
  
  /**
   * Gets the property map of the business object with the given api name.
   * @return List of matching maps, or an empty list for no match.
   */
  protected List<Map> getBusinessObjectProperty(String objectApiName)
  {
    return BusinessObjectUtil.getCustomizableViewObjectMap(objectApiName);
  }
  
  /** 
   * Get data for a VO by filter. If the master row data provider is a Map,
   * its BusinessObjectEOImpl.AttributesEnum.apiName entry names the parent
   * business object and its children are returned; otherwise the root
   * business objects are returned.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter)
  {
    String parentBusinessObjectApiName = null;
    RowContext rowContext = dataFilter.getRowContext();
   
    if (rowContext != null)
    {
      Object boDataProvider = rowContext.getMasterRowDataProvider();
      if (boDataProvider instanceof Map)
      {
        parentBusinessObjectApiName =
          (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
      }
    }

    if (parentBusinessObjectApiName != null)
    {
      return BusinessObjectUtil.
        getChildCustomizableViewObjectMapForParent(parentBusinessObjectApiName);
    }

    return BusinessObjectUtil.getRootCustomizableViewObjectMap();
  }
 
  private final ProgrammaticViewObjectImpl voImpl;
}
