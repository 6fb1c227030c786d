/* Stand-in for ADF Business Components (oracle.jbo.server): the personalization definition of an entity object. */
package oracle.jbo.server;

import java.util.List;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;

public class PDefEntityObject extends PDefRow implements CustomizableEntityDef {

    /** Returns the PDef of the entity definition (base or "persdef." name), or null. */
    public static PDefEntityObject findDefObject(String fullName) {
        return MetaObjectManager.lookup(PDefEntityObject.class, fullName);
    }

    @Override
    public EntityDefImpl getStaticDef() {
        return MetaObjectManager.lookup(EntityDefImpl.class, getFullName());
    }

    public AttributeDefImpl addCustomAttribute(String name, String columnName, Class javaType, boolean persistent) {
        AttributeDefImpl attr = new AttributeDefImpl(name, columnName, javaType);
        attr.setAttributeKind(persistent ? AttributeDefImpl.ATTR_PERSISTENT : AttributeDefImpl.ATTR_TRANSIENT);
        return addAttributeDefImpl(attr);
    }

    private final RulesHolder mRules = new RulesHolder();

    public List<JboAbstractValidator> getValidators() {
        return mRules.getValidators();
    }

    public void addValidator(JboAbstractValidator validator) {
        mRules.addValidator(validator);
    }

    public JboAbstractValidator lookupValidatorByName(String name) {
        return mRules.lookupValidator(name);
    }

    public void removeValidator(String name) {
        mRules.removeValidator(mRules.lookupValidator(name));
    }

    public List getTriggers(TriggerType type) {
        return mRules.getTriggers(type);
    }

    public void addTrigger(TriggerType type, JboExpressionValidator trigger) {
        mRules.addTrigger(type, trigger);
    }

    public Object lookupTrigger(TriggerType type, String name) {
        return mRules.lookupTrigger(type, name);
    }

    public void removeTrigger(TriggerType type, String name) {
        mRules.removeTrigger(type, name);
    }

    /** The message bundle of the personalized entity, or null. */
    public oracle.jbo.common.MessageBundleDef getResourceBundleDef() {
        EntityDefImpl edef = getStaticDef();
        return edef == null ? null : edef.getResourceBundleDef();
    }

    /** Adds an accessor attribute that follows the association to a row (or to a row iterator). */
    public AssociationDefImpl addAssocAccessor(String name, String associationFullName, Class accessorType) {
        return addAttributeDefImpl(new AssociationDefImpl(name, associationFullName, accessorType));
    }
}
