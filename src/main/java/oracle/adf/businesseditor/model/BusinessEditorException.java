package oracle.adf.businesseditor.model;

import oracle.jbo.JboException;

/**
 * Wraps a failure of a customization.
 */
public class BusinessEditorException extends JboException {
    public BusinessEditorException(Exception cause) {
        super(cause);
    }
}
