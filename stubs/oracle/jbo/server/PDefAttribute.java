/* Stand-in for ADF Business Components (oracle.jbo.server): the personalized properties of a base attribute. */
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.PersistableDefObject;

public class PDefAttribute extends NamedObjectImpl implements PersistableDefObject, CustomizableAttributeDef {
    private final PDefRow mParent;

    public PDefAttribute(PDefRow parent, String name) {
        mParent = parent;
        setName(name);
    }

    @Override
    public String getFullName() {
        return mParent.getFullName() + "." + getName();
    }

    public void writeXMLContents() {
        mParent.writeXMLContents();
    }

    public void saveXMLContents() {
        mParent.saveXMLContents();
    }

    private final java.util.Map<String, String> mPropertyExpressions = new java.util.HashMap<String, String>();

    public void setPropertyExpression(String name, String expression) {
        if (expression == null) {
            mPropertyExpressions.remove(name);
        } else {
            mPropertyExpressions.put(name, expression);
        }
    }
}
