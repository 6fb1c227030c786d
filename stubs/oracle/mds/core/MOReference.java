/* Stand-in for Oracle MDS (oracle.mds.core): a reference to a metadata document by its path. */
package oracle.mds.core;

public class MOReference {
    private final String mPath;

    public MOReference(String path) {
        mPath = path;
    }

    public String getAbsoluteName() {
        return mPath;
    }
}
