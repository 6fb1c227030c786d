package oracle.adf.businesseditor.model;

import java.util.List;

/**
 * Describes one customization operation: what is done, and to which object, field, function, trigger,
 * validation rule, script class, relationship or web service. Handed to customization listeners before
 * and after the change is saved.
 */
public interface OperationContext {

    enum Operation {
        NewCustomObject, EditObject, RemoveObject, DeprecateCustomObject, UndeprecateCustomObject,
        AddAttribute, EditAttribute, RemoveAttribute, DeprecateCustomAttribute, UndeprecateCustomAttribute,
        AddRelationship, EditRelationship,
        AddOperation, EditOperation, DeleteOperation,
        AddTrigger, EditTrigger, RemoveTrigger,
        AddValidationRule, EditValidationRule, RemoveValidationRule,
        AddGroovyClass, EditGroovyClass, DeleteGroovyClass,
        RegisterWebService, EditWebServiceRegistration, DeregisterWebService,
        RegisterRESTWebService, EditRESTWebServiceRegistration, DeregisterRESTWebService
    }

    Operation getOperation();

    /** Full name of the view definition of the customized object, or null. */
    String getViewDefinitionName();

    /** The view definition of the customized object, or null. */
    Object getViewDefinition();

    /** Full name of the entity definition of the customized object, or null. */
    String getEntityDefinitionName();

    /** API name of the customized field, or null. */
    String getAttributeApiName();

    /** The properties changed by an edit operation. */
    List<ChangedProperty> getChangedProperties();

    /** Other values of the operation, by name. */
    Object get(String name);

    void put(String name, Object value);
}
