/* Stand-in for ADF Business Components (oracle.jbo): the variables of a definition or view object: their
 * declarations, to look up, and their values. */
package oracle.jbo;

import java.util.Map;

public interface VariableValueManager {
    /** The variable of the name, or null. */
    Variable findVariable(String name);

    /** The variables by name. */
    Map<String, Variable> getVariablesMap();

    Object getVariableValue(String name);

    void setVariableValue(String name, Object value);
}
