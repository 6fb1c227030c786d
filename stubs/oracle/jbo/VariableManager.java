/* Stand-in for ADF Business Components (oracle.jbo): the variables a definition declares, to add to. */
package oracle.jbo;

public interface VariableManager {
    void addVariable(Variable variable);

    Variable[] getVariables();
}
