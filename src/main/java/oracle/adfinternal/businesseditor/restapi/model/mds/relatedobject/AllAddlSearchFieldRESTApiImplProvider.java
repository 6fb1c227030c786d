package oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Provides information for defined additional search fields on business object.  
 */
public class AllAddlSearchFieldRESTApiImplProvider extends AllAddlDisplayFieldRESTApiImplProvider
{
  public AllAddlSearchFieldRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl)
  {
    super(voImpl);
  }


  /**
   * @param attrDef single attribute def
   * @param viewDefFullName
   * @return true if this attribute should be included in api.  
   */
  protected boolean shouldAttributeBeInList(ViewAttributeDefImpl attrDef, String viewDefFullName)
  {
    if (!super.shouldAttributeBeInList(attrDef,viewDefFullName))
      return false;

    // Filter out non base attribute
    if (attrDef.getAttributeKind() != 0)
      return false;

    FieldProperties helper = new FieldProperties(attrDef.getViewDef(), attrDef.getName());
    
    // search field
    if (!Boolean.TRUE.equals(helper.get(FieldEOImpl.AttributesEnum.searchableFlag)))
        return false;

    return true;
  }
}
