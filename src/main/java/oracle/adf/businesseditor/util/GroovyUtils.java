package oracle.adf.businesseditor.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.server.OperationDefinitionImpl;

/**
 * Groovy sources of the scripts customers write, and the names used to report script checks.
 */
public final class GroovyUtils {
    /** Keys of a message of a script check. */
    public static final String MESSAGE = "message";
    public static final String STARTLINE = "startLine";
    public static final String ENDLINE = "endLine";
    public static final String STARTCOLUMN = "startColumn";
    public static final String ENDCOLUMN = "endColumn";

    /** The kinds of scripts. */
    public enum ExpressionType {
        Expression,
        GlobalFunction,
        ObjectFunction,
        Class,
        ValidationRule,
        Trigger
    }

    private GroovyUtils() {
    }

    /**
     * The Groovy source of the function: a one-line method header with its return type, name and typed
     * parameters, then the body from the second line on, then the closing brace.
     */
    public static String getExpressionSource(OperationDefinitionImpl operation) {
        StringBuilder source = new StringBuilder();
        String returnType = operation.getReturnType();
        source.append(returnType == null || returnType.isEmpty() ? "def" : returnType).append(' ')
              .append(operation.getMethodName()).append('(');
        String separator = "";
        for (Map.Entry<String, String> param : operation.getParameters().entrySet()) {
            source.append(separator).append(param.getValue()).append(' ').append(param.getKey());
            separator = ", ";
        }
        source.append(") {\n");
        String body = operation.getMethodBody();
        source.append(body == null ? "" : body).append("\n}\n");
        return source.toString();
    }

    /** The parameters of the parameter rows: maps with the keys "name" and "type". */
    public static List<Map<String, String>> getParameterTypeList(RowIterator parameterRows) {
        List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
        if (parameterRows != null) {
            while (parameterRows.hasNext()) {
                Row row = parameterRows.next();
                Map<String, String> parameter = new LinkedHashMap<String, String>();
                parameter.put("name", (String)row.getAttribute("name"));
                parameter.put("type", (String)row.getAttribute("type"));
                parameters.add(parameter);
            }
        }
        return parameters;
    }
}
