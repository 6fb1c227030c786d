package oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.jbo.domain.LobInterface;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Provides information for defined related object display fields on business objects.
 */
public class AllRelatedObjectDisplayFieldRESTApiImplProvider extends AllAddlDisplayFieldRESTApiImplProvider
{
  private final String SYS_EFF_DATE_NAME = "SysEffectiveDate";

  public AllRelatedObjectDisplayFieldRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl)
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
    if (!super.shouldAttributeBeInList(attrDef, viewDefFullName))
      return false;

    // Filter out non related object display fields, fields for internal use
    String attrName = attrDef.getName();
    if (attrName.equals(SYS_EFF_DATE_NAME))
    {
      return false;
    }

    // Filter out non base attribute or attribute that is a lob interface type
    if (attrDef.getAttributeKind() != 0 ||
        isLobInterface(attrDef))
    {
      return false;
    }
    
    FieldProperties helper = new FieldProperties(attrDef.getViewDef(), attrName);
    
    // Filter out fields that are not required or are deprecated
    if ( Boolean.FALSE.equals(helper.get(FieldEOImpl.AttributesEnum.requiredFlag)) ||
         Helper.isAttributeDeprecated(viewDefFullName, attrName))
        return false;

    return true;
  }
  

  private boolean isLobInterface(ViewAttributeDefImpl attrDef)
  {
    Class clz = attrDef.getJavaType();
    return LobInterface.class.isAssignableFrom(clz);
  }
}
