/*
 * Keeps a stack of functional loggers and a stack of activity names for each thread, so that REST
 * operation code logs through the logger of its innermost open operation without passing it along.
 * open pushes a logger named after the area and closeCurrentLogger pops it; beginActivity pushes a
 * name and endCurrentActivity pops it. Each pair must be called in nested order on the same
 * thread, since the stacks last as long as the thread does.
 */
package oracle.adfinternal.businesseditor.restapi.logging;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;

import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

/**
 * The logger of the REST operation running on this thread: opened for the operation's functional area and
 * closed after it; activities inside it are logged as they begin and end.
 */
public final class RESTBusinessEditorLogger {

    /**
     * The name of each constant becomes the last part of a logger name, e.g. Fields gives
     * oracle.adf.businesseditor.restapi.Fields, so renaming a constant renames its logger.
     */
    public enum RESTFunctionalArea {
        BusinesObjectRESTResources, BusinessObjects, DataFilters, DataTypes, FieldSets, FieldSetsFields, Fields,
        FunctionParameters, Functions, Lookups, Relationships, ScriptClasses, Triggers, ValueMaps,
        WebServicePolicies, WebServicePolicyProperties, WebServices
    }

    private static final String LOGGER_PREFIX = "oracle.adf.businesseditor.restapi.";
    private static final FunctionalLogger DEFAULT_LOGGER = new FunctionalLogger(LOGGER_PREFIX + "REST");
    /**
     * The deque serves as a stack: push and peek work at its head, so closing an inner operation
     * brings back the outer operation's logger.
     */
    private static final ThreadLocal<Deque<FunctionalLogger>> LOGGERS =
        ThreadLocal.withInitial(ArrayDeque::new);
    private static final ThreadLocal<Deque<String>> ACTIVITIES = ThreadLocal.withInitial(ArrayDeque::new);

    private RESTBusinessEditorLogger() {
    }

    public static void open(RESTFunctionalArea area) {
        LOGGERS.get().push(createStandaloneFunctionalLogger(area));
    }

    public static void closeCurrentLogger() {
        // On an empty stack, poll returns null, so a close without a matching open changes
        // nothing.
        LOGGERS.get().poll();
    }

    public static FunctionalLogger createStandaloneFunctionalLogger(RESTFunctionalArea area) {
        return new FunctionalLogger(LOGGER_PREFIX + area.name());
    }

    /** The logger of the open operation, or the default REST logger; never null. */
    public static FunctionalLogger getCurrentLogger() {
        FunctionalLogger logger = LOGGERS.get().peek();
        // When no operation is open, logging goes to the logger named
        // oracle.adf.businesseditor.restapi.REST.
        return logger != null ? logger : DEFAULT_LOGGER;
    }

    public static void beginActivity(Level level, String activity) {
        ACTIVITIES.get().push(activity);
        // The begin line is logged at the caller's level, but the matching end line only at fine.
        getCurrentLogger().log(level, "Begin: " + activity, null);
    }

    public static void endCurrentActivity() {
        String activity = ACTIVITIES.get().poll();
        if (activity != null && isFine()) {
            getCurrentLogger().fine("End: " + activity);
        }
    }

    public static boolean isLoggable(Level level) {
        return getCurrentLogger().isLoggable(level);
    }

    public static boolean isFine() {
        return getCurrentLogger().isFine();
    }

    public static boolean isInfo() {
        return getCurrentLogger().isInfo();
    }

    public static boolean isWarning() {
        return getCurrentLogger().isWarning();
    }

    public static boolean isSevere() {
        return getCurrentLogger().isSevere();
    }

    public static void fine(String msg) {
        getCurrentLogger().fine(msg);
    }

    public static void fine(String msg, Throwable t) {
        getCurrentLogger().fine(msg, t);
    }

    public static void info(String msg) {
        getCurrentLogger().info(msg);
    }

    public static void warning(String msg) {
        getCurrentLogger().warning(msg);
    }

    public static void warning(String msg, Throwable t) {
        getCurrentLogger().warning(msg, t);
    }

    public static void severe(String msg) {
        getCurrentLogger().severe(msg);
    }

    public static void fine(Throwable t) {
        getCurrentLogger().fine(t.getMessage(), t);
    }

    public static void severe(Throwable t) {
        getCurrentLogger().severe(t);
    }
}
