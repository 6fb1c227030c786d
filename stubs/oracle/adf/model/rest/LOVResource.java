/* Stand-in for ADF REST (oracle.adf.model.rest): the list of values of an attribute as a REST resource: the list's
 * name and the path under which the attribute's resource serves it, kept as the attribute's LOVResource property. */
package oracle.adf.model.rest;

public class LOVResource {
    private final String mLOVName;
    private final String mPath;

    public LOVResource(String lovName, String path) {
        mLOVName = lovName;
        mPath = path;
    }
}
