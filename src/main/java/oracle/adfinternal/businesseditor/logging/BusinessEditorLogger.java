package oracle.adfinternal.businesseditor.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger of the business editor's model code that runs outside a REST operation (suppliers, catalogs).
 */
public final class BusinessEditorLogger {
    private static final Logger LOGGER = Logger.getLogger("oracle.adf.businesseditor");

    private BusinessEditorLogger() {
    }

    public static boolean isWarning() {
        return LOGGER.isLoggable(Level.WARNING);
    }

    public static void warning(String msg) {
        LOGGER.warning(msg);
    }

    public static boolean isSevere() {
        return LOGGER.isLoggable(Level.SEVERE);
    }

    public static void severe(String msg) {
        LOGGER.severe(msg);
    }
}
