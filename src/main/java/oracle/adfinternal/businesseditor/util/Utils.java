package oracle.adfinternal.businesseditor.util;

import java.util.List;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;

/**
 * Helpers shared by the customization code: script compilation, names and values.
 */
public final class Utils {

    private Utils() {
    }

    /** Whether custom objects made from a template that extends a base entity may have child objects. */
    public static boolean isAllowCreateChildObjectsForSubtypeCustomObjects() {
        return BusinessEditorSettings.getInstance().isAllowCreateChildObjectsForSubtypeCustomObjects();
    }

    /** Adds the value to the list unless it is null. */
    public static <T> void addIfNotNull(List<T> list, T value) {
        if (value != null) {
            list.add(value);
        }
    }
}
