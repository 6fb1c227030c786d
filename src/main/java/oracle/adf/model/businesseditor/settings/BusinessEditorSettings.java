package oracle.adf.model.businesseditor.settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the business editor: defaults, overridden by the resource businesseditor.properties and
 * by system properties of the same names (prefixed "businesseditor.").
 */
public final class BusinessEditorSettings {
    private static final String RESOURCE = "/businesseditor.properties";
    private static final BusinessEditorSettings INSTANCE = new BusinessEditorSettings();

    private final Properties properties = new Properties();

    private BusinessEditorSettings() {
        try (InputStream in = BusinessEditorSettings.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read " + RESOURCE, ex);
        }
    }

    public static BusinessEditorSettings getInstance() {
        return INSTANCE;
    }

    /** The value of a setting, or the default. */
    public String getValue(String name, String defaultValue) {
        String value = System.getProperty("businesseditor." + name, properties.getProperty(name));
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }

    private int getInt(String name, int defaultValue) {
        return Integer.parseInt(getValue(name, String.valueOf(defaultValue)));
    }

    private boolean getBoolean(String name, boolean defaultValue) {
        return Boolean.parseBoolean(getValue(name, String.valueOf(defaultValue)));
    }

    /** Class of the factory of REST API implementation providers. */
    public String getRESTApiImplFactoryClass() {
        return getValue("restApiImplFactoryClass",
                        "oracle.adfinternal.businesseditor.restapi.model.mds.DefaultRESTApiImplFactory");
    }

    /** Whether customizations change the base definitions instead of their personalization definitions. */
    public boolean isUseBaseDefCustomizationAPI() {
        return getBoolean("useBaseDefCustomizationAPI", false);
    }

    public int getMaximumObjectNameLength() {
        return getInt("maximumObjectNameLength", 30);
    }

    public String getCustomObjectPrefix() {
        return getValue("customObjectPrefix", "");
    }

    public String getCustomObjectSuffix() {
        return getValue("customObjectSuffix", "_c");
    }

    public String getCustomAttributePrefix() {
        return getValue("customAttributePrefix", "");
    }

    public String getCustomAttributeSuffix() {
        return getValue("customAttributeSuffix", "_c");
    }

    public boolean isAllowSameCustomObjectNameInDistinctApps() {
        return getBoolean("allowSameCustomObjectNameInDistinctApps", false);
    }

    public String getDefaultPackageName() {
        return getValue("defaultPackageName", "oracle.adf.businesseditor.custom");
    }

    public Integer getTextAttributeMaxLength() {
        return getInt("textAttributeMaxLength", 1500);
    }

    /** MDS path of the catalog of custom objects. */
    public String getUpdateableCatalogXml() {
        return getValue("updateableCatalogXml", "/oracle/adf/businesseditor/catalog/CustomObjectsCatalog.xml");
    }

    public String getExtensibleTableManagerAppId() {
        return getValue("extensibleTableManagerAppId", "BusinessEditor");
    }

    /** Prefix given to the ids of new SOAP web service connections; null for none. */
    public String getWebServiceConnectonPrefix() {
        return getValue("webServiceConnectionPrefix", null);
    }

    /** MDS path of the data bindings registry (cpx) of the web service data controls; null for the application's. */
    public String getServiceResourceContainerPath() {
        return getValue("serviceResourceContainerPath", null);
    }

    /** Type of the extensible tables of intersection objects (first character), or null for the default type. */
    public String getIntersectionObjectTableType() {
        return getValue("intersectionObjectTableType", null);
    }

    /** Class of the entity definitions of new custom objects, or null for the default. */
    public String getEntityObjectDefinitionClass() {
        return getValue("entityObjectDefinitionClass", null);
    }

    /** Class of the entity rows of new custom objects, or null for the default. */
    public String getEntityObjectRowClass() {
        return getValue("entityObjectRowClass", null);
    }

    /** Whether new custom entities get a permission definition for fine grained security. */
    public boolean isGeneratePrivMap() {
        return getBoolean("generatePrivMap", false);
    }

    /** Class of the view definitions of new custom objects, or null for the default. */
    public String getViewObjectDefinitionClass() {
        return getValue("viewObjectDefinitionClass", null);
    }

    /** Class of the view rows of new custom objects, or null for the default. */
    public String getViewObjectRowClass() {
        return getValue("viewObjectRowClass", null);
    }

    /** Class of the view objects of new custom objects, or null for the default. */
    public String getViewObjectComponentClass() {
        return getValue("viewObjectComponentClass", null);
    }

    /** Namespace of the SDO schemas of new custom objects, or null for none. */
    public String getSdoSchemaNamespace() {
        return getValue("sdoSchemaNamespace", null);
    }

