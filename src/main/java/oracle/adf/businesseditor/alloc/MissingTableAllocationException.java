package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when a column is asked for an entity that has no table.
 */
public class MissingTableAllocationException extends Exception {
    public MissingTableAllocationException(String message) {
        super(message);
    }
}
