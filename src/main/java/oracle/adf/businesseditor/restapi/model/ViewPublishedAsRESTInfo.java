package oracle.adf.businesseditor.restapi.model;

import java.util.Map;

/**
 * Implemented by a published view names supplier that also tells which standard view objects are published as
 * REST resources.
 */
public interface ViewPublishedAsRESTInfo {
    /**
     * The view objects published as REST, by view definition full name: for each, its entries (such as
     * "defaultResource", the name of its default REST resource, and "usage").
     */
    Map<String, Map<String, Object>> getViewPublishedAsRESTInfo();
}
