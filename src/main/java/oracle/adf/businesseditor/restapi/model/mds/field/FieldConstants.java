package oracle.adf.businesseditor.restapi.model.mds.field;

/**
 * Public specific constants relating to Field Entity definitions
 */
public interface FieldConstants extends oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants
{

}
