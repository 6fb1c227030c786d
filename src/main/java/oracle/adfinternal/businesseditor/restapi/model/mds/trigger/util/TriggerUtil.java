package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.util;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Utility methods for Triggers.
 */
public final class TriggerUtil
{

    private TriggerUtil()
    {
    }

    /**
     * Maps the logical Attribute Trigger type (the type the end-developer sees)
     * into the corresponding physical mapping. For example, the end-developer
     * sees 'AfterFieldChanged', which for BO Model
     * is mapped to TriggerType.Modify.
     * @param logicalType the trigger type end-developer sees.
     * @return the trigger type for the model.
     */
    public static String mapLogicalAttributeTriggerTypeToPhysicalType(String logicalType)
    {
        String triggerType = logicalType;
        if ("AfterFieldChanged".equals(triggerType))
        {
            triggerType = TriggerType.Modify.toString();
        }
        else if ("BeforeFieldChanged".equals(triggerType))
        {
            triggerType = TriggerType.Invalidate.toString();
        }
        return triggerType;
    }

    /**
     * Get the name of the EO Attribute that the named VO Attribute is based on.
     * The Validation Rule defined for the named VO Attribute will apply to the
     * returned Attribute name.
     * @param vdi ViewDefImpl of VO that owns named VO Attribute.
     * @param voAttrName name of VO Attribute/ContainerDef.
     * @return the EO Attribute name, or null if none was found.
     */
    public static String getValidatingAttrName(
        CustomizableViewDef vdi, String voAttrName)
    {
        String eoAttrName = null;

        if (voAttrName != null && vdi != null)
        {

            // Look up the AttributeDef by name, including 'persistent def attribute defs'
            // as well as transient ones.
            if (vdi instanceof ViewDefImpl == false)
            {
                throw new IllegalStateException("getValidatingAttrName vdi is not a ViewDefImpl");
            }
            ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)((ViewDefImpl)vdi).findAttrDefIncludingPDef(voAttrName);
            AttributeDef eAttr = Helper.getEoAttrDefForValidationRule((ViewDefImpl)vdi, voAttrName);

            if (eAttr != null)
            {
                eoAttrName = eAttr.getName();
            }
        }

        return eoAttrName;
    }

}
