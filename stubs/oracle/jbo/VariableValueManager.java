/* Stand-in for ADF Business Components (oracle.jbo): the variables a definition declares, to look up. */
package oracle.jbo;

import java.util.Map;

public interface VariableValueManager {
    /** The variable of the name, or null. */
    Variable findVariable(String name);

    /** The variables by name. */
    Map<String, Variable> getVariablesMap();
}
