package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when the table of an entity could not be released.
 */
public class TableDeallocationFailedException extends Exception {
    public TableDeallocationFailedException(String message) {
        super(message);
    }
}
