/*
 * Creates a field in BOTH mode against the field's business object. It then marks the new entity
 * attribute for internal use by setting ATTR_INTERNAL_USE to "Y", unless the attribute's
 * displayMode property is displayAttribute.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Command that creates a foreign key Field.
 * Marks foreign key fields as internal use.
 * </p>
 *
 */

public class CreateForeignKeyCommand extends BaseCreateFieldCommand {

    private Map changedAttributeMap = null;
    
    private static final String  DISPLAY_MODE = "displayMode";
    /**
     * Property key written on the entity attribute, with the value "Y".
     */
    private static final String  ATTR_INTERNAM_USE = "ATTR_INTERNAL_USE";
    private static final String  DISPLAY_ATTRIBUTE = "displayAttribute";

    public CreateForeignKeyCommand(FieldEOImpl field) {
        super(field, CreateMode.BOTH, field.getbusinessObjectFullName());
    }

    public CreateForeignKeyCommand(FieldEOImpl field, Map changedAttributeMap) {
        super(field, CreateMode.BOTH, field.getbusinessObjectFullName());

        this.changedAttributeMap = changedAttributeMap;
    }

    public void execute() {
        super.execute();
        // pdefeo comes from the superclass; when it is null, no entity attribute is marked.
        if (pdefeo != null) {
            AttributeDefImpl eoAttr = lookupAttributeDef();
            // A missing displayMode property is not equal to displayAttribute, so such attributes
            // are marked as internal use.
            if (eoAttr != null && !DISPLAY_ATTRIBUTE.equals(eoAttr.getProperty(DISPLAY_MODE))) {
                // attributes shown as display attributes are not marked as internal use
                eoAttr.setProperty(ATTR_INTERNAM_USE, "Y");
            }
        }
    }
}
