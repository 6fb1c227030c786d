package oracle.adf.businesseditor.alloc;

/**
 * Thrown by the allocation manager when auto-numbering could not be enabled.
 */
public class EnableAutoSequenceFailedException extends Exception {
    public EnableAutoSequenceFailedException(String message) {
        super(message);
    }
}
