/*
 * Read-only REST provider that lists the creatable properties of one data type. The type is named
 * by the master row. The name is read from the master row's data map and looked up in the
 * DataTypeFactory registry. The matching handler's create list is turned into one row per
 * property, each holding the type name, the property name and a required flag. POST and PUT throw,
 * and lookup by key returns nothing, so rows come only through the filtered read.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.datatypes.DataTypesEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.datatypes.PropertiesAvailableForCreateVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeFactory;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class PropertiesAvailableForCreateRESTApiImplProvider extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider {
  /**
   * Set only by the view-object constructor; the entity constructor leaves it null.
   */
  private final ProgrammaticViewObjectImpl voImpl;

  public PropertiesAvailableForCreateRESTApiImplProvider(ProgrammaticEntityImpl programmaticEntityImpl) {
    super(programmaticEntityImpl);
    voImpl = null;
  }


  public PropertiesAvailableForCreateRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
    super(null);
    this.voImpl = voImpl;
  }

  
  @Override
  public MacroCommand getPOSTCommand() {
    // Rejects creates and updates, since the resource only lists properties.
    throw new UnsupportedOperationException();
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    throw new UnsupportedOperationException();
  }

  
  @Override 
  public List<Map> getUserDataByKey(Key key) {
    // Lookup by key yields no rows; rows come only from the filtered read below.
    return Collections.emptyList();
  }


  @Override 
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
  
    List<Map> retList = new ArrayList<Map>();
    String dataTypeName = null;
    
    RowContext rowContext = dataFilter.getRowContext();
    
    // The data type name comes from the master row.
    Object boDataProvider = rowContext.getMasterRowDataProvider();
    // If the master data is missing or is not a Map, the name stays null and an empty list is
    // returned.
    if (boDataProvider instanceof Map) {
      dataTypeName = (String)((Map)boDataProvider).get(DataTypesEOImpl.AttributesEnum.name.name());
    }
    
    if (dataTypeName != null) {
      Map<String, BaseDataType> typeMaps = DataTypeFactory.getInstance().getDataTypes();
      BaseDataType handler = typeMaps.get(dataTypeName);
      
      // An unknown type name or a null create list also gives an empty result.
      if (handler != null && handler.getPropertiesAvailableForCreate() != null) {
        List<Enum> requiredList = handler.getRequiredProperties();
        for (Enum e: handler.getPropertiesAvailableForCreate()) {
          Map<String, Object> map = new HashMap<String, Object>();
          map.put(PropertiesAvailableForCreateVORowImpl.AttributesEnum.dataTypeName.name(), dataTypeName);
          map.put(PropertiesAvailableForCreateVORowImpl.AttributesEnum.name.name(), e.name());
          // The flag is true only when the property is in the handler's required list; a null
          // required list marks every row false.
          map.put(PropertiesAvailableForCreateVORowImpl.AttributesEnum.required.name(), requiredList != null && requiredList.contains(e) ? true : false);
          retList.add(map);
        }
      }
    }
    return retList;
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    // Logging from this provider is filed under the DataTypes area.
    return RESTBusinessEditorLogger.RESTFunctionalArea.DataTypes;

  }
}
