package oracle.adf.businesseditor.groovy;

/**
 * A message of a script check: its text, its level and the range of the script it is about (lines and columns
 * from 1, as the Groovy compiler counts them).
 */
public class GroovyValidatorMessage {
    private final String messageText;
    private final ValidatorMessageLevel messageLevel;
    private final int startLine;
    private final int startColumn;
    private final int endLine;
    private final int endColumn;

    public GroovyValidatorMessage(String messageText, ValidatorMessageLevel messageLevel, int startLine,
                                  int startColumn, int endLine, int endColumn) {
        this.messageText = messageText;
        this.messageLevel = messageLevel;
        this.startLine = startLine;
        this.startColumn = startColumn;
        this.endLine = endLine;
        this.endColumn = endColumn;
    }

    public String getMessageText() {
        return messageText;
    }

    public ValidatorMessageLevel getMessageLevel() {
        return messageLevel;
    }

    public int getStartLine() {
        return startLine;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getEndLine() {
        return endLine;
    }

    public int getEndColumn() {
        return endColumn;
    }

    @Override
    public String toString() {
        return messageLevel + " " + startLine + ":" + startColumn + "-" + endLine + ":" + endColumn + " " + messageText;
    }
}
