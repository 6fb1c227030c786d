package oracle.adfinternal.businesseditor.refactor.declarations;

/**
 * A function, named by its id: its name followed by its parameter types, e.g. {@code total(String,Number)}. An
 * object function belongs to its business object, whose scripts call it by name; a global function belongs to
 * none, and scripts call it as {@code adf.util.name(...)}.
 */
public class FunctionDeclaration extends BaseDeclaration {

    /**
     * @param id the function's id
     * @param label the label texts show, or null for the id
     * @param object the business object of an object function, or null for a global function
     */
    public FunctionDeclaration(String id, String label, ObjectDeclaration object) {
        super(id, label, object);
    }

    /** The name scripts call the function by: its id up to the parameter list. */
    public String getMethodName() {
        String id = getName();
        int paren = id.indexOf('(');
        return paren < 0 ? id : id.substring(0, paren);
    }

    /** The number of parameters: the types in the id's parameter list. */
    public int getParameterCount() {
        String id = getName();
        int open = id.indexOf('(');
        int close = id.lastIndexOf(')');
        if (open < 0 || close <= open + 1 || id.substring(open + 1, close).trim().isEmpty()) {
            return 0;
        }
        return id.substring(open + 1, close).split(",").length;
    }

    /** Whether this is a global function (it belongs to no business object). */
    public boolean isGlobal() {
        return getOwningDeclaration() == null;
    }
}
