package oracle.adfinternal.businesseditor.util;

/**
 * Helpers shared by the customization code: script compilation, names and values.
 */
public final class Utils {

    private Utils() {
    }
}
