/* Stand-in for ADF Business Components (oracle.jbo.common): the variables of a definition, by name. */
package oracle.jbo.common;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableValueManager;

/**
 * Variables and values sit in separate name-keyed maps; re-adding a name replaces its variable.
 */
public class VariableManagerImpl implements VariableManager, VariableValueManager {
    private final Map<String, Variable> mVariables = new LinkedHashMap<String, Variable>();

    public void addVariable(Variable variable) {
        mVariables.put(variable.getName(), variable);
    }

    public Variable[] getVariables() {
        return mVariables.values().toArray(new Variable[0]);
    }

    public Variable findVariable(String name) {
        return mVariables.get(name);
    }

    public Map<String, Variable> getVariablesMap() {
        return mVariables;
    }

    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    public Object getVariableValue(String name) {
        return mValues.get(name);
    }

    public void setVariableValue(String name, Object value) {
        mValues.put(name, value);
    }
}