    /** Whether users may choose the sort order of custom objects. */
    public boolean isUserConfigurableSortForCustomObjects() {
        return getBoolean("userConfigurableSortForCustomObjects", true);
    }

    /** Whether custom objects sort case-insensitively. */
    public boolean isDefaultCaseInsensitiveSortForCustomObjects() {
        return getBoolean("defaultCaseInsensitiveSortForCustomObjects", false);
    }

    /** Whether custom objects made from a template that extends a base entity may have child objects. */
    public boolean isAllowCreateChildObjectsForSubtypeCustomObjects() {
        return getBoolean("allowCreateChildObjectsForSubtypeCustomObjects", false);
    }

    /** Prefix of the names of the bind variables of data filters of a vertical application; null for none. */
    public String getBindVariableNamePrefixForVertical() {
        return getValue("bindVariableNamePrefixForVertical", null);
    }

    /** Prefix of the names of view criteria made for a vertical application; null for none. */
    public String getPrefixForVertical() {
        return getValue("prefixForVertical", null);
    }

    /** Number of rows a dynamic choice list shows at a time. */
    public int getDynamicChoiceListRangeSize() {
        return getInt("dynamicChoiceListRangeSize", 10);
    }

    /**
     * The extended data types of fields, from the setting restExtendedTypes: entries separated by ';', each
     * "name,handlerClass,storageLogicalType[,viewDefFullName]". Empty when unset.
     */
    public java.util.List<ExtendedTypeInfo> getRESTExtendedTypeList() {
        java.util.List<ExtendedTypeInfo> types = new java.util.ArrayList<ExtendedTypeInfo>();
        for (String entry : getValue("restExtendedTypes", "").split(";")) {
            String[] parts = entry.split(",");
            if (parts.length >= 3) {
                types.add(new ExtendedTypeInfo(parts[0].trim(), parts[1].trim(), parts[2].trim(),
                                               parts.length > 3 ? parts[3].trim() : null));
            }
        }
        return types;
    }

    /** Class of the field recognizer of standard (non-custom) attributes, or null for the default one. */
    public String getStandardFieldRecognizerClass() {
        return getValue("standardFieldRecognizerClass", null);
    }

    /** Whether fixed choice lists of standard objects may use set-enabled lookup types. */
    public boolean isAllowStandardFixedChoiceListsWithSetIdLookupTypes() {
        return getBoolean("allowStandardFixedChoiceListsWithSetIdLookupTypes", false);
    }

    /** Full name of the view definition that edits lookup types instead of the built-in one, or null. */
    public String getLookupTypesViewDefForEditing() {
        return getValue("lookupTypesViewDefForEditing", null);
    }

    /** Full name of the view definition that edits lookups instead of the built-in one, or null. */
    public String getLookupsViewDefForEditing() {
        return getValue("lookupsViewDefForEditing", null);
    }

    /** Table (or view) lookup types are read from instead of the built-in one, or null. */
    public String getLookupTypesTableNameForReading() {
        return getValue("lookupTypesTableNameForReading", null);
    }

    /** Table (or view) lookups are read from instead of the built-in one, or null. */
    public String getLookupsTableNameForReading() {
        return getValue("lookupsTableNameForReading", null);
    }

    /** Whether customization sets may be imported in a sandbox (rows of cascading lookups then record it). */
    public boolean isAllowCSMImportWithSandbox() {
        return getBoolean("allowCSMImportWithSandbox", false);
    }

    /**
     * The standard fields every new custom object gets besides the built-in ones, from the setting
     * additionalStandardFields: a JSON array of objects with the properties of StandardFieldInfo (name,
     * columnName, dataType, required, updateable, properties: [{name, value, translatable}]...). Empty when unset.
     */
    public java.util.List<StandardFieldInfo> getAdditionalStandardFields() {
        String json = getValue("additionalStandardFields", null);
        if (json == null) {
            return new java.util.ArrayList<StandardFieldInfo>();
        }
        try {
            return new com.fasterxml.jackson.databind.ObjectMapper()
                .readValue(json, new com.fasterxml.jackson.core.type.TypeReference<java.util.List<StandardFieldInfo>>() {
                });
        } catch (java.io.IOException ex) {
            throw new IllegalStateException("The setting additionalStandardFields is not a JSON array of fields: " +
                                            ex.getMessage(), ex);
        }
    }

    /** Class of the supplier of relationships (a RelationshipsSupplier), or null for those of the catalog. */
    public String getRelationshipsSupplierClass() {
        return getValue("relationshipsSupplierClass", null);
    }
}
