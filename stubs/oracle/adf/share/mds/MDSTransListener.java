/* Stand-in for ADF Share MDS (oracle.adf.share.mds): a listener on the flush of the current MDS session. */
package oracle.adf.share.mds;

public interface MDSTransListener {
    void preFlush(MDSTransContext context);

    void postSuccessfulFlush(MDSTransContext context);

    void postFlushException(MDSTransContext context);

    void postCancelChanges(MDSTransContext context);

    Object getClientContext();
}
