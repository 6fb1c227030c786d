/* Stand-in for ADF Business Components (oracle.jbo): an invalid operation, with its message from the bundle. */
package oracle.jbo;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class InvalidOperException extends JboException {

    public InvalidOperException(Class bundleClass, String errorCode, Object[] params) {
        super(messageOf(bundleClass, errorCode), errorCode, params);
    }

    private static String messageOf(Class bundleClass, String errorCode) {
        try {
            return ResourceBundle.getBundle(bundleClass.getName()).getString(errorCode);
        } catch (MissingResourceException ex) {
            return errorCode;
        }
    }
}
