/*
 * Holds string constants for the business object feature: standard attribute and column names,
 * extension property keys, uniqueness case values, a Groovy expression and a class name. Because
 * it is an interface extending BusinessEditorConstants, any class implementing it sees these
 * constants together with the inherited ones.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject;

import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;

/**
 * Constants shared by classes in the BusinessObjects feature package.
 */
public interface BusinessObjectConstants extends BusinessEditorConstants
{
  public static final String STANDARD_ROW_TYPE_ATTR_NAME =
    "RowType";
  
  /**
   * Attribute name whose column counterpart is RECORD_NAME, defined next.
   */
  public static final String STANDARD_RECORD_NAME_ATTR_NAME =
    "RecordName";

  public static final String STANDARD_RECORD_NAME_COLUMN_NAME =
    "RECORD_NAME";
  
  public static final String HINT_REST_WEBSERVICE_RESOURCE_PATH =
    "ExtRESTWebServiceResourcePath";
  
  /**
   * Fully qualified class name kept as a string, so referencing it creates no compile-time
   * dependency on that class.
   */
  public static final String REST_APP_MODULE =
    "oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager";
  
  /**
   * Extension property keys naming a parent view link definition and a parent view definition.
   */
  public static final String EXT_PROP_PARENT_VIEWLINK_DEF =
    "ExtParentViewLinkDef";

  public static final String EXT_PROP_PARENT_VIEW_DEF =
    "ExtParentViewDef";
  
  public static final String AUTO_NUMBER_PATTERN =
    "ExtnAutoNumberPattern";
  
  public static final String UNIQUE_ENFORCEMENT =
    "ExtnUniqueEnforcement";
    
  /**
   * Each of these two values is the same text as its constant name.
   */
  public static final String CASE_SENSITIVE =
    "CASE_SENSITIVE";
 
  public static final String CASE_INSENSITIVE =
    "CASE_INSENSITIVE";
  
  /**
   * Groovy expression that decides whether the RECORD_NAME attribute is
   * updateable.
   */
  public static final String AUTO_NUMER_UPDATEABLE_EXPR = 
    "oracle.adf.businesseditor.model.util.CustomObjectHelper.recordNameUpdateable(source)";
  
  /**
   * Key string identical to its constant name.
   */
  public static final String TABLE_INFO = "TABLE_INFO"; 
}
