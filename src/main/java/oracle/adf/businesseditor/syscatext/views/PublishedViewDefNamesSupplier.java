package oracle.adf.businesseditor.syscatext.views;

import java.util.Collection;

/**
 * Supplied by an application (as a service, META-INF/services) to choose the view objects the business editor
 * publishes, in place of the customizable objects of the catalogs.
 */
public interface PublishedViewDefNamesSupplier {
    /**
     * The full names of the published view definitions.
     * @param businessObjects whether the names are for the list of business objects
     * @param relatedObjects whether the names are for the list of objects a choice list may be based on
     */
    Collection<String> getPublishedViewDefNames(boolean businessObjects, boolean relatedObjects);
}
