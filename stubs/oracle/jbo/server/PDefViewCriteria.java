/* Stand-in for ADF Business Components (oracle.jbo.server): a view criteria applied by name (to a view accessor). */
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

public class PDefViewCriteria extends NamedObjectImpl {

    public PDefViewCriteria() {
    }
}
