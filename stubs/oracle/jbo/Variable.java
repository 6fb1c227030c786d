/* Stand-in for ADF Business Components (oracle.jbo): a (bind) variable of a view definition or view accessor. */
package oracle.jbo;

public interface Variable {
    String getName();

    /** The Java class name of the variable's values. */
    String getJavaTypeName();

    Object getProperty(String name);
}
