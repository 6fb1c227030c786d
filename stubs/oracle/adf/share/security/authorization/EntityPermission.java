/* Stand-in for ADF Share security (oracle.adf.share.security.authorization): the permission to act on rows of
 * an entity. */
package oracle.adf.share.security.authorization;

import java.security.BasicPermission;

public class EntityPermission extends BasicPermission {
    public EntityPermission(String name, String actions) {
        super(name, actions);
    }
}
