package oracle.adfinternal.businesseditor.refactor.declarations;

/**
 * A script class, named by its canonical name (package and class name).
 */
public class ScriptClassDeclaration extends BaseDeclaration {

    /**
     * @param canonicalName the package and name of the class
     * @param label the label texts show, or null for the name
     */
    public ScriptClassDeclaration(String canonicalName, String label) {
        super(canonicalName, label, null);
    }

    /** The class name without its package. */
    public String getSimpleName() {
        String name = getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
