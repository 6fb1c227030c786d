/* Stand-in for ADF Business Components (oracle.jbo). */
package oracle.jbo;

public class ValidationException extends JboException {
    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, String errorCode, Object[] params) {
        super(message, errorCode, params);
    }
}
