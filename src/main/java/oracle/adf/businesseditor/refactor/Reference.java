package oracle.adf.businesseditor.refactor;

/**
 * A place that names a declaration: a script, or a definition such as the dependencies of a field.
 */
public interface Reference {

    /** How much the place matters to the customer. */
    enum Importance {
        /** A place the application made for itself (a trusted script): not shown to customers. */
        Internal,
        /** A place the customer made. */
        Normal
    }

    Importance getImportance();

    /** A short text naming the place (e.g. the trigger and its object). */
    String getSummary();

    /** A text saying how the place names the declaration. */
    String getDescription();
}
