/* Stand-in for ADF Business Components (oracle.jbo.server): a definition that can be customized. */
package oracle.jbo.server;

import oracle.jbo.PropertyManager;

public interface CustomizableMetaObject extends PropertyManager {
    String getFullName();

    void setEditable(boolean editable);
}
