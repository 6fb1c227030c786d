package oracle.adf.businesseditor.model.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;

/**
 * Helpers shared by the customization code.
 */
public final class Helper {
    /** Scope in which new definitions are stored: shared by all sessions. */
    private static final int DEF_SCOPE_SHARED = 0;

    private Helper() {
    }

    /** Whether base definitions are customized directly (else their personalization definitions are). */
    public static boolean useBaseDefCustomizationAPI() {
        return BusinessEditorSettings.getInstance().isUseBaseDefCustomizationAPI();
    }

    public static int getDefStorageScope() {
        return DEF_SCOPE_SHARED;
    }

    /** The sandbox of the current MDS session, or null when the request names none. */
    public static SandboxUsage getCurrentSandboxUsage() {
        ADFContext context = ADFContext.findCurrent();
        return context == null ? null : ((MDSSession)context.getMDSSessionAsObject()).getSandboxUsage();
    }

    public static String getExtensibleTableManagerApplicationId() {
        return BusinessEditorSettings.getInstance().getExtensibleTableManagerAppId();
    }

    /** The message id of a reference to the global resource bundle; the text itself when it is no reference. */
    public static String parseOutMessageIdFromGlobalResourceBundleReference(String reference) {
        return OverrideBundleUtil.parseOutMessageIdFromGlobalResourceBundleReference(reference);
    }

    /** The locale of the current request. */
    public static LocaleContext getLocaleContext() {
        return LocaleUtil.getLocaleContext();
    }

    /** The primary entity of the view definition, or null; NoDefException when there is no such view. */
    public static EntityDefImpl getPrimaryEntityDefForViewDef(String viewDefFullName) {
        return BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(viewDefFullName);
    }

    public static String getPrimaryEntityDefFullNameForViewDef(String viewDefFullName) {
        return BusinessEditorSettingsHelper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
    }

