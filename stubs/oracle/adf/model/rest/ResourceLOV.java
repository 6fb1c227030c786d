/* Stand-in for ADF REST (oracle.adf.model.rest): the REST resource (and its finder) that serves the list of values
 * of an attribute, kept as the attribute's ResourceLOV property. */
package oracle.adf.model.rest;

public class ResourceLOV {
    private final String mResourceName;
    private final String mFinderName;

    public ResourceLOV(String resourceName, String finderName) {
        mResourceName = resourceName;
        mFinderName = finderName;
    }
}
