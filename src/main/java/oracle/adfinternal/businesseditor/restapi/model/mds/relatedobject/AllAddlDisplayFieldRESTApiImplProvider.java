package oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject;

import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Provides information for defined additional display fields on business objects.
 */
public class AllAddlDisplayFieldRESTApiImplProvider extends FieldRESTApiVOImplProvider
{
  public AllAddlDisplayFieldRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl)
  {
    super(voImpl);
  }


  /**
   * @param attrDef single attribute def
   * @param viewDefFullName
   * @return true if this attribute should be included in api.  
   */
  protected boolean shouldAttributeBeInList(ViewAttributeDefImpl attrDef, String viewDefFullName )
  {
	if (!super.shouldAttributeBeInList(attrDef, viewDefFullName))
	    return false;
    // Filter out non display fields, fields for internal use
    if (Helper.isDisplayTypeHidden(attrDef))
      return false;

    return true;
  }

  /**
   * Returns a Map of name, value pair for FieldEO attributes
   * @param attrDef
   * @param map
   * @return new map
   */
  protected Map getFieldProperty(ViewAttributeDefImpl attrDef, Map<String, Object> map)
  {
    String attrName = attrDef.getName();
    FieldProperties helper = new FieldProperties(attrDef.getViewDef(), attrName);
    
    // use name without prefix for CEAs instead of using the prefixed value 
    map.put(FieldEOImpl.AttributesEnum.name.name(), FieldUtil.isCustomAttribute(attrDef)? FieldCommonUtil.attrNameFromApiName(attrName): attrName);
    map.put(FieldEOImpl.AttributesEnum.displayLabel.name(), helper.get(FieldEOImpl.AttributesEnum.displayLabel));
    
    return map;
  }
}
