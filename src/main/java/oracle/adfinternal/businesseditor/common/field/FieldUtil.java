package oracle.adfinternal.businesseditor.common.field;

import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Rules of standard (non-custom) fields shared by the business editor: whether one may be updated, and the set id
 * filter of a choice list whose parent list is a set-id lookup.
 */
public final class FieldUtil {
    private static final String SETID_LOOKUP_CRITERIA = "BusinessEditorSetidCascadingChildListFilter";
    private static final String BIND_PARENTSETIDDETERMINANTTYPE = "Bind_ParentSetidDetermType";
    private static final String BIND_PARENTSETIDDETERMINANTVALUE = "Bind_ParentSetidDetermValue";
    private static final String PROP_SETIDDETERMINANTTYPE = "SetidDeterminantType";
    private static final String PROP_SETIDDETERMINANTVALUE = "SetidDeterminantValue";
    private static final String QUOTE = "\"\"\"";

    private FieldUtil() {
    }

    /**
     * Whether the standard attribute of the view definition may be updated: formulas never; others when their
     * updateable flag (as the view's personalization sets it, else as the view has it) is not 0 (read only).
     */
    public static boolean IsUpdateable(String viewDefFullName, String attrName, String type) {
        if ("Formula".equals(type)) {
            return false;
        }
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        PDefViewObject pdef = PDefUtil.findPDefViewObject(vdef);
        PDefAttribute pdefAttr = pdef != null ? pdef.lookupPersonalizedAttribute(attrName) : null;
        if (pdefAttr != null) {
            return pdefAttr.getUpdateableFlag() != 0;
        }
        AttributeDef attr = vdef.findAttrDefIncludingPDef(attrName);
        return attr.getUpdateableFlag() != 0;
    }

    /**
     * When the parent choice list of the picklist is a set-id lookup (its attribute names the set id determinant
     * type), applies the set id filter to the picklist's view accessor with its binds (the determinant type, and
     * the expression of the determinant value) and returns true; else false.
     */
    public static boolean ensureSetidVCAndBindsForPicklist(ViewDefImpl viewDef, ViewAccessorDef vad,
                                                           String parentChoiceList) {
        if (parentChoiceList == null) {
            return false;
        }
        AttributeDef parentAttr;
        try {
            parentAttr = viewDef.findAttrDefIncludingPDef(parentChoiceList);
        } catch (NoDefException ex) {
            return false;
        }
        Object determinantType = parentAttr.getProperty(PROP_SETIDDETERMINANTTYPE);
        if (determinantType == null) {
            return false;
        }
        PDefViewCriteria criteria = new PDefViewCriteria();
        criteria.setName(SETID_LOOKUP_CRITERIA);
        vad.addAppliedViewCriteria(criteria);
        vad.addBoundParameter(BIND_PARENTSETIDDETERMINANTTYPE, QUOTE + determinantType + QUOTE);
        Object determinantValue = parentAttr.getProperty(PROP_SETIDDETERMINANTVALUE);
        vad.addBoundParameter(BIND_PARENTSETIDDETERMINANTVALUE,
                              determinantValue != null ? determinantValue.toString() : "null");
        return true;
    }
}
