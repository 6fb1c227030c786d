package oracle.adf.businesseditor.model.views;

/**
 * A bind variable of a data filter with the Groovy expression that gives its value and, when known, its type
 * (TEXT, NUMBER or DATE).
 */
public class BindVarExprData {
    private final String variableName;
    private final String expression;
    private final String type;

    public BindVarExprData(String variableName, String expression) {
        this(variableName, expression, null);
    }

    public BindVarExprData(String variableName, String expression, String type) {
        this.variableName = variableName;
        this.expression = expression;
        this.type = type;
    }

    public String getVariableName() {
        return variableName;
    }

    public String getExpression() {
        return expression;
    }

    /** The type of the variable, or null when not given. */
    public String getType() {
        return type;
    }
}
