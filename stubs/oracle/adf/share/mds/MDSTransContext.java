/* Stand-in for ADF Share MDS (oracle.adf.share.mds): the context passed to MDS transaction listeners. */
package oracle.adf.share.mds;

public class MDSTransContext {
    private final Object mClientContext;
    private final Exception mException;

    public MDSTransContext(Object clientContext, Exception exception) {
        mClientContext = clientContext;
        mException = exception;
    }

    public Object getClientContext() {
        return mClientContext;
    }

    public Exception getException() {
        return mException;
    }
}
