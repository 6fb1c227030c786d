/*
 * Base for the field-creation commands. It passes the creation mode and definition names to
 * PDefObjectBaseCommand and keeps the same object cast to FieldEOImpl. Subclasses use that to look
 * up the entity attribute named by the field's API name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;

public class BaseCreateFieldCommand  extends PDefObjectBaseCommand {

    protected FieldEOImpl field;

    public BaseCreateFieldCommand(BaseRESTApiEntityImpl baseObject, CreateMode mode, String voDefFullName,String eoDefFullName) {
        super(baseObject, mode, voDefFullName, eoDefFullName);
        // Throws ClassCastException when baseObject is not a FieldEOImpl.
        this.field = (FieldEOImpl)baseObject;
    }


    public BaseCreateFieldCommand(BaseRESTApiEntityImpl baseObject, CreateMode mode, String voDefFullName) {
        super(baseObject, mode, voDefFullName);
        this.field = (FieldEOImpl)baseObject;
        
    }

    /**
     * Finds the attribute by the field's API name on the customizable entity definition;
     * subclasses check the result for null before using it.
     */
    public AttributeDefImpl lookupAttributeDef() {
        CustomizableEntityDef custDef = getCustomizableEntityDef();
        return (AttributeDefImpl)custDef.lookupAttributeDef(field.getapiName());
    }
}
