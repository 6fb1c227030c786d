package oracle.adf.model.businesseditor.settings;

/**
 * A property that the settings give an additional standard field of custom objects: its name, its value and
 * whether the value is translatable text (kept in the resource bundle) or a plain value.
 */
public class StandardFieldPropertyInfo {
    private String name;
    private String value;
    private boolean translatable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isTranslatable() {
        return translatable;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }
}
