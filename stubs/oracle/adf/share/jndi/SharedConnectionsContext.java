/* Stand-in for ADF Share JNDI (oracle.adf.share.jndi): the context of the connections the application shares
 * (REST and web service connections), one in-memory registry of bound objects by name for the application.
 * Only the operations by String name are served. */
package oracle.adf.share.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public class SharedConnectionsContext extends InitialContext {
    private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(BINDINGS);
    }

    private final Hashtable<Object, Object> mEnvironment = new Hashtable<Object, Object>();
    private boolean mClosed;

    public SharedConnectionsContext() throws NamingException {
        super(true);
    }

    @Override
    public Object lookup(String name) throws NamingException {
        checkOpen();
        Object object = BINDINGS.get(name);
        if (object == null) {
            throw new NameNotFoundException(name + " is not bound in the connections context");
        }
        return object;
    }

    @Override
    public void rebind(String name, Object object) throws NamingException {
        checkOpen();
        BINDINGS.put(name, object);
    }

    @Override
    public void unbind(String name) throws NamingException {
        checkOpen();
        BINDINGS.remove(name);
    }

    @Override
    public Hashtable<?, ?> getEnvironment() throws NamingException {
        checkOpen();
        return new Hashtable<Object, Object>(mEnvironment);
    }

    /** Closes this context; the bindings stay, for the contexts obtained later. */
    @Override
    public void close() {
        mClosed = true;
    }

    private void checkOpen() throws NamingException {
        if (mClosed) {
            throw new NamingException("The connections context is closed");
        }
    }
}
