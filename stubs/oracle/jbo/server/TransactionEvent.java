/* Stand-in for ADF Business Components (oracle.jbo.server): the event passed to entities at commit and rollback. */
package oracle.jbo.server;

public class TransactionEvent {
    private final DBTransaction mTransaction;

    public TransactionEvent(DBTransaction transaction) {
        mTransaction = transaction;
    }

    public DBTransaction getTransaction() {
        return mTransaction;
    }
}
