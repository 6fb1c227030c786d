package oracle.adfinternal.businesseditor.util;

import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.ApplicationModule;
import oracle.jbo.NoDefException;
import oracle.jbo.RowMatch;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;

import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Dynamic choice lists (fields whose value is chosen among the rows of another object). The row finders of the
 * choice list fields are kept in the hints of the list's (target) view definition: its property
 * {@code RowFinders}, a map from "choice list view definition full name.field" to the finder's view criteria.
 */
public final class DynamicChoiceListUtil {
    private static final String ROW_FINDERS = "RowFinders";

    private DynamicChoiceListUtil() {
    }

    /**
     * Removes the row finder of the choice list field of the view definition from the hints of the target view
     * definition (and its personalization), if present.
     */
    public static void removeRowFinder(String viewDefFullName, String targetViewDefFullName, String attrName) {
        ViewDefImpl target = ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
        String key = viewDefFullName + "." + attrName;
        removeRowFinder(target.getProperty(ROW_FINDERS), key);
        PDefViewObject pdef = PDefUtil.findPDefViewObject(target);
        if (pdef != null) {
            removeRowFinder(pdef.getProperty(ROW_FINDERS), key);
        }
    }

    private static void removeRowFinder(Object rowFinders, String key) {
        if (rowFinders instanceof Map) {
            ((Map)rowFinders).remove(key);
        }
    }

    private static final String LOV_PREFIX = "LOV_For_";
    private static final String FK_LOV_PREFIX = "FkLOV_For_";
    private static final String LOV_VA_PREFIX = "LOVVA_For_";
    private static final String FK_LOV_VA_PREFIX = "FkLOVVA_For_";
    private static final String DATA_FILTER_VO_PREFIX = "DataFilterVO_";
    private static final String VC_GROOVY_EXPRESSION = "__internal__VC_GROOVY_EXPRESSION";
    private static final String VC_IGNORE_NULL_BIND_VAR_VALUES = "__internal__ignoreNullBindVarValues";

    /** The list of values of the choice list attribute (its transient attribute). */
    public static String getLOVNameForObjectAttribute(String attrApiName) {
        return LOV_PREFIX + attrApiName;
    }

    /** The list of values of the first foreign key attribute of the choice list attribute. */
    public static String getFkLOVNameForObjectAttribute(String attrApiName) {
        return FK_LOV_PREFIX + attrApiName;
    }

    /** The view accessor the choices of the choice list attribute come from. */
    public static String getLOVVANameForObjectAttribute(String attrApiName) {
        return LOV_VA_PREFIX + attrApiName;
    }

    /** The view accessor the choices of the foreign key list of values come from. */
    public static String getFkLOVVANameForObjectAttribute(String attrApiName) {
        return FK_LOV_VA_PREFIX + attrApiName;
    }

    /** The view criteria of the search form of the choice list attribute of the object. */
    public static String getLOVVCNameForObjectAttribute(String logicalObjectName, String attrApiName) {
        return "LOVSearch_" + logicalObjectName + "_" + attrApiName;
    }

    /**
     * Whether reference fields may be added to the choice list attribute: it is a dynamic choice list and its
     * view definition uses the primary entity of the list's view definition (a reference entity usage).
     */
    public static boolean additionalListReferenceFieldsAllowed(String viewDefFullName, String attrName) {
        try {
            ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
            AttributeDefImpl attr = vdef.lookupAttrDefIncludingPDef(attrName);
            if (attr == null || !"Lookup".equals(attr.getProperty("AttributeType")) ||
                attr.getProperty("LookupType") == null) {
                return false;
            }
            EntityDefImpl listEntity = oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper
                .getPrimaryEntityDefForViewDef(attr.getProperty("LookupType").toString());
            List<EntityReference> usages = vdef.getEntityReferences();
            for (int i = 1; i < usages.size(); i++) {
                if (usages.get(i).getDef() == listEntity) {
                    return true;
                }
            }
            return false;
        } catch (NoDefException ex) {
            return false;
        }
    }

    /** The view object of the application module that holds the data filters of the view definition, or null. */
    public static ViewObject getDataFilterViewObjectForViewDef(ApplicationModule am, String viewDefFullName) {
        return am.findViewObject(dataFilterViewObjectName(viewDefFullName));
    }

    /** The view object that holds the data filters of the view definition, made when there is none. */
    public static ViewObject createDataFilterViewObjectForViewDef(ApplicationModule am, String viewDefFullName) {
        ViewObject vo = getDataFilterViewObjectForViewDef(am, viewDefFullName);
        return vo != null ? vo : am.createViewObject(dataFilterViewObjectName(viewDefFullName), viewDefFullName);
    }

    private static String dataFilterViewObjectName(String viewDefFullName) {
        return DATA_FILTER_VO_PREFIX + viewDefFullName.replace('.', '_');
    }

