package oracle.adf.businesseditor.model.util;

/**
 * How a name fits the database character set: its length in bytes there, and whether it has characters
 * the character set cannot hold.
 */
public class DBCharSetInfo {
    private final int lengthInDBCharsetBytes;
    private final boolean conversionProblems;

    public DBCharSetInfo(int lengthInDBCharsetBytes, boolean conversionProblems) {
        this.lengthInDBCharsetBytes = lengthInDBCharsetBytes;
        this.conversionProblems = conversionProblems;
    }

    public int getLengthInDBCharsetBytes() {
        return lengthInDBCharsetBytes;
    }

    public boolean isDBCharSetConversionProblems() {
        return conversionProblems;
    }
}
