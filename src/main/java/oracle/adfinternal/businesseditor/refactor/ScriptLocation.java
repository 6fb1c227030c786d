package oracle.adfinternal.businesseditor.refactor;

/**
 * Where a name stands in a script text: first line and column, last line and the column just after the name
 * (lines and columns start at 1).
 */
public final class ScriptLocation {
    private final int line;
    private final int column;
    private final int lastLine;
    private final int lastColumn;

    public ScriptLocation(int line, int column, int lastLine, int lastColumn) {
        this.line = line;
        this.column = column;
        this.lastLine = lastLine;
        this.lastColumn = lastColumn;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    public int getLastLine() {
        return lastLine;
    }

    public int getLastColumn() {
        return lastColumn;
    }
}
