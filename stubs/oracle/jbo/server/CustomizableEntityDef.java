/* Stand-in for ADF Business Components (oracle.jbo.server): an entity definition (base or PDef) that can be customized. */
package oracle.jbo.server;

import java.util.List;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;

public interface CustomizableEntityDef extends CustomizableMetaObject, TriggerContainer {
    AttributeDefImpl lookupAttributeDef(String name);

    AttributeDefImpl findAttributeDef(String name);

    /** Adds an attribute stored in the column. */
    AttributeDefImpl addCustomAttribute(String name, String columnName, Class javaType, boolean persistent);

    /** The validation rules of the whole row (a copy). */
    List<JboAbstractValidator> getValidators();

    void addValidator(JboAbstractValidator validator);

    /** The validation rule of the row with that name, or null. */
    JboAbstractValidator lookupValidatorByName(String name);

    void removeValidator(String name);

    /** The triggers of the row event, in the order they were added (a copy), or null when there are none. */
    List getTriggers(TriggerType type);

    void addTrigger(TriggerType type, JboExpressionValidator trigger);

    /** The trigger of the row event with that name, or null. */
    Object lookupTrigger(TriggerType type, String name);

    void removeTrigger(TriggerType type, String name);

    /** The message bundle the entity's messages are read from, or null. */
    oracle.jbo.common.MessageBundleDef getResourceBundleDef();

    void removeAttribute(String name);

    /** Adds an accessor attribute that follows the association to a row (or to a row iterator). */
    AssociationDefImpl addAssocAccessor(String name, String associationFullName, Class accessorType);
}
