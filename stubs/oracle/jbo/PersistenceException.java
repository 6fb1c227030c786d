/* Stand-in for ADF Business Components (oracle.jbo): a failure to persist metadata or data. */
package oracle.jbo;

public class PersistenceException extends JboException {
    public PersistenceException(String errorCode, Object[] params) {
        super(null, errorCode, params);
    }
}
