/* Stand-in for ADF Business Components (oracle.jbo): the master row of a child collection being read. */
package oracle.jbo;

public class RowContext {
    private final Object mMasterRowDataProvider;
    private final String mMasterAccessorName;

    public RowContext(Object masterRowDataProvider, String masterAccessorName) {
        mMasterRowDataProvider = masterRowDataProvider;
        mMasterAccessorName = masterAccessorName;
    }

    /** The master row's data (a Map of attribute name to value), or null for a root collection. */
    public Object getMasterRowDataProvider() {
        return mMasterRowDataProvider;
    }

    public String getMasterAccessorName() {
        return mMasterAccessorName;
    }
}
