package oracle.adfinternal.businesseditor.restapi.model.field;

/**
 * Constants shared by the field resources.
 */
public interface FieldConstants {
}
