/* Stand-in for ADF Business Components (oracle.jbo): the base runtime exception. */
package oracle.jbo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JboException extends RuntimeException {
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final List<Exception> details = new ArrayList<Exception>();
    private String errorCode;
    private Object[] errorParameters;
    private int severity = 0;

    public JboException(String message) {
        super(message);
    }

    public JboException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public JboException(String message, String errorCode, Object[] params) {
        super(message);
        this.errorCode = errorCode;
        this.errorParameters = params;
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (msg != null && errorParameters != null && errorParameters.length > 0) {
            try {
                msg = MessageFormat.format(msg.replace("'", "''"), errorParameters);
            } catch (IllegalArgumentException ex) {
                // not a message pattern: keep the text as it is
            }
        }
        if (msg == null && errorCode != null) {
            msg = errorCode;
        }
        for (Exception ex : details) {
            msg = (msg == null ? "" : msg + " ") + ex.getMessage();
        }
        return msg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getErrorParameters() {
        return errorParameters;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    public void addToExceptions(Exception ex) {
        details.add(ex);
    }

    public Object[] getDetails() {
        return details.toArray();
    }
}
