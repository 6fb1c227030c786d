/*
 * Builds OperationContext objects for adding, editing, removing, deprecating and undeprecating a
 * business object, handing construction to RESTOperationContextFactory. Add derives both
 * definition names from the object's name through BusinessObjectCommonUtil. Edit reads the stored
 * names and also passes the changed properties. Remove, deprecate and undeprecate share one helper
 * that reads the stored names and differs only in the Operation value.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.RESTOperationContextFactory;

public final class ObjectOperationContextFactory
{
  /**
   * A private constructor stops instantiation, since every method here is static.
   */
  private ObjectOperationContextFactory()
  {
    super();
  }
  
  /**
   * The API name comes from the object's name, and both full names are derived from that API name
   * rather than read from the object.
   */
  public static OperationContext createForAdd(BusinessObjectEOImpl object)
  {
    String apiName = BusinessObjectCommonUtil.customObjectApiName(object.getname());
    String viewDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectVO(apiName);
    String entityDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectEO(apiName);

    return RESTOperationContextFactory.createObjectContext(OperationContext.Operation.NewCustomObject, viewDefFullName, entityDefFullName);
  }
  
  /**
   * Edit uses a separate factory method because it also forwards getChangedProperties.
   */
  public static OperationContext createForEdit(BusinessObjectEOImpl object)
  {
    String viewDefFullName = object.getfullName();
    String entityDefFullName = object.getPrimaryEntityDefFullName();

    return RESTOperationContextFactory.createObjectContextForEdit(viewDefFullName, entityDefFullName, object.getChangedProperties());
  }
  
  public static OperationContext createForRemove(BusinessObjectEOImpl object)
  {
    return create(OperationContext.Operation.RemoveObject, object);
  }
  
  public static OperationContext createForDeprecate(BusinessObjectEOImpl object)
  {
    return create(OperationContext.Operation.DeprecateCustomObject, object);
  }
  
  public static OperationContext createForUndeprecate(BusinessObjectEOImpl object)
  {
    return create(OperationContext.Operation.UndeprecateCustomObject, object);
  }

  /**
   * Reads the view definition full name and the primary entity definition full name from the
   * object, so object must not be null.
   */
  private static final OperationContext create(OperationContext.Operation oper, BusinessObjectEOImpl object)
  {
    String viewDefFullName = object.getfullName();
    String entityDefFullName = object.getPrimaryEntityDefFullName();

    return RESTOperationContextFactory.createObjectContext(oper, viewDefFullName, entityDefFullName);
  }
}
