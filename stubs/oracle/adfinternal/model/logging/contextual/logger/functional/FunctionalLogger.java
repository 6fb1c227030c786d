/* Stand-in for the ADF contextual logging (oracle.adfinternal.model.logging): a logger of one functional area,
 * writing through java.util.logging. */
package oracle.adfinternal.model.logging.contextual.logger.functional;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FunctionalLogger {
    private final Logger mLogger;

    public FunctionalLogger(String area) {
        mLogger = Logger.getLogger(area);
    }

    public boolean isLoggable(Level level) {
        return mLogger.isLoggable(level);
    }

    public boolean isFine() {
        return mLogger.isLoggable(Level.FINE);
    }

    public boolean isInfo() {
        return mLogger.isLoggable(Level.INFO);
    }

    public boolean isWarning() {
        return mLogger.isLoggable(Level.WARNING);
    }

    public boolean isSevere() {
        return mLogger.isLoggable(Level.SEVERE);
    }

    public void log(Level level, String msg, Throwable t) {
        mLogger.log(level, msg, t);
    }

    public void fine(String msg) {
        mLogger.fine(msg);
    }

    public void fine(String msg, Object param) {
        mLogger.log(Level.FINE, msg + " {0}", param);
    }

    public void fine(String msg, Throwable t) {
        mLogger.log(Level.FINE, msg, t);
    }

    public void info(String msg) {
        mLogger.info(msg);
    }

    public void warning(String msg) {
        mLogger.warning(msg);
    }

    public void warning(String msg, Throwable t) {
        mLogger.log(Level.WARNING, msg, t);
    }

    public void severe(String msg) {
        mLogger.severe(msg);
    }

    public void severe(String msg, Throwable t) {
        mLogger.log(Level.SEVERE, msg, t);
    }

    public void severe(Throwable t) {
        mLogger.log(Level.SEVERE, t.getMessage(), t);
    }
}