    /**
     * A new, empty view criteria of the name on the view definition, put in the data filter view object (replacing
     * one of the same name).
     */
    public static ViewCriteria ensureFreshDataFilterViewCriteriaFor(ApplicationModule am, String viewDefFullName,
                                                                    String vcName) {
        ViewObject vo = createDataFilterViewObjectForViewDef(am, viewDefFullName);
        ViewCriteria vc = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName).createViewCriteria();
        vc.setName(vcName);
        vo.getViewCriteriaManager().removeViewCriteria(vcName);
        vo.getViewCriteriaManager().putViewCriteria(vcName, vc);
        return vc;
    }

    /**
     * The data filter view criteria of the choice list attribute of the object, on the list's view definition,
     * made fresh for the advanced filter expression.
     */
    public static ViewCriteria ensureFreshDataFilterViewCriteriaForExpression(ApplicationModule am,
                                                                              String listViewDefFullName,
                                                                              String viewDefFullName,
                                                                              String attrApiName, String expression,
                                                                              boolean ignoreNullBindVarValues) {
        return ensureFreshDataFilterViewCriteriaForExpression(am, listViewDefFullName,
                                                              Helper.getDataFilterViewCriteriaNameFor(viewDefFullName,
                                                                                                      attrApiName),
                                                              expression, ignoreNullBindVarValues);
    }

    /**
     * A fresh view criteria of the name on the view definition that holds the advanced filter expression (a row
     * match condition) and whether null bind variable values are ignored. JIMultipleSyntaxErrors when the
     * expression is not a valid condition.
     */
    public static ViewCriteria ensureFreshDataFilterViewCriteriaForExpression(ApplicationModule am,
                                                                              String viewDefFullName, String vcName,
                                                                              String expression,
                                                                              boolean ignoreNullBindVarValues) {
        new RowMatch(expression).getParsedExpr();
        ViewCriteria vc = ensureFreshDataFilterViewCriteriaFor(am, viewDefFullName, vcName);
        vc.setProperty(VC_GROOVY_EXPRESSION, expression);
        vc.setProperty(VC_IGNORE_NULL_BIND_VAR_VALUES, String.valueOf(ignoreNullBindVarValues));
        return vc;
    }

    /**
     * Makes the view criteria the row finder of the choice list attribute: the list's view definition (its
     * personalization when it has one) keeps it in its row finders.
     */
    public static void handleRowFinder(ApplicationModule am, String listViewDefFullName, String viewDefFullName,
                                       String attrName, String vcName) {
        ViewDefImpl target = ViewDefImpl.findDefObjectWithCustomizer(listViewDefFullName);
        PDefViewObject pdef = PDefUtil.findPDefViewObject(target);
        oracle.jbo.PropertyManager holder = pdef != null ? pdef : target;
        Object rowFinders = holder.getProperty(ROW_FINDERS);
        if (!(rowFinders instanceof Map)) {
            rowFinders = new java.util.HashMap<String, String>();
            holder.setProperty(ROW_FINDERS, rowFinders);
        }
        ((Map)rowFinders).put(viewDefFullName + "." + attrName, vcName);
    }

    /**
     * Adds a reference field of the choice list field to the personalization of its view definition: a custom,
     * read-only attribute of the choice list's entity usage over the target entity attribute, named by the API
     * name of the name, labelled with the label given, else with the label of the target field of the list's
     * view definition (a string of the global resource bundle).
     */
    public static ViewAttributeDefImpl createNewReferenceField(PDefViewObject pdvo, String dclEntityUsageName,
                                                               String targetEntityAttrName, String targetFieldName,
                                                               String name, String label, String dclAttrName) {
        ViewDefImpl vdef = pdvo.getStaticDef();
        if (label == null) {
            Object listViewDefFullName = vdef.findAttrDefIncludingPDef(dclAttrName).getProperty("LookupType");
            if (listViewDefFullName != null) {
                label = Helper.getDisplayLabelForVOAttribute(ViewDefImpl.findDefObjectWithCustomizer(
                    listViewDefFullName.toString()), targetFieldName);
            }
        }
        // the entity of the choice list's usage has the target attribute (NoDefException otherwise)
        vdef.findEntityReference(dclEntityUsageName).getDef().findAttrDefIncludingPDef(targetEntityAttrName);
        pdvo.setEditable(true);
        String apiName = Helper.attrApiName(name);
        ViewAttributeDefImpl attr = pdvo.addCustomEntityAttribute(apiName, dclEntityUsageName, targetEntityAttrName, true);
        attr.setQueriable(true);
        attr.setUpdateableFlag((byte)0);
        attr.setAliasName(oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil
                          .generateSQLAliasForViewDefinition(apiName, vdef.getFullName()));
        attr.setProperty("ExtnCustom", "Y");
        if (label != null) {
            String resId = attr.getFullName() + "_LABEL";
            attr.setProperty(BusinessObjectUtil.LABEL_RES_ID, Helper.buildGlobalResourceBundleReference(resId));
            oracle.jbo.common.JboStringResourceHelper.setResource(Helper.getGlobalResourceBundleId(), resId, label,
                                                                  Helper.getLocaleForCustomResourceStrings());
        }
        return attr;
    }
}
