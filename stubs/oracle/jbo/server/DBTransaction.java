/* Stand-in for ADF Business Components (oracle.jbo.server): the transaction of a root application module. */
package oracle.jbo.server;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Session;

public interface DBTransaction {
    Session getSession();

    ApplicationModule getRootApplicationModule();

    void postChanges();

    void commit();

    void rollback();
}
