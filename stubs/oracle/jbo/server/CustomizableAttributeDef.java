/* Stand-in for ADF Business Components (oracle.jbo.server): an attribute definition that can be customized. */
package oracle.jbo.server;

import java.util.List;
import oracle.jbo.rules.JboAbstractValidator;

public interface CustomizableAttributeDef {
    String getName();

    Object getProperty(String name);

    void setProperty(String name, Object value);

    /** The validation rules of the attribute (a copy). */
    List<JboAbstractValidator> getValidators();

    void addValidator(JboAbstractValidator validator);

    /** The validation rule of the attribute with that name, or null. */
    JboAbstractValidator lookupValidatorByName(String name);

    Object removeProperty(String name);

    void setEditable(boolean editable);

    void setDirty(boolean dirty);
}
