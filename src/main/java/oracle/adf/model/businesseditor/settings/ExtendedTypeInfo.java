package oracle.adf.model.businesseditor.settings;

/**
 * An extended data type of fields that the settings declare: its name, the class that handles it (a
 * BaseDataType subclass), the logical type of its storage and the view definition of its extended properties.
 */
public class ExtendedTypeInfo {
    private final String name;
    private final String handlerClassName;
    private final String storageLogicalType;
    private final String extendedTypeViewDefFullName;

    public ExtendedTypeInfo(String name, String handlerClassName, String storageLogicalType,
                            String extendedTypeViewDefFullName) {
        this.name = name;
        this.handlerClassName = handlerClassName;
        this.storageLogicalType = storageLogicalType;
        this.extendedTypeViewDefFullName = extendedTypeViewDefFullName;
    }

    public String getName() {
        return name;
    }

    public String getHandlerClassName() {
        return handlerClassName;
    }

    public String getStorageLogicalType() {
        return storageLogicalType;
    }

    public String getExtendedTypeViewDefFullName() {
        return extendedTypeViewDefFullName;
    }
}
