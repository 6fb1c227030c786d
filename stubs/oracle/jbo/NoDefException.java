/* Stand-in for ADF Business Components (oracle.jbo). */
package oracle.jbo;

public class NoDefException extends JboException {
    public NoDefException(String message) {
        super(message);
    }

    public NoDefException(String message, String errorCode, Object[] params) {
        super(message, errorCode, params);
    }
}
