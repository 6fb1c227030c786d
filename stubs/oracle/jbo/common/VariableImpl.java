/* Stand-in for ADF Business Components (oracle.jbo.common): a variable: name, kind, Java type, properties and the
 * Groovy expression that gives its value. */
package oracle.jbo.common;

import oracle.jbo.Variable;

public class VariableImpl extends NamedObjectImpl implements Variable {
    private String mVariableKind;
    private String mJavaTypeName = "java.lang.String";
    private String mTransientExpression;

    public VariableImpl(String name) {
        setName(name);
    }

    /** The kind of variable, e.g. "viewcriteria" (used by view criteria) or "where". */
    public void setVariableKind(String variableKind) {
        mVariableKind = variableKind;
    }

    public String getJavaTypeName() {
        return mJavaTypeName;
    }

    public void setJavaTypeName(String javaTypeName) {
        mJavaTypeName = javaTypeName;
    }

    public String getTransientExpression() {
        return mTransientExpression;
    }

    public void setTransientExpression(String expression) {
        mTransientExpression = expression;
    }
}
