/* Stand-in for ADF Business Components (oracle.jbo.server): base of base definitions (entity, view, association...). */
package oracle.jbo.server;

import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersistableDefObject;

public abstract class MetaObject extends DefinitionObject implements PersistableDefObject {

    private Class mMessageBundleClass;
    private oracle.jbo.common.MessageBundleDef mResourceBundleDef;

    public void setMessageBundleClass(Class messageBundleClass) {
        mMessageBundleClass = messageBundleClass;
    }

    public void setResourceBundleDef(oracle.jbo.common.MessageBundleDef resourceBundleDef) {
        mResourceBundleDef = resourceBundleDef;
    }

    /** The message bundle of the definition, or null. */
    public oracle.jbo.common.MessageBundleDef getResourceBundleDef() {
        return mResourceBundleDef;
    }
}
