/*
 * Adds each additional standard field from the business editor settings to an entity definition
 * and its view definition. execute calls the inherited ensureDefinitions, then makes one pass over
 * the settings list to build an entity attribute per field and a second pass to add a view
 * attribute per field name. Each entity attribute takes its type, column, flags, precision,
 * defaults, alternate key, label and custom properties from its StandardFieldInfo. Translatable
 * text either points at an existing bundle reference or is written into the global resource bundle
 * under a generated key, and the attribute gets a matching "<property>_ResId" property.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.StandardFieldInfo;
import oracle.adf.model.businesseditor.settings.StandardFieldPropertyInfo;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeLogic;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.common.JboStringResourceHelper;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

public final class CreateAdditionalStandardAttributesCommand
    extends CreateStandardAttributesCommand {
    /**
     * Format template filled with the field name: for a field "Amount" it yields
     * "!isAttributeUpdateable(findAttrAndGetIndex('Amount'))".
     */
    private static final String RECALCULATE_EXPRESSION =
        "!isAttributeUpdateable(findAttrAndGetIndex(\'%s\'))";
    // this is a supported Entity Attribute property. It indicates that we should create an AltKey on the EntityDef
    // and a corresponding (same name) view attribute property. The value of the property is the name of the AltKey.
    private static final String DEFINES_ALT_KEY_NAMED_PROP = "DefinesAlternateKeyNamed";

    CreateAdditionalStandardAttributesCommand(BusinessObjectEOImpl bo, String eoFullDefName,
                                              String voDefFullName,
                                              ExtensibleTableAllocator tableAllocator) {
        super(bo, eoFullDefName, voDefFullName, tableAllocator);
    }

    @Override
    public void execute() {
        // Runs first because both passes below work on the inherited edef and vdef definitions.
        ensureDefinitions();

        createEntityAttributesForAdditionalStandardFields();
        // Runs after every entity attribute exists, so each view attribute is created for a field
        // name already added to the entity definition.
        addViewAttributesForAdditionalStandardFields();
    }

    // the additional standard fields from the settings are added to the Entity as attributes
    private void createEntityAttributesForAdditionalStandardFields() {
        List<StandardFieldInfo> extraFields =
            BusinessEditorSettings.getInstance().getAdditionalStandardFields();

        // add an EO attribute for each extra field
        for (StandardFieldInfo extraField : extraFields) {
            addAdditionalStandardEOAttribute(extraField);
        }
    }

    private AttributeDefImpl addAdditionalStandardEOAttribute(StandardFieldInfo info) {
        String dataType = info.getDataType();
        // The logical type is mapped to a Java class name and loaded by name; any failure to load
        // it becomes a JboException naming both the class and the logical type.
        String javaType = DataTypeLogic.getInstance().getJavaTypeFromLogicalType(dataType);
        Class typeClass = null;
        try {
            typeClass = Class.forName(javaType);
        } catch (Exception e) {
            throw new JboException("Unable to find the Java class: " + javaType +
                                   " for data logical type: " + dataType);
        }
        // The last argument is 0 when the field has a column name and 3 when it has none.
        AttributeDefImpl attr =
            edef.addAttributeOfKind(info.getName(), // attribute name
                                    info.getColumnName(), // column name
                                    typeClass, // attribute type
                                    false, // is nullable
                                    false, // is PLSQL type
                                    (info.getColumnName() != null ?
                                     (byte) 0 : (byte) 3));

        if (info.isInternalUse()) {
            attr.setProperty("ATTR_INTERNAL_USE", "Y");
        }

        // digest the value of the hiddenForService property
        if (info.isHiddenForService()) {
            attr.setProperty("PAYLOADHINT", "Hide");
        }

        if (!info.isQueriable()) {
            attr.setQueriable(false);
        }

        if (info.isRequired()) {
            attr.setMandatory(true);
        }
        
        Integer decimalPlaces = info.getDecimalPlaces();

        // With decimal places 2 and maximum length 30 this sets precision 30 and scale 2; with no
        // maximum length the precision is 0.
        if (decimalPlaces != null) {
            Integer length = info.getMaximumLength();
            attr.setPrecisionScale(length != null ? length.intValue() : 0, decimalPlaces.intValue());
        }

        String defaultValue = info.getDefaultValue();
        if (defaultValue != null) {
            attr.setDefaultValue(defaultValue.toString());
        }

        String defaultValueExpression = info.getDefaultValueExpression();
        // The expression is stored as the attribute's transient expression and evaluated in
        // untrusted mode.
        if (defaultValueExpression != null) {
            attr.setTransientExpression(defaultValueExpression);
            attr.setTransientExpressionTrustMode(ExprEval.TrustMode.untrusted);
        }

        String definesAlternateKeyNamed = info.getDefinesAlternateKeyNamed();
        // A null or empty name skips the alternate key entirely; otherwise the same
        // single-attribute key is added to both the entity and the view definition.
        if (definesAlternateKeyNamed != null && !definesAlternateKeyNamed.isEmpty()) {
            // pass the property through to the EO attribute
            attr.setProperty(DEFINES_ALT_KEY_NAMED_PROP, definesAlternateKeyNamed);
            // add an equivalent EO AltKey
            edef.addAltKey(-1, definesAlternateKeyNamed, new String[] { info.getName() });
            // we need to add a similar View AltKey
            vdef.addAltKey(-1, definesAlternateKeyNamed, new String[] { info.getName() });
        }

        Integer displayWidth = info.getDisplayWidth();
        if (displayWidth != null) {
            attr.setProperty("DISPLAYWIDTH", displayWidth.toString());
        }

        String displayLabel = info.getDisplayLabel();
        if (displayLabel != null) {
            // a LABEL that is already a resource bundle reference is used as the key directly,
            // any other value is stored as a new key in the GlobalResourceBundle
            if (displayLabel.startsWith("${adfBundle")) {
                addStandardFieldLabel(attr, displayLabel);
            } else {
                addTranslatableEntityAttributeProperty(attr, "LABEL", displayLabel);
            }
        }
        
        // Runs after the decimal-places step, so a maximum length sets the precision again and
        // reuses the decimal places as the scale, or 0 when there are none.
        if (info.getMaximumLength() != null) {                          
            Integer length = info.getDecimalPlaces();
            int scale = length != null ? length.intValue() : 0;
            attr.setPrecisionScale(info.getMaximumLength(), scale);            
        } else if (String.class.getName().equals(javaType) &&
                   0 == attr.getPrecision()) {
            // text attributes without a precision get the configured maximum text length
            int length = BusinessEditorSettings.getInstance().getTextAttributeMaxLength();
            attr.setPrecisionScale(length, 0);
        }

        StandardFieldInfo.Updateable updatable = info.getUpdateable();
        // With no updateable setting the flag is left as it was and no recalculation expression is
        // set.
        if (updatable != null) {
            Byte flag = null;

            switch (updatable) {
            case While_New:
                flag = (byte) 1;
                break;
            case True:
                flag = (byte) 2;
                break;
            case False:
                flag = (byte) 0;
            }

            // Any enum value other than the three listed leaves the flag null, so the attribute's
            // flag is not changed.
            if (flag != null) {
                attr.setUpdateableFlag(flag);
            }

            // attributes without a column that are not always read-only get a recalculation expression
            if (info.getColumnName() == null &&
                info.getUpdateable() != StandardFieldInfo.Updateable.False) {

                // Uses the field name, so the expression refers to this same attribute.
                attr.setRecalcExpression(String.format(RECALCULATE_EXPRESSION, info.getName()));
            }
        }

        // Each extra property is set raw unless it is translatable, in which case a value starting
        // with "${adfBundle" is used as the reference directly and any other value is stored in
        // the global bundle.
        List<StandardFieldPropertyInfo> props = info.getProperties();
        for (StandardFieldPropertyInfo prop : props) {
            if (prop.isTranslatable()) {
                String value = prop.getValue();
                if (value.startsWith("${adfBundle")) {
                    addTranslatableEntityAttributePropertyInternal(attr, prop.getName(), value,
                                                                   true);
                } else {
                    addTranslatableEntityAttributeProperty(attr, prop.getName(),
                                                           prop.getValue());
                }
            } else {
                attr.setProperty(prop.getName(), prop.getValue());
            }
        }

        return attr;
    }

    private void addStandardFieldLabel(AttributeDefImpl attr, String standardKey) {
        addTranslatableEntityAttributePropertyInternal(attr, "LABEL", standardKey, true);
    }

    private void addTranslatableEntityAttributeProperty(AttributeDefImpl attr, String propertyName,
                                                        String value) {
        addTranslatableEntityAttributePropertyInternal(attr, propertyName, value, false);
    }

    /**
     * When existingBaseBundleKey is true the value itself is the reference and nothing is written;
     * otherwise a key is generated, the value is stored under it, and a global-bundle reference to
     * that key is built.
     */
    private void addTranslatableEntityAttributePropertyInternal(AttributeDefImpl attr,
                                                                String propertyName, String value,
                                                                boolean existingBaseBundleKey) {
        String resId = null;
        if (existingBaseBundleKey) {
            resId = value;
        } else {
            resId = generateResourceKeyForTranslatableEntityAttributeProperty(attr, propertyName);
            setResource(getGlobalResourceBundleId(), resId, value);
        }

        // For "LABEL" the attribute receives "LABEL_ResId", holding either the given reference or
        // the reference built from the generated key.
        String propertyNameToCreate = propertyName + "_ResId";
        attr.setProperty(propertyNameToCreate,
                         existingBaseBundleKey ? resId : Helper.buildGlobalResourceBundleReference(resId));
    }

    private String generateResourceKeyForTranslatableEntityAttributeProperty(AttributeDefImpl attr,
                                                                             String propertyName) {
        return generateResourceKey(attr.getFullName(), propertyName);
    }

    private String generateResourceKey(String rowFullName, String propertyName) {
        // For an attribute full name "a.b.OrderEO.Status" and "LABEL" this gives
        // "a.b.OrderEO.Status_LABEL", so keys are unique per attribute and property.
        return rowFullName + "_" + propertyName;
    }

    private static String getGlobalResourceBundleId() {
        return Helper.getGlobalResourceBundleId();
    }

    private void setResource(String resourceBundleId, String resourceName, String resourceValue) {
        // The log message is only built when fine logging is on.
        if (RESTBusinessEditorLogger.isFine()) {
            RESTBusinessEditorLogger.fine("setResource" +
                                          " resourceBundleId:" + resourceBundleId +
                                          " resourceName: " + resourceName +
                                          " resourceValue: " + resourceValue);
        }
        // The string is stored under the locale used for custom resource strings.
        JboStringResourceHelper.setResource(resourceBundleId, resourceName, resourceValue,
                                            Helper.getLocaleForCustomResourceStrings());
    }

    private void addViewAttributesForAdditionalStandardFields() {
        List<StandardFieldInfo> extraFields =
            BusinessEditorSettings.getInstance().getAdditionalStandardFields();
        // add a VO attribute for each extra field
        for (StandardFieldInfo extraField : extraFields) {
            String curExtraFieldName = extraField.getName();

            // View attributes are created by field name only; no other settings from
            // StandardFieldInfo are applied here apart from the alternate key name.
            ViewAttributeDefImpl viewAttr = createEOMappedVOAttribute(curExtraFieldName);
            // support alt keys

            if (extraField.getDefinesAlternateKeyNamed() != null) {
                // Carries the alternate key name onto the view attribute as the same property the
                // entity attribute received.
                viewAttr.setProperty(DEFINES_ALT_KEY_NAMED_PROP,
                                     extraField.getDefinesAlternateKeyNamed());
            }
        }
    }
}
