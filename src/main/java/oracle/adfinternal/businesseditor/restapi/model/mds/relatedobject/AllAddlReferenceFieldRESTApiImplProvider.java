package oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject;

import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.RowContext;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Provides information for defined additional reference fields on the related object.
 * An additional reference field is a reference field used to pick a user record. 
 */
public class AllAddlReferenceFieldRESTApiImplProvider extends AllAddlDisplayFieldRESTApiImplProvider
{
  private String primaryEntityRef = null;

  public AllAddlReferenceFieldRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl)
  {
    super(voImpl);
  }

  /**
   * Returns a list of all binding attribute fields associated with the related object indicated by related object master key and their properties
   */  
  public List<Map> getUserDataForResources(DataFilter dataFilter)
  {
    primaryEntityRef = getPrimaryEntityRef(dataFilter);
    return super.getUserDataForResources(dataFilter);
  }

  private String getPrimaryEntityRef(DataFilter dataFilter)
  {
      RowContext rowContext = dataFilter.getRowContext();
      Object boDataProvider = rowContext.getMasterRowDataProvider();
      if (boDataProvider instanceof Map)
      {
        String voDefFullName = (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
        return Helper.getPrimaryEntityUsageForViewDef(voDefFullName);
      }
      return null;
  }

  /**
   * Returns true if the attribute's entity reference is the primary entity reference
   * of the master business object.
   * @param attrDef
   * @param viewDefFullName
   * @return true if this attribute is a primary entity reference
   */  
  protected boolean shouldAttributeBeInList(ViewAttributeDefImpl attrDef, String viewDefFullName)
  {
    if (!super.shouldAttributeBeInList(attrDef,viewDefFullName))
      return false;
      
    if (attrDef.getEntityDef() == null)
      return false;

    EntityReference entRef = attrDef.getEntityReference();
    if (entRef != null &&
        entRef.getName().equals(this.primaryEntityRef))
    {
      return true;
    }

    return false;
  }

}
