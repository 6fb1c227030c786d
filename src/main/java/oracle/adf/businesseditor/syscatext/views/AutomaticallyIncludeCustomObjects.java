package oracle.adf.businesseditor.syscatext.views;

/**
 * Marks a published view names supplier whose names are completed with the custom objects of the catalogs.
 */
public interface AutomaticallyIncludeCustomObjects {
}
