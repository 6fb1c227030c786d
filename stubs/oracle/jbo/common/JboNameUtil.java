/* Stand-in for ADF Business Components (oracle.jbo.common): rules of definition names. */
package oracle.jbo.common;

public final class JboNameUtil {
    private JboNameUtil() {
    }

    /** The part of a dotted name after its last dot. */
    public static String getLastPartOfName(String name) {
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    /** Whether the name is a valid definition name: a Java identifier. */
    public static boolean isNameValid(String name) {
        if (name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!Character.isJavaIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The part of a dotted name before its last dot (the package of a definition); "" when there is none. */
    public static String getContainerPartOfName(String name) {
        return name == null ? null : name.substring(0, Math.max(name.lastIndexOf('.'), 0));
    }
}
