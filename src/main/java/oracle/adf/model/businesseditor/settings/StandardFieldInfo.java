package oracle.adf.model.businesseditor.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * An additional standard field that the settings give every new custom object: its name, column (none for a
 * calculated field), logical data type and the properties of the attribute made for it.
 */
public class StandardFieldInfo {

    /** When the field can be changed: while the row is new, always, or never. */
    public enum Updateable {
        While_New,
        True,
        False
    }

    private String name;
    private String columnName;
    private String dataType;
    private boolean internalUse;
    private boolean hiddenForService;
    private boolean queriable = true;
    private boolean required;
    private Integer decimalPlaces;
    private Integer maximumLength;
    private String defaultValue;
    private String defaultValueExpression;
    private String definesAlternateKeyNamed;
    private Integer displayWidth;
    private String displayLabel;
    private Updateable updateable;
    private List<StandardFieldPropertyInfo> properties = new ArrayList<StandardFieldPropertyInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The column of the field, or null for a field with no column. */
    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /** The logical data type (Text, Number, Date...). */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isInternalUse() {
        return internalUse;
    }

    public void setInternalUse(boolean internalUse) {
        this.internalUse = internalUse;
    }

    public boolean isHiddenForService() {
        return hiddenForService;
    }

    public void setHiddenForService(boolean hiddenForService) {
        this.hiddenForService = hiddenForService;
    }

    public boolean isQueriable() {
        return queriable;
    }

    public void setQueriable(boolean queriable) {
        this.queriable = queriable;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Integer getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(Integer decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public Integer getMaximumLength() {
        return maximumLength;
    }

    public void setMaximumLength(Integer maximumLength) {
        this.maximumLength = maximumLength;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValueExpression() {
        return defaultValueExpression;
    }

    public void setDefaultValueExpression(String defaultValueExpression) {
        this.defaultValueExpression = defaultValueExpression;
    }

    /** The name of the alternate key the field defines on its own, or null. */
    public String getDefinesAlternateKeyNamed() {
        return definesAlternateKeyNamed;
    }

    public void setDefinesAlternateKeyNamed(String definesAlternateKeyNamed) {
        this.definesAlternateKeyNamed = definesAlternateKeyNamed;
    }

    public Integer getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(Integer displayWidth) {
        this.displayWidth = displayWidth;
    }

    /** The label: text, or a reference to a resource bundle string ("${adfBundle...}"). */
    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    /** When the field can be changed, or null for the attribute's default. */
    public Updateable getUpdateable() {
        return updateable;
    }

    public void setUpdateable(Updateable updateable) {
        this.updateable = updateable;
    }

    public List<StandardFieldPropertyInfo> getProperties() {
        return properties;
    }

    public void setProperties(List<StandardFieldPropertyInfo> properties) {
        this.properties = properties;
    }
}
