/* Stand-in for ADF Business Components (oracle.jbo.version): a version of the REST resources: its internal name
 * and the display name clients put in URLs. */
package oracle.jbo.version;

public class VersionDef {
    private final String mName;
    private final String mDisplayName;

    public VersionDef(String name, String displayName) {
        mName = name;
        mDisplayName = displayName;
    }

    /** The internal name of the version. */
    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
