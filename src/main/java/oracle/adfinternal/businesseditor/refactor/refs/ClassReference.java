/*
 * Points from a script class's text to the declaration it names, keeping the class's canonical
 * name; the position in the text and the description come from the location that BaseReference
 * holds.
 */
package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * A script class whose text names the declaration.
 */
public class ClassReference extends BaseReference implements ScriptReference {
    private final String className;

    public ClassReference(Declaration declaration, Importance importance, ScriptLocation location, String className) {
        super(declaration, importance, location);
        this.className = className;
    }

    /** The canonical name of the script class. */
    public String getClassName() {
        return className;
    }

    @Override
    public String getSummary() {
        // Uses the ClassReference.summary text, given only the canonical name.
        return message("summary", className);
    }
}
