package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when the context value (the object's API name) is registered already.
 */
public class ContextColumnValueAlreadyExistsException extends Exception {
    public ContextColumnValueAlreadyExistsException(String message) {
        super(message);
    }
}
