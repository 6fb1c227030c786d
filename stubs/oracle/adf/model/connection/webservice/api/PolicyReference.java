/* Stand-in for ADF connections (oracle.adf.model.connection.webservice.api): a policy attached to a port of a
 * web service connection, by category and URI. */
package oracle.adf.model.connection.webservice.api;

public class PolicyReference {
    private final String mCategory;
    private final String mUri;

    public PolicyReference(String category, String uri) {
        mCategory = category;
        mUri = uri;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getUri() {
        return mUri;
    }
}
