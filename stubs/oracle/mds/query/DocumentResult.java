/* Stand-in for Oracle MDS (oracle.mds.query): a metadata document found by a query. */
package oracle.mds.query;

public class DocumentResult implements MOResult {
    private final String mAbsoluteName;

    DocumentResult(String absoluteName) {
        mAbsoluteName = absoluteName;
    }

    public String getAbsoluteName() {
        return mAbsoluteName;
    }
}
