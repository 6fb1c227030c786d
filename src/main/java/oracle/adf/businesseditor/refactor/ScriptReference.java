package oracle.adf.businesseditor.refactor;

/**
 * A reference inside a script: where, in the script text, the declaration is named. Lines and columns start at 1;
 * the last column is the one just after the name.
 */
public interface ScriptReference extends Reference {

    int getLineNumber();

    int getColumnNumber();

    int getLastLineNumber();

    int getLastColumnNumber();
}
