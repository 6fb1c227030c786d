/* Stand-in for ADF Share MDS (oracle.adf.share.mds): the flush of the current thread's MDS session. Listeners
 * added during a request hear of the flush when it ends: a success, or a failure when an exception was set;
 * a request that ends without a flush cancels its changes. The stand-ins' stores (added with addStore) keep a
 * request's changes only when its flush succeeds: a request begun with beginRequest that ends otherwise puts back
 * what they held when it began. */
package oracle.adf.share.mds;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.PersistenceException;

public final class MDSTransManager {
    private static final ThreadLocal<State> STATE = ThreadLocal.withInitial(State::new);
    private static final ThreadLocal<StoreSnapshot> SNAPSHOT = new ThreadLocal<StoreSnapshot>();
    private static final List<Object> STORES = new java.util.concurrent.CopyOnWriteArrayList<Object>();

    private static final class State {
        final List<MDSTransListener> listeners = new ArrayList<MDSTransListener>();
        boolean inFlush;
        Exception exception;
    }

    private MDSTransManager() {
    }

    /** Adds a store whose changes are kept apart until a flush succeeds (a store first made during a request is
     * put back as it was made). */
    public static void addStore(Object store) {
        STORES.add(store);
        if (SNAPSHOT.get() != null) {
            SNAPSHOT.get().save(store);
        }
    }

    /** Begins a request's MDS changes (the host calls this before a write): the stores are saved as they are. */
    public static void beginRequest() {
        StoreSnapshot snapshot = new StoreSnapshot();
        for (Object store : STORES) {
            snapshot.save(store);
        }
        SNAPSHOT.set(snapshot);
    }

    /** Discards the changes of the request begun: the stores are put back as they were. */
    private static void discardChanges() {
        StoreSnapshot snapshot = SNAPSHOT.get();
        SNAPSHOT.remove();
        if (snapshot != null) {
            snapshot.restore();
        }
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
            discardChanges();
            fireFailure(listeners, state.exception);
            PersistenceException pe = new PersistenceException("26000", null);
            pe.addToExceptions(state.exception);
            throw pe;
        }
        SNAPSHOT.remove();
        for (MDSTransListener listener : listeners) {
            listener.postSuccessfulFlush(new MDSTransContext(listener.getClientContext(), null));
        }
    }

    /** Ends the request's MDS work without a flush (the host calls this): a set exception fails it, else it is cancelled. */
    public static void endRequest() {
        State state = STATE.get();
        STATE.remove();
        discardChanges();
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
