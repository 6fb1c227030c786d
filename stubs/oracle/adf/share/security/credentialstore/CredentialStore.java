/* Stand-in for ADF Share security (oracle.adf.share.security.credentialstore): the application's credential
 * store (CSF): password credentials by map and key, in memory. */
package oracle.adf.share.security.credentialstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CredentialStore {
    private static final Map<String, PasswordCredential> CREDENTIALS = new ConcurrentHashMap<String, PasswordCredential>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(CREDENTIALS);
    }

    /** A user name and password. */
    private record PasswordCredential(String user, char[] password) {
    }

    private CredentialStore() {
    }

    /** Stores the credential under the key of the map, replacing one stored before. */
    public static void storeCredential(String map, String key, String user, char[] password) {
        CREDENTIALS.put(map + "/" + key, new PasswordCredential(user, password.clone()));
    }
}
