package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when no extensible table could be allocated.
 */
public class TableAllocationFailedException extends Exception {
    public TableAllocationFailedException(String message) {
        super(message);
    }
}
