/* Stand-in for ADF Share (oracle.adf.share): the per-thread context of the current request: its environment,
 * request scope and MDS session. */
package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.share.jndi.SharedConnectionsContext;
import oracle.mds.core.MDSSession;

public class ADFContext {
    private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<ADFContext>();

    private Environment mEnvironment;
    private final Map<String, Object> mRequestScope = new HashMap<String, Object>();
    private final MDSSession mMDSSession = new MDSSession();

    /** The context of this thread, made when there is none. */
    public static ADFContext getCurrent() {
        ADFContext context = CURRENT.get();
        if (context == null) {
            context = new ADFContext();
            CURRENT.set(context);
        }
        return context;
    }

    /** The context of this thread, or null. */
    public static ADFContext findCurrent() {
        return CURRENT.get();
    }

    /** Starts a new context for a request (the host calls this), or clears it with null. */
    public static ADFContext initADFContext(Object request) {
        if (request == null) {
            CURRENT.remove();
            return null;
        }
        ADFContext context = new ADFContext();
        context.mEnvironment = new Environment(request);
        CURRENT.set(context);
        return context;
    }

    public boolean hasEnvironment() {
        return mEnvironment != null;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public Map<String, Object> getRequestScope() {
        return mRequestScope;
    }

    public Object getMDSSessionAsObject() {
        return mMDSSession;
    }

    /** The JNDI context of the connections the application shares (REST and web service connections). */
    public Context getSharedConnectionsContext() throws NamingException {
        return new SharedConnectionsContext();
    }
}
