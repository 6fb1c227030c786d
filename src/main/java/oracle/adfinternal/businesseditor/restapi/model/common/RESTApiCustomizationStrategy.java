package oracle.adfinternal.businesseditor.restapi.model.common;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.TriggerContainer;
import oracle.jbo.server.ViewDefImpl;

/**
 * Chooses what a customization changes: the base definitions themselves, or their personalization
 * definitions (PDefs).
 */
public class RESTApiCustomizationStrategy {

    public boolean isBaseDefCustomizationAPI() {
        return Helper.useBaseDefCustomizationAPI();
    }

    /** The entity definition to customize: the base one, or its PDef (made when there is none). */
    public CustomizableEntityDef getCustomizableEntityDef(EntityDefImpl edef, PDefEntityObject pdefeo) {
        if (isBaseDefCustomizationAPI()) {
            edef.setEditable(true);
            return edef;
        }
        return pdefeo != null ? pdefeo : PDefObjectBaseCommand.findOrCreatePDefEntityObject(edef);
    }

    /** The view definition to customize: the base one, or its PDef (made when there is none). */
    public CustomizableViewDef getCustomizableViewDef(ViewDefImpl vdef, PDefViewObject pdefvo) {
        if (isBaseDefCustomizationAPI()) {
            vdef.setEditable(true);
            return vdef;
        }
        return pdefvo != null ? pdefvo : PDefObjectBaseCommand.findOrCreatePDefViewObject(vdef);
    }

    /**
     * The attribute to customize in the customizable entity definition: its own (custom) attribute, else, in
     * a PDef, the personalization of the base entity's attribute; null when neither has it.
     */
    public CustomizableAttributeDef getCustomizableEntityAttribute(CustomizableEntityDef custDef, String attrName) {
        AttributeDefImpl attr = custDef.lookupAttributeDef(attrName);
        if (attr != null) {
            return attr;
        }
        if (custDef instanceof PDefEntityObject) {
            PDefEntityObject pdefeo = (PDefEntityObject)custDef;
            EntityDefImpl base = pdefeo.getStaticDef();
            if (base != null && base.lookupAttributeDef(attrName) != null) {
                return pdefeo.personalizeAttribute(attrName);
            }
        }
        return null;
    }

    /** Registers a new definition in the store. */
    public void registerDefObject(DefinitionObject def) {
        def.registerDefObject();
    }

    /**
     * Makes the parent choice list of a constrained list submit its changes at once (AUTOSUBMIT), so that the
     * constrained list is refreshed: on the view attribute, personalized in a PDef when it is a base attribute.
     */
    public void addAutoSubmitToParentPicklist(CustomizableViewDef custDef, String parentPicklist) {
        AttributeDefImpl attr = custDef.lookupAttributeDef(parentPicklist);
        if (attr != null) {
            attr.setProperty("AUTOSUBMIT", "true");
        } else if (custDef instanceof PDefViewObject) {
            ((PDefViewObject)custDef).personalizeAttribute(parentPicklist).setProperty("AUTOSUBMIT", "true");
        }
    }

    /** The definition whose triggers are managed: the base entity definition, or its PDef. */
    public TriggerContainer getDefForTriggerManagement(EntityDefImpl edef, PDefEntityObject pdefeo) {
        return getCustomizableEntityDef(edef, pdefeo);
    }
}
