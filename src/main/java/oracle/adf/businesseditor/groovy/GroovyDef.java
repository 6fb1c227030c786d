package oracle.adf.businesseditor.groovy;

/**
 * A script to compile: its text, the kind of script it is (a GroovyUtils.ExpressionType name) and, for scripts
 * of an object, the object's view definition and the attribute the script belongs to.
 */
public class GroovyDef {
    private final String expression;
    private final String scriptType;
    private final String attributeName;
    private final String viewDefFullName;

    public GroovyDef(String expression, String scriptType, String attributeName, String viewDefFullName) {
        this.expression = expression;
        this.scriptType = scriptType;
        this.attributeName = attributeName;
        this.viewDefFullName = viewDefFullName;
    }

    public String getExpression() {
        return expression;
    }

    public String getScriptType() {
        return scriptType;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getViewDefFullName() {
        return viewDefFullName;
    }
}
