/*
 * Keeps at most one lookup application module per session in the session's user data, creating it
 * on first request and later committing or rolling back its transaction before releasing it. A get
 * should be paired with one of the commit or rollback methods, so that the module is released and
 * its user-data entry is cleared. The create/release pair gives a module that is not tracked in
 * any session.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.util;

import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.jbo.Session;
import oracle.jbo.client.Configuration;

public class LookupManagerUtil {

     /**
      * Serves both as the application module definition name and as the user-data key under which
      * the cached module is stored.
      */
     private static final String LOOKUPS_AM =
         "oracle.adfinternal.businesseditor.restapi.model.mds.LookupManager";

     /**
      * Configuration name passed with the definition when a root application module is created.
      */
     private static final String LOOKUPS_AM_CFG =
         "LookupManagerLocal";

     private LookupManagerUtil() {
         super();
     }

     /**
      * Returns the module cached for this session, creating and storing one on the first call.
      * Later calls return that same instance until a commit or rollback method removes it.
      */
     public static LookupManagerImpl getLookupManager(Session session) {
        LookupManagerImpl am =
            (LookupManagerImpl)session.getUserData().get(LOOKUPS_AM);
        if (am == null) {
            // Create the Local Lookups Application Module
            am = (LookupManagerImpl)Configuration.createRootApplicationModule(LOOKUPS_AM,
                                                                              LOOKUPS_AM_CFG);
            session.getUserData().put(LOOKUPS_AM,  am);
        }
        return am;
    }

    /**
     * Does nothing if no module is cached. Otherwise it commits, releases and removes the entry so
     * the next get creates a new module. If the commit throws, the release and removal are not
     * reached.
     */
    public static void commitAndReleaseLookupManager(Session session) {
        LookupManagerImpl am =
               (LookupManagerImpl)session.getUserData().get(LOOKUPS_AM);
        if (am != null) {
           am.getDBTransaction().commit();
           Configuration.releaseRootApplicationModule(am, true);
           session.getUserData().remove(LOOKUPS_AM);
        }
    }

    /**
     * Same cleanup as the commit variant, but the module's pending transaction changes are rolled
     * back instead.
     */
    public static void rollbackAndReleaseLookupManager(Session session) {
       LookupManagerImpl am =
              (LookupManagerImpl)session.getUserData().get(LOOKUPS_AM);
       if (am != null) {
           am.getDBTransaction().rollback();
           Configuration.releaseRootApplicationModule(am, true);
           session.getUserData().remove(LOOKUPS_AM);
       }
   }

    /**
     * Creates a module that is not cached in any session; the caller owns it and must hand it to
     * release.
     */
    public static LookupManagerImpl createLookupManager() {
           // Create the Local Lookups Application Module
           return (LookupManagerImpl)Configuration.createRootApplicationModule(LOOKUPS_AM,
                                                                             LOOKUPS_AM_CFG);
    }

    public static void release(LookupManagerImpl am) {
       Configuration.releaseRootApplicationModule(am, true);
    }

}
