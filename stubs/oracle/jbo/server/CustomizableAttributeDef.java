/* Stand-in for ADF Business Components (oracle.jbo.server): an attribute definition that can be customized. */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.rules.JboAbstractValidator;

public interface CustomizableAttributeDef extends oracle.jbo.PropertyManager {
    String getName();

    Object getProperty(String name);

    void setProperty(String name, Object value);

    Object removeProperty(String name);

    /** Makes the property computed by the Groovy expression; a null expression removes it. */
    void setPropertyExpression(String name, String expression);

    /** The validation rules of the attribute (a copy). */
    List<JboAbstractValidator> getValidators();

    void addValidator(JboAbstractValidator validator);

    /** The validation rule of the attribute with that name, or null. */
    JboAbstractValidator lookupValidatorByName(String name);

    void setEditable(boolean editable);

    void setDirty(boolean dirty);
}
