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

    private final BackwardDependencies mBackwardDependencies = new BackwardDependencies();
    private Boolean mMandatory;
    private Boolean mQueriable;
    private Byte mUpdateableFlag;

    /** The attribute of the base definition this personalizes, or null. */
    private AttributeDefImpl getBaseAttribute() {
        RowDef base = mParent.getStaticDef();
        return base == null ? null : base.lookupAttributeDef(getName());
    }

    /** A property set as an expression (setPropertyExpression) is read as the expression's text. */
    @Override
    public Object getProperty(String name) {
        Object value = super.getProperty(name);
        return value != null ? value : mPropertyExpressions.get(name);
    }

    public boolean isPropertyExpression(String name) {
        return mPropertyExpressions.containsKey(name);
    }

    /** Whether the attribute is required: as personalized, else as in the base definition. */
    public boolean isMandatory() {
        if (mMandatory != null) {
            return mMandatory;
        }
        AttributeDefImpl base = getBaseAttribute();
        return base != null && base.isMandatory();
    }

    public void setMandatory(boolean mandatory) {
        mMandatory = mandatory;
    }

    /** Whether the attribute may be searched: as personalized, else as in the base definition. */
    public boolean isQueriable() {
        if (mQueriable != null) {
            return mQueriable;
        }
        AttributeDefImpl base = getBaseAttribute();
        return base == null || base.isQueriable();
    }

    public void setQueriable(boolean queriable) {
        mQueriable = queriable;
    }

    /** The updateable flag (0 never, 2 always): as personalized, else as in the base definition. */
    public byte getUpdateableFlag() {
        if (mUpdateableFlag != null) {
            return mUpdateableFlag;
        }
        AttributeDefImpl base = getBaseAttribute();
        return base != null ? base.getUpdateableFlag() : AttributeDefImpl.UPDATEABLE;
    }

    public void setUpdateableFlag(byte updateableFlag) {
        mUpdateableFlag = updateableFlag;
    }

    public void addBackwardDependency(String name) {
        mBackwardDependencies.add(name);
    }

    public void addBackwardDependency(oracle.jbo.AttributeDependency dependency) {
        mBackwardDependencies.add(dependency);
    }

    public void removeBackwardDependency(String name) {
        mBackwardDependencies.remove(name);
    }

    /** The dependencies added by the personalization: names and AttributeDependency objects (a copy). */
    public List getBackwardDependencies() {
        return mBackwardDependencies.getAll();
    }

    /** The names of the properties computed by an expression (setPropertyExpression). */
    public java.util.Set<String> getPropertyExpressionNames() {
        return new java.util.TreeSet<String>(mPropertyExpressions.keySet());
    }
}
