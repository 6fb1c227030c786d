package oracle.adf.businesseditor.model;

/**
 * A property changed by a customization, with its old and new value.
 */
public class ChangedProperty {
    private final String name;
    private final Object oldValue;
    private final Object newValue;

    public ChangedProperty(String name, Object oldValue, Object newValue) {
        this.name = name;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getName() {
        return name;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
