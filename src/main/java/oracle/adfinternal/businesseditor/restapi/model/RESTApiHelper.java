package oracle.adfinternal.businesseditor.restapi.model;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.DataType;

/**
 * Checks of names and objects that the REST resources share.
 */
public interface RESTApiHelper {

    DataType getDataType(FieldEOImpl field);

    /** Whether the object's name has characters the database cannot hold. */
    boolean containsIllegalCharacter(BusinessObjectEOImpl eo);

    boolean isObjectNameTooLong(BusinessObjectEOImpl eo);

    String getLogicalParentObjectName(String viewDefFullName);

    boolean supportChildObjects(String viewDefFullName);

    boolean objectNameExists(String name);

    String getUniqueNameInObject(String viewDefFullName, String baseName);
}
