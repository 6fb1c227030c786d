/* Stand-in for ADF Business Components (oracle.jbo): a definition name that is not valid. */
package oracle.jbo;

public class InvalidDefNameException extends JboException {
    public InvalidDefNameException(int defType, String name) {
        super("Invalid definition name: " + name, "25005", new Object[] { name });
    }
}
