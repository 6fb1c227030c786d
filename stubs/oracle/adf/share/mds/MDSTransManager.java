/* Stand-in for ADF Share MDS (oracle.adf.share.mds): the flush of the current thread's MDS session. Listeners
 * added during a request hear of the flush when it ends: a success, or a failure when an exception was set;
 * a request that ends without a flush cancels its changes. */
package oracle.adf.share.mds;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.PersistenceException;

public final class MDSTransManager {
    private static final ThreadLocal<State> STATE = ThreadLocal.withInitial(State::new);

    private static final class State {
        final List<MDSTransListener> listeners = new ArrayList<MDSTransListener>();
        boolean inFlush;
        Exception exception;
    }

    private MDSTransManager() {
    }

    public static void addListener(MDSTransListener listener) {
        STATE.get().listeners.add(listener);
    }

    public static void beginFlushCurrentMDSSess() {
        State state = STATE.get();
        state.inFlush = true;
        state.exception = null;
    }

    public static void setException(Exception ex) {
        STATE.get().exception = ex;
    }

    /** Ends the flush: listeners hear of its success, or of its failure when an exception was set. */
    public static void endFlushCurrentMDSSess() {
        State state = STATE.get();
        if (!state.inFlush) {
            return;
        }
        STATE.remove();
        List<MDSTransListener> listeners = state.listeners;
        for (MDSTransListener listener : listeners) {
            listener.preFlush(new MDSTransContext(listener.getClientContext(), null));
        }
        if (state.exception != null) {
            fireFailure(listeners, state.exception);
            PersistenceException pe = new PersistenceException("26000", null);
            pe.addToExceptions(state.exception);
            throw pe;
        }
        for (MDSTransListener listener : listeners) {
            listener.postSuccessfulFlush(new MDSTransContext(listener.getClientContext(), null));
        }
    }

    /** Ends the request's MDS work without a flush (the host calls this): a set exception fails it, else it is cancelled. */
    public static void endRequest() {
        State state = STATE.get();
        STATE.remove();
        if (state.exception != null) {
            fireFailure(state.listeners, state.exception);
        } else {
            for (MDSTransListener listener : state.listeners) {
                listener.postCancelChanges(new MDSTransContext(listener.getClientContext(), null));
            }
        }
    }

    private static void fireFailure(List<MDSTransListener> listeners, Exception ex) {
        for (MDSTransListener listener : listeners) {
            listener.postFlushException(new MDSTransContext(listener.getClientContext(), ex));
        }
    }
}
