/*
 * Lists the fields of one field set for a REST API, as rows marking each business object field
 * visible or not. The master row, a field set row map, supplies the set name and the business
 * object names. Every attribute of the business object becomes a row, and a field counts as
 * visible when the field set's PDef view object does not list it among its personalized
 * attributes. Custom business objects contribute only their PDef attributes, while others
 * contribute all attribute definitions including PDef ones. The provider also builds POST and PUT
 * commands over the inherited eoImpl.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.post.POSTFieldSetField;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.put.PUTFieldSetField;
import oracle.jbo.AttributeDef;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;

public class FieldSetsFieldsImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {

  /**
   * Filled only by the view-object constructor; null when the provider wraps an entity.
   */
  protected final ProgrammaticViewObjectImpl voImpl;

  public FieldSetsFieldsImplProvider(ProgrammaticViewObjectImpl voImpl) {
    super((ProgrammaticEntityImpl)null);
    this.voImpl = voImpl;
  }

  public FieldSetsFieldsImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.FieldSetsFields;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    return new POSTFieldSetField((FieldSetFieldsEOImpl)eoImpl, null);
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    return new PUTFieldSetField((FieldSetFieldsEOImpl)eoImpl);
  }

  /**
   * Key lookup returns no rows; field rows are produced only by getUserDataForResources.
   */
  public List<Map> getUserDataByKey(Key key) {
    return Collections.emptyList();
  }

  /**
   * Returns an empty list when the master row is not a Map or the field set has no PDef view
   * object. Otherwise it returns exactly one row per business object attribute.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    RowContext rowContext = dataFilter.getRowContext();
    List<Map> vals = new ArrayList<Map>();

    Object boDataProvider = rowContext.getMasterRowDataProvider();

    if (boDataProvider instanceof Map) {
      // These keys match the ones FieldSetsImplProvider puts in its row maps, so a field set row
      // from there can serve as this master row.
      String fieldSetName = (String)((Map)boDataProvider).get(FieldSetsVORowImpl.AttributesEnum.name.name());
      String boApiName = (String)((Map)boDataProvider).get(FieldSetsVORowImpl.AttributesEnum.businessObjectApiName.name());
      String boFullName = (String)((Map)boDataProvider).get(FieldSetsVORowImpl.AttributesEnum.businessObjectFullName.name());
      
      ViewDefImpl boViewDef =  ViewDefImpl.findDefObject(boFullName); //retrieve the business object view def
      
      //retrieve all the fields of the business object (depending on whether it is a custom business object 
      //or not we need to include in the list or not the inherited attributes)
      AttributeDef[] attrDefs = null;
      
      // The custom-object check is made on the full name alone and selects which attribute list is
      // enumerated.
      if (BusinessObjectUtil.isCustomObject(boFullName)) {
        attrDefs = FieldUtil.getPDefAttrs(boViewDef);
      }
      else {
        attrDefs = FieldUtil.getAttributeDefsIncludingPDefAttrs(boViewDef);
      }
      
      //retrieve the Pdef view object for the field set
      PDefViewObject fieldSetPDef = FieldSetUtil.getFieldSetPDefViewObject(fieldSetName, boFullName);
      
      // Without a PDef for the field set, no rows are returned even though the attribute list was
      // already built.
      if (fieldSetPDef != null) {
        //retrieve the personalized attributes of the Pdef view object
        ArrayList<PDefAttribute> fieldSetAttrDefs = fieldSetPDef.getPersonalizedAttributes();
        // A set of personalized names gives constant-time membership checks in the loop below, and
        // duplicate names collapse.
        HashSet<String> fieldSetAttrs = new HashSet<String>();
        
        for (PDefAttribute attr : fieldSetAttrDefs) {
          fieldSetAttrs.add(attr.getName());
        }
        
        // For example, attributes [A, B, C] with personalized {B} give rows A visible, B hidden, C
        // visible.
        for (AttributeDef attr : attrDefs) {
          //a field is visible if it is not present in the list of personalized attributes of the Pdef view object
          boolean visible = !fieldSetAttrs.contains(attr.getName());
          vals.add(getUserDataMap(attr.getName(), fieldSetName, boApiName, boFullName, visible));
        } 
      }
    }
    return vals;
  }

  /**
   * The visibility flag is boxed to a Boolean under the visible key; the field name is stored as
   * apiName.
   */
  private Map<String, Object> getUserDataMap(String name, String fieldSet, String businessObjectApiName, 
                                             String businessObjectFullName, boolean visibility) {
    Map<String, Object> map = new HashMap<String, Object>();

    map.put(FieldSetFieldsVORowImpl.AttributesEnum.apiName.name(), name);
    map.put(FieldSetFieldsVORowImpl.AttributesEnum.fieldSet.name(), fieldSet);
    map.put(FieldSetFieldsVORowImpl.AttributesEnum.businessObjectApiName.name(), businessObjectApiName);
    map.put(FieldSetFieldsVORowImpl.AttributesEnum.businessObjectFullName.name(), businessObjectFullName);
    map.put(FieldSetFieldsVORowImpl.AttributesEnum.visible.name(), visibility);

    return map;
  }

}
