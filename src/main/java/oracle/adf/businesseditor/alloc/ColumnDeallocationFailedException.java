package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when a column could not be released.
 */
public class ColumnDeallocationFailedException extends Exception {
    public ColumnDeallocationFailedException(String message) {
        super(message);
    }
}
