package oracle.adfinternal.businesseditor.restapi.model;

/**
 * Constants shared by the REST resources.
 */
public interface BusinessEditorConstants {
}
