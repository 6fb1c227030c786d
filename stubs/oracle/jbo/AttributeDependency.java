/* Stand-in for ADF Business Components (oracle.jbo): a backward dependency of an attribute on another attribute: a
 * change of the other attribute notifies this one (or resets its value). */
package oracle.jbo;

public interface AttributeDependency {

    enum Type {
        reset,
        notify
    }

    /** The name of the attribute depended on. */
    String getName();

    Type getType();
}
