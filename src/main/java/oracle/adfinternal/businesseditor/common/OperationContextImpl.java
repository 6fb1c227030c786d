/*
 * Holds what one customization operation acts on. The operation and the view, entity and attribute
 * names are fixed at construction. Alongside them it keeps a mutable map of named values, which
 * OperationContextFactory fills using the key constants below, plus the list of changed
 * properties, two REST flags and the custom properties that listeners add.
 */
package oracle.adfinternal.businesseditor.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.ChangedProperty;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.jbo.NoDefException;
import oracle.jbo.server.ViewDefImpl;

/**
 * The context of one customization operation.
 */
public class OperationContextImpl implements OperationContext {
    /**
     * These constants name the keys of the value map that put and get use.
     */
    public static final String FUNCTION_API_NAME = "FunctionApiName";
    public static final String TRIGGER_TYPE = "TriggerType";
    public static final String TRIGGER_API_NAME = "TriggerApiName";
    public static final String VALIDATION_RULE_API_NAME = "ValidationRuleApiName";
    public static final String GROOVY_CLASS_NAME = "GroovyClassName";
    public static final String RELATIONSHIP_NAME = "RelationshipName";

    private final Operation operation;
    private final String viewDefinitionName;
    private final String entityDefinitionName;
    private final String attributeApiName;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final Map<String, String> customProperties = new HashMap<String, String>();
    private List<ChangedProperty> changedProperties = new ArrayList<ChangedProperty>();
    private boolean restWebServiceRequest;
    private boolean publishRESTWebService;

    public OperationContextImpl(Operation operation, String viewDefinitionName, String entityDefinitionName,
                                String attributeApiName) {
        this.operation = operation;
        this.viewDefinitionName = viewDefinitionName;
        this.entityDefinitionName = entityDefinitionName;
        this.attributeApiName = attributeApiName;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getViewDefinitionName() {
        return viewDefinitionName;
    }

    public Object getViewDefinition() {
        try {
            // The view definition is looked up on every call through the customizer-aware lookup.
            // A null name or a NoDefException gives null instead of an error.
            return viewDefinitionName == null ? null : ViewDefImpl.findDefObjectWithCustomizer(viewDefinitionName);
        } catch (NoDefException ex) {
            return null;
        }
    }

    public String getEntityDefinitionName() {
        return entityDefinitionName;
    }

    public String getAttributeApiName() {
        return attributeApiName;
    }

    public List<ChangedProperty> getChangedProperties() {
        return changedProperties;
    }

    public void setChangedProperties(List<ChangedProperty> changedProperties) {
        // Null becomes a new empty list. A non-null list is kept as given, not copied, so changes
        // the caller makes to it later show through.
        this.changedProperties = changedProperties == null ? new ArrayList<ChangedProperty>() : changedProperties;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        // A later put with the same name overwrites the earlier value, and null values are stored
        // as-is.
        values.put(name, value);
    }

    /** Whether the operation comes from the REST API. */
    public boolean isRESTWebServiceRequest() {
        return restWebServiceRequest;
    }

    public void setRESTWebServiceRequest(boolean restWebServiceRequest) {
        this.restWebServiceRequest = restWebServiceRequest;
    }

    /** Whether a new object is to be published as a REST resource. */
    public boolean isPublishRESTWebService() {
        return publishRESTWebService;
    }

    public void setPublishRESTWebService(boolean publishRESTWebService) {
        this.publishRESTWebService = publishRESTWebService;
    }

    /** Properties that listeners add to the customized object. */
    public Map<String, String> getCustomProperties() {
        // The live map is returned, so listeners add their entries directly to this context.
        return customProperties;
    }
}
