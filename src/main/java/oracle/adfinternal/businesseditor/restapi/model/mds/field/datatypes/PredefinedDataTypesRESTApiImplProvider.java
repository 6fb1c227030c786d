/*
 * Serves the predefined data types from DataTypeFactory's getPredefinedDataTypes map as read-only
 * rows for a programmatic view object. Each row has the same three entries as the general data
 * types rows: the name, the handler instance's runtime class name and the storage logical type. A
 * lookup by key yields at most one row, and listing yields a row for each predefined type. The
 * class stands alone without a provider base class and is built only from a view object.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.datatypes.DataTypesEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeFactory;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class PredefinedDataTypesRESTApiImplProvider implements RESTApiVOImplProvider {
 
    

  private final ProgrammaticViewObjectImpl voImpl;

  public PredefinedDataTypesRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
    this.voImpl = voImpl;
  }

  /**
   * Treats the first key value as a String type name and returns an empty list for a null or empty
   * name or one absent from the predefined map, otherwise a single row.
   */
  public List<Map> getUserDataByKey(Key key) {
    List<Map> data = new ArrayList<Map>(1);
    String name = (String)key.getKeyValues()[0];
    
    if ((name == null) || name.isEmpty()) {
      return data;
    }
    
    // Only the predefined map is searched here, so any name outside it produces no row.
    BaseDataType type = DataTypeFactory.getInstance().getPredefinedDataTypes().get(name);
    
    if (type != null) {
      Map<String, Object> map = new HashMap<String, Object>(3);
      map.put(DataTypesEOImpl.AttributesEnum.name.name(), name);
      map.put(DataTypesEOImpl.AttributesEnum.handlerClass.name(), type.getClass().getName());
      map.put(DataTypesEOImpl.AttributesEnum.storageLogicalType.name(),
              type.getStorageLogicalType());
      data.add(map);
    }
    return data;
  }

  /**
   * Returns a row for every predefined type in map iteration order, whatever filter is passed.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter) {

    Map<String, BaseDataType> typeMaps = DataTypeFactory.getInstance().getPredefinedDataTypes();
    List<Map> retList = new ArrayList<Map>(typeMaps.size());
    for (String key : typeMaps.keySet()) {
      BaseDataType type = typeMaps.get(key);
        Map<String, Object> map = new HashMap<String, Object>(3);
        map.put(DataTypesEOImpl.AttributesEnum.name.name(), key);
        map.put(DataTypesEOImpl.AttributesEnum.handlerClass.name(), type.getClass().getName());
        map.put(DataTypesEOImpl.AttributesEnum.storageLogicalType.name(),
                type.getStorageLogicalType());
        retList.add(map);
      }
    return retList;
  }

  /**
   * Uses the same DataTypes area as the general data types provider. With no base class, this is a
   * plain protected method rather than an override.
   */
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.DataTypes;

  }
}
