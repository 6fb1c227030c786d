package oracle.adfinternal.businesseditor.restapi.model.function;

/**
 * Names of functions.
 */
public final class FunctionCommonUtil {

    private FunctionCommonUtil() {
    }

    /**
     * The API name of a function of this name: a Groovy method name, the letters, digits and underscores of the
     * name, starting with a letter or an underscore.
     */
    public static String functionApiName(String functionName) {
        if (functionName == null) {
            return null;
        }
        StringBuilder legal = new StringBuilder();
        for (char c : functionName.toCharArray()) {
            if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) {
                legal.append(c);
            }
        }
        if (legal.length() == 0 || Character.isDigit(legal.charAt(0))) {
            legal.insert(0, '_');
        }
        return legal.toString();
    }
}
