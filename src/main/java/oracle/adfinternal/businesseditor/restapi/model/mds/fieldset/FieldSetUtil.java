package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.server.PDefViewObject;

/**
 * Utility class to centralize operations on the field set PDef view objects
 *
 */
public class FieldSetUtil {
  /**
   * Retrieves the element name of the field set PDef View Object
   *
   * @param fieldSetName     the name of the field set
   * @param boFullName       the full name of the business object
   *
   * @return the  full name of the field set PDef view object which is the
   *         name of its MDS document
   */
  public static String getFieldSetPDefFullName(String fieldSetName,
                                               String boFullName) {
    return Helper.userDef(boFullName)+"_"+fieldSetName;
  }


  /**
   * Retrieves the field set PDef view object for the specified field set
   * of the specified business object.
   *
   * @param fieldSetName     the name of the field set
   * @param boFullName       the full name of the business object
   *
   * @return the PDef view object for the specified field set
   */
  public static PDefViewObject getFieldSetPDefViewObject(String fieldSetName,
                                                         String boFullName) {
    String fieldSetPDefFullName = getFieldSetPDefFullName(fieldSetName, boFullName);
    return PDefViewObject.findUserDefObject(fieldSetPDefFullName);
  }
}
