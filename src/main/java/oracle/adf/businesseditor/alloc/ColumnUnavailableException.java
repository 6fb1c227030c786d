package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when no free column of the asked storage type is left.
 */
public class ColumnUnavailableException extends Exception {
    public ColumnUnavailableException(String message) {
        super(message);
    }
}
