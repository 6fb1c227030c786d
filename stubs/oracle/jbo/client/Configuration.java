/* Stand-in for ADF Business Components (oracle.jbo.client): makes and releases root application modules of an
 * application module definition (read from its definitions file) in one of its configurations. */
package oracle.jbo.client;

import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;

public final class Configuration {
    private Configuration() {
    }

    /** A new root application module of the definition, made in the configuration. */
    public static ApplicationModule createRootApplicationModule(String amDefFullName, String configName) {
        return ApplicationModuleDefImpl.findDefObject(amDefFullName).createRootApplicationModule(configName);
    }

    /** Releases the module (null is ignored); with remove, the module is dropped with what it still holds. */
    public static void releaseRootApplicationModule(ApplicationModule am, boolean remove) {
        if (am != null && remove) {
            ((ApplicationModuleImpl)am).remove();
        }
    }
}
