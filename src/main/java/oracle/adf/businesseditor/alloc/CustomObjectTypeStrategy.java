package oracle.adf.businesseditor.alloc;

/**
 * A custom object type (a template) that custom objects can be created from: it may base the new object on
 * existing entity and view definitions, name the definition classes, and manage the object's storage itself.
 */
public interface CustomObjectTypeStrategy {
    /** The template id clients give as the object's templateId. */
    String getId();

    /** The view definition new objects copy, or null. */
    String getBaseViewObjectDefinitionFullName();

    /** The entity definition new objects copy, or null. */
    String getBaseEntityObjectDefinitionFullName();

    /** The column whose value tells the objects sharing a table apart. */
    String getContextColumnName();

    /** The class of the entity definitions of new objects, or null for the settings' class. */
    String getEntityObjectDefinitionClass();

    /** The class of the view definitions of new objects, or null for the settings' class. */
    String getViewObjectDefinitionClass();

    /** Whether the strategy creates a table per object (through its persistence strategy). */
    boolean managesTableCreation();

    PersistenceStrategy getPersistenceStrategy();
}
