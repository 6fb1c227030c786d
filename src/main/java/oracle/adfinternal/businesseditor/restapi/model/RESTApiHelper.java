package oracle.adfinternal.businesseditor.restapi.model;

/**
 * Checks of names and objects that the REST resources share.
 */
public interface RESTApiHelper {

    String getLogicalParentObjectName(String viewDefFullName);

    boolean supportChildObjects(String viewDefFullName);

    boolean objectNameExists(String name);

    String getUniqueNameInObject(String viewDefFullName, String baseName);
}
