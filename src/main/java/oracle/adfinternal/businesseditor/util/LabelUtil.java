package oracle.adfinternal.businesseditor.util;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Display labels of the subjects of customization operations, for messages.
 */
public final class LabelUtil {
    private static final String LABEL = "LABEL";

    private LabelUtil() {
    }

    /** The label of the customized object, else its name. */
    public static String getObjectDisplayLabel(OperationContext context) {
        ViewDefImpl vdef = (ViewDefImpl)context.getViewDefinition();
        if (vdef == null) {
            return context.getViewDefinitionName();
        }
        Object label = vdef.getProperty(LABEL);
        return label != null ? label.toString() : vdef.getName();
    }

    /** The label of the customized field, else its API name. */
    public static String getAttributeDisplayLabel(OperationContext context) {
        ViewDefImpl vdef = (ViewDefImpl)context.getViewDefinition();
        AttributeDefImpl attr = vdef == null ? null : vdef.lookupAttrDefIncludingPDef(context.getAttributeApiName());
        Object label = attr == null ? null : attr.getProperty(LABEL);
        return label != null ? label.toString() : context.getAttributeApiName();
    }
}
