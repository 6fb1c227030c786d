/* Stand-in for ADF Business Components (oracle.jbo): the values of the bind variables of a view object. */
package oracle.jbo;

public interface VariableValueManager {
    Object getVariableValue(String name);

    void setVariableValue(String name, Object value);
}
