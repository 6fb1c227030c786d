package oracle.adf.businesseditor.model.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ServiceLoader;
import java.util.Set;

import oracle.adf.businesseditor.syscatext.views.PublishedViewDefNamesSupplier;

/**
 * Finds the application's published view names supplier (the first service of
 * {@link PublishedViewDefNamesSupplier}) and the names of the published view definitions.
 */
public final class PublishedViewDefNamesSupplierUtil {
    private static volatile boolean loaded;
    private static PublishedViewDefNamesSupplier supplier;

    private PublishedViewDefNamesSupplierUtil() {
    }

    /** The supplier of the application, or null when it supplies none. */
    public static PublishedViewDefNamesSupplier getPublishedViewDefNamesSupplier() {
        if (!loaded) {
            synchronized (PublishedViewDefNamesSupplierUtil.class) {
                if (!loaded) {
                    Iterator<PublishedViewDefNamesSupplier> it =
                        ServiceLoader.load(PublishedViewDefNamesSupplier.class).iterator();
                    supplier = it.hasNext() ? it.next() : null;
                    loaded = true;
                }
            }
        }
        return supplier;
    }

    /**
     * The names of the published view definitions: the supplier's names for this list together with the given
     * names; without a supplier, the given names.
     * @param allNames names to publish in any case (the customizable objects of the catalogs), or null
     */
    public static Collection<String> getPublishedViewDefNames(Collection<String> allNames, boolean businessObjects,
                                                              boolean relatedObjects) {
        PublishedViewDefNamesSupplier namesSupplier = getPublishedViewDefNamesSupplier();
        Set<String> names = new LinkedHashSet<String>();
        if (namesSupplier != null) {
            Collection<String> supplied = namesSupplier.getPublishedViewDefNames(businessObjects, relatedObjects);
            if (supplied != null) {
                names.addAll(supplied);
            }
        }
        if (allNames != null) {
            names.addAll(allNames);
        }
        return Collections.unmodifiableSet(names);
    }
}
