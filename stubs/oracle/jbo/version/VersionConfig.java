/* Stand-in for ADF Business Components (oracle.jbo.version): the versions of the REST resources the application
 * serves, in the order configured. */
package oracle.jbo.version;

import java.util.ArrayList;
import java.util.List;

public class VersionConfig {
    private final List<VersionDef> mVersions = new ArrayList<VersionDef>();

    public void addVersion(VersionDef version) {
        mVersions.add(version);
    }

    /** The version of the display name, or null. */
    public VersionDef findVersionByDisplayName(String displayName) {
        for (VersionDef version : mVersions) {
            if (version.getDisplayName().equals(displayName)) {
                return version;
            }
        }
        return null;
    }

    /** The version of the display name or internal name, or null. */
    public VersionDef findVersion(String name) {
        VersionDef version = findVersionByDisplayName(name);
        if (version == null) {
            for (VersionDef candidate : mVersions) {
                if (candidate.getName().equals(name)) {
                    return candidate;
                }
            }
        }
        return version;
    }
}
