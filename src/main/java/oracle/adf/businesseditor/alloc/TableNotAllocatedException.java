package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when the entity has no table allocated.
 */
public class TableNotAllocatedException extends Exception {
    public TableNotAllocatedException(String message) {
        super(message);
    }
}
