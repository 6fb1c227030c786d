/* Stand-in for ADF Business Components (oracle.jbo.server): the personalized properties of a base attribute. */
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.PersistableDefObject;
import java.util.List;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorInterface;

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

    private final RulesHolder mRules = new RulesHolder();
    private boolean mEditable;

    public List<JboAbstractValidator> getValidators() {
        return mRules.getValidators();
    }

    public void addValidator(JboAbstractValidator validator) {
        mRules.addValidator(validator);
    }

    public JboAbstractValidator lookupValidatorByName(String name) {
        return mRules.lookupValidator(name);
    }

    /** The validation rule of the attribute with that name, or null. */
    public JboValidatorInterface lookupValidator(String name) {
        return mRules.lookupValidator(name);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    /** Marks the definition holding the attribute changed (or not). */
    public void setDirty(boolean dirty) {
        if (mParent != null) {
            mParent.setDirty(dirty);
        }
    }

    public void removeValidator(String name) {
        mRules.removeValidator(mRules.lookupValidator(name));
    }
}
