package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when the column is not held by the entity.
 */
public class ColumnNotAllocatedException extends Exception {
    public ColumnNotAllocatedException(String message) {
        super(message);
    }
}
