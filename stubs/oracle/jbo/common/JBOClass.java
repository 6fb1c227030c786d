/* Stand-in for ADF Business Components (oracle.jbo.common): loads the classes that definitions name. Classes the
 * host would generate in MDS (such as override resource bundles) are not on the class path: none is found. */
package oracle.jbo.common;

public final class JBOClass {
    private JBOClass() {
    }

    /** The class of the name, a subclass of the base class; null when the class path has no such class. */
    public static Class findCustomClass(String className, Class baseClass) {
        try {
            Class cls = Class.forName(className, true, JBOClass.class.getClassLoader());
            if (baseClass != null && !baseClass.isAssignableFrom(cls)) {
                throw new oracle.jbo.JboException("Class " + className + " is not a " + baseClass.getName());
            }
            return cls;
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /** The class of the name; ClassNotFoundException when the class path has no such class. */
    public static Class forName(String className) throws ClassNotFoundException {
        return Class.forName(className, true, JBOClass.class.getClassLoader());
    }
}
