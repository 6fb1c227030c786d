/* Stand-in for ADF Business Components (oracle.jbo): the session of a root application module. */
package oracle.jbo;

import java.util.Hashtable;

public class Session {
    private final Hashtable mUserData = new Hashtable();

    /** The user data of the session: one mutable map for the whole session. */
    public Hashtable getUserData() {
        return mUserData;
    }
}
