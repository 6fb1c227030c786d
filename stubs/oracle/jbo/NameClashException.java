/* Stand-in for ADF Business Components (oracle.jbo): a name that another object of the definition already has. */
package oracle.jbo;

public class NameClashException extends JboException {
    public NameClashException(String objType, String name) {
        super("Name " + name + " of object type " + objType + " is already used by another object", "25001",
              new Object[] { objType, name });
    }
}
