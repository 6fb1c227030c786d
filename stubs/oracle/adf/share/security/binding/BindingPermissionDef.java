/* Stand-in for ADF Share security (oracle.adf.share.security.binding): the permission definition of a
 * binding target: the permission class, the target, and the privilege each action needs. */
package oracle.adf.share.security.binding;

import java.util.HashMap;
import java.util.Map;

public class BindingPermissionDef {
    private final String mPermissionClass;
    private final String mTarget;
    private final Map<String, String> mPrivileges;

    public BindingPermissionDef(String permissionClass, String target, Object permissionName, Object actions,
                                HashMap<String, String> privileges) {
        mPermissionClass = permissionClass;
        mTarget = target;
        mPrivileges = privileges == null ? new HashMap<String, String>() : privileges;
    }
}