    /**
     * The name made a legal SQL alias, without checking it against other aliases and keeping multibyte
     * characters: characters that are not letters, digits, '_', '$' or '#' become '_'; an "X" is put before a
     * name that does not start with a letter or is a reserved word; the alias is cut to 30 characters.
     */
    public static String legalizeObjectSQLAliasWithoutDuplicationCheckNoMultibyteStrip(String name,
                                                                                      DBTransaction transaction) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        StringBuilder alias = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            alias.append(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' ? c : '_');
        }
        if (!Character.isLetter(alias.charAt(0)) ||
            NameUtil.getSQLReservedWords().contains(alias.toString().toUpperCase(Locale.ROOT))) {
            alias.insert(0, 'X');
        }
        final int maxLength = 30;
        return alias.length() > maxLength ? alias.substring(0, maxLength) : alias.toString();
    }

    /**
     * The entity attribute a validation rule of the view attribute is defined on: the entity attribute the view
     * attribute maps onto, or null.
     */
    public static AttributeDef getEoAttrDefForValidationRule(ViewDefImpl vdef, String voAttrName) {
        AttributeDefImpl attr = vdef.findAttrDefIncludingPDef(voAttrName);
        return attr instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl)attr).getEntityAttributeDef() : null;
    }

    /** The personalization of the view definition, or null. */
    public static PDefViewObject findPDefViewObject(String viewDefFullName) {
        return PDefUtil.findPDefViewObject(viewDefFullName);
    }

    /**
     * Whether the attribute is a reference field: a view attribute over an entity usage other than the view's
     * primary one (the entity a choice list refers to).
     */
    public static boolean isReferenceAttribute(AttributeDef attrDef) {
        if (!(attrDef instanceof ViewAttributeDefImpl)) {
            return false;
        }
        EntityReference usage = ((ViewAttributeDefImpl)attrDef).getEntityReference();
        return usage != null && usage != usage.getParent().findEntityReference(null);
    }

    /** The foreign key attributes of a choice list field: the attributes that name it as their lookup attribute. */
    public static List<String> getLookupForeignKeyAttrNamesFromTransientAttr(ViewDefImpl vdef, AttributeDef attrDef) {
        List<String> names = new ArrayList<String>();
        for (AttributeDefImpl attr : vdef.getAttributeDefsIncludingPDef()) {
            if (attrDef.getName().equals(attr.getProperty("__LookupAttrName__"))) {
                names.add(attr.getName());
            }
        }
        return names;
    }

    /** The view accessor the list of values of the field takes its choices from, or null. */
    public static String getViewAccessorNameForFieldWithLOV(ViewDefImpl vdef, String attrName) {
        String lovName = vdef.findAttrDefIncludingPDef(attrName).getLOVName();
        PDefViewObject pdef = vdef.getPersDef();
        ListBindingDef listBinding = null;
        try {
            listBinding = pdef != null ? pdef.findListBindingDef(lovName) : vdef.findListBindingDef(lovName);
        } catch (oracle.jbo.NoDefException ex) {
            try {
                listBinding = vdef.findListBindingDef(lovName);
            } catch (oracle.jbo.NoDefException noneEither) {
                listBinding = null;
            }
        }
        return listBinding != null ? listBinding.getListVOName() : null;
    }

    /** The view link accessor from the choice list field to its chosen row, or null. */
    public static String getViewLinkAccessorNameForFieldWithLOV(ViewDefImpl vdef, String attrName) {
        Object accessor = vdef.findAttrDefIncludingPDef(attrName).getProperty("__LookupAccessor__");
        return accessor != null ? accessor.toString() : null;
    }

    /** The API name of a field of this name (custom attribute prefix and suffix). */
    public static String attrApiName(String name) {
        return oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil.attrApiName(name);
    }

    /** The name of a field without the custom attribute prefix and suffix of its API name. */
    public static String attrNameFromApiName(String apiName) {
        return oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil.attrNameFromApiName(apiName);
    }

    /** A reference to the message id in the global resource bundle, as properties hold it. */
    public static String buildGlobalResourceBundleReference(String messageId) {
        return OverrideBundleUtil.buildGlobalResourceBundleReference(messageId);
    }

    public static String getGlobalResourceBundleId() {
        return OverrideBundleUtil.getGlobalResourceBundleId();
    }

    /** The locale customized strings are written for: none (the default strings of the bundle). */
    public static Locale getLocaleForCustomResourceStrings() {
        return null;
    }

    /** The personalization of the view definition, or null. */
    public static PDefViewObject findPDefViewObject(ViewDefImpl vdef) {
        return PDefUtil.findPDefViewObject(vdef);
    }

    /** The logical (user visible) name of the business object of the view definition. */
    public static String getLogicalObjectName(String viewDefFullName) {
        return oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil
            .getLogicalObjectName(viewDefFullName);
    }

    public static String getPrimaryEntityUsageForViewDef(String viewDefFullName) {
        return BusinessEditorSettingsHelper.getPrimaryEntityUsageForViewDef(viewDefFullName);
    }

    /**
     * The name of the view criteria of the data filter of a choice list field: made of the logical name of the
     * field's object and the field's API name. The object may be given by its view definition's full name or by
     * its logical name: both give the same name.
     */
    public static String getDataFilterViewCriteriaNameFor(String objectName, String attrApiName) {
        String logicalName = objectName;
        if (objectName != null && objectName.indexOf('.') >= 0) {
            try {
                logicalName = getLogicalObjectName(ViewDefImpl.findDefObject(objectName).getFullName());
            } catch (oracle.jbo.NoDefException ex) {
                logicalName = objectName.substring(objectName.lastIndexOf('.') + 1);
            }
        }
        String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();
        return (verticalPrefix == null ? "" : verticalPrefix) + logicalName + "_" + attrApiName + "_DataFilter";
    }

    /** The label of the view attribute in the locale of the request (as personalized, else its own). */
    public static String getDisplayLabelForVOAttribute(ViewDefImpl vdef, String attrName) {
        PDefViewObject pdef = PDefUtil.findPDefViewObject(vdef);
        oracle.jbo.server.PDefAttribute pdefAttr = pdef != null ? pdef.lookupPersonalizedAttribute(attrName) : null;
        if (pdefAttr != null) {
            Object label = pdefAttr.getProperty("LABEL", getLocaleContext());
            if (label != null) {
                return label.toString();
            }
        }
        return vdef.findAttrDefIncludingPDef(attrName).getUIHelper().getLabel(getLocaleContext());
    }

    /** The foreign key attributes of a choice list field, given one of them: those naming the same choice list. */
    public static List<String> getLookupForeignKeyAttrNamesFromFKAttr(ViewDefImpl vdef, AttributeDef fkAttrDef) {
        Object lookupAttrName = fkAttrDef.getProperty("__LookupAttrName__");
        List<String> names = new ArrayList<String>();
        if (lookupAttrName != null) {
            for (AttributeDefImpl attr : vdef.getAttributeDefsIncludingPDef()) {
                if (lookupAttrName.equals(attr.getProperty("__LookupAttrName__"))) {
                    names.add(attr.getName());
                }
            }
        }
        return names;
    }

    /**
     * Whether the attribute is the foreign key of a choice list that is shown: a foreign key attribute of a choice
     * list (it names its choice list attribute) that is not hidden.
     */
    public static boolean isDisplayedLookupForeignKey(AttributeDef attrDef) {
        return attrDef.getProperty("__LookupAttrName__") != null &&
               !"Hide".equals(attrDef.getProperty("DISPLAYHINT"));
    }

    /** Whether the attribute is a custom one (added by the business editor). */
    public static boolean isCustomAttribute(AttributeDef attrDef) {
        return "Y".equals(attrDef.getProperty("ExtnCustom"));
    }

    /** Whether fields of the type are fixed choice lists. */
    public static boolean isPicklist(String type) {
        return "Picklist".equals(type);
    }

    /**
     * The API name of a custom object (or of a definition made for one) of this name: its letters, digits and
     * underscores, starting with a letter, between the custom object prefix and suffix.
     */
    public static String objectApiName(String name) {
        StringBuilder legal = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) {
                legal.append(c);
            }
        }
        if (legal.length() == 0 || !Character.isLetter(legal.charAt(0))) {
            legal.insert(0, 'X');
        }
        return oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil
            .customObjectApiName(legal.toString());
    }

    /** The path, within the REST resources (no version), of the list of values of the view definition. */
    public static String restLOVPathNameNoVersion(String viewDefFullName, String lovName) {
        return viewDefFullName.substring(viewDefFullName.lastIndexOf('.') + 1) + "/lov/" + lovName;
    }

    /**
     * The label of the view definition in the locale of the request: its personalization's, else its own, else
     * its logical name; null for no definition.
     */
    public static String getDefLabel(ViewDefImpl vdef) {
        if (vdef == null) {
            return null;
        }
        PDefViewObject pdef = PDefUtil.findPDefViewObject(vdef);
        Object label = pdef != null ? pdef.getProperty("LABEL", getLocaleContext()) : null;
        if (label == null) {
            label = vdef.getProperty("LABEL", getLocaleContext());
        }
        return label != null ? label.toString() : getLogicalObjectName(vdef.getFullName());
    }

    /** Whether the attribute of the view definition (its personalization's included) is deprecated. */
    public static boolean isAttributeDeprecated(String viewDefFullName, String attrName) {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        AttributeDefImpl attr = vdef.lookupAttrDefIncludingPDef(attrName);
        return attr != null && "Deprecated".equals(attr.getProperty("DEFINITION_STATE"));
    }

    /** Whether the attribute is not displayed (its display hint, or its entity attribute's, is Hide). */
    public static boolean isDisplayTypeHidden(ViewAttributeDefImpl attrDef) {
        return "Hide".equals(attrDef.getProperty("DISPLAYHINT"));
    }

    /** The attributes of the view definition followed by the custom attributes of its personalization. */
    public static List<AttributeDef> getAttributeDefsIncludingPDefs(String viewDefFullName) {
        return new ArrayList<AttributeDef>(ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName)
                                               .getAttributeDefsIncludingPDef());
    }

    /**
     * The name of the user defined (personalization) counterpart of a definition or package: the name in the
     * personalization namespace, so that the counterpart of pkg.X is that of pkg followed by .X.
     */
    public static String userDef(String name) {
        return NameUtil.ensurePDefNamespace(name);
    }

    /** The logical name of the parent object of a child object, or null for an object with no parent. */
    public static String getLogicalParentObjectName(String viewDefFullName) {
        Object parent = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName).getProperty("ExtParentViewDef");
        return parent == null ? null : getLogicalObjectName(parent.toString());
    }

    /** Whether the text is not empty and does not start with a letter. */
    public static boolean nonEmptyAndDoesNotStartWithLetter(String text) {
        return text != null && !text.isEmpty() && !Character.isLetter(text.charAt(0));
    }

    /**
     * How the name fits the database character set (setting dbCharacterSet, UTF-8 by default): its length in
     * bytes there, and whether the character set cannot hold one of its characters. Only the first
     * maxChars characters count.
     */
    public static DBCharSetInfo getDBCharSetInfoFor(String name, int maxChars, DBTransaction transaction) {
        String text = name == null ? "" : name.length() > maxChars ? name.substring(0, maxChars) : name;
        java.nio.charset.Charset charset =
            java.nio.charset.Charset.forName(BusinessEditorSettings.getInstance().getValue("dbCharacterSet", "UTF-8"));
        return new DBCharSetInfo(text.getBytes(charset).length, !charset.newEncoder().canEncode(text));
    }
}
