package oracle.adf.businesseditor.model.util;

/**
 * Creates, stores and finds the code sources of script classes.
 */
public final class CodeSourceHelper {

    private CodeSourceHelper() {
    }
}
