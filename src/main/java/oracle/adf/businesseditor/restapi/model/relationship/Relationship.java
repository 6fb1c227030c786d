package oracle.adf.businesseditor.restapi.model.relationship;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.RelationshipType;

/**
 * A relationship between two business objects, as a relationships supplier gives it: its names, the API names
 * of its source and target objects (and of the intersection object of a many-to-many one), its cardinality
 * and kind, and optional properties (view links, labels, data filters).
 */
public class Relationship {

    /**
     * Optional properties of a relationship. Values are Strings, but DataFilterType for the data filter types
     * and Boolean for the IgnoreNullBindVarValues flags.
     */
    public enum Property {
        displayLabel,
        description,
        viewLinkFullName,
        secondViewLinkFullName,
        targetObjectDataFilterName,
        targetObjectViewCriteriaName,
        targetObjectDataFilterType,
        targetObjectAdvancedFilterExpression,
        targetObjectAdvancedFilterIgnoreNullBindVarValues,
        targetObjectExistingFilterName,
        sourceObjectDataFilterName,
        sourceObjectViewCriteriaName,
        sourceObjectDataFilterType,
        sourceObjectAdvancedFilterExpression,
        sourceObjectAdvancedFilterIgnoreNullBindVarValues,
        sourceObjectExistingFilterName
    }

    private final String name;
    private final String apiName;
    private final String sourceObjectApiName;
    private final String targetObjectApiName;
    private final String intersectionObjectApiName;
    private final Cardinality cardinality;
    private final RelationshipType type;
    private final Map<Property, Object> properties = new EnumMap<Property, Object>(Property.class);

    /** A many-to-many relationship through the intersection object. */
    public Relationship(String name, String apiName, String sourceObjectApiName, String targetObjectApiName,
                        String intersectionObjectApiName, RelationshipType type) {
        this(name, apiName, sourceObjectApiName, targetObjectApiName, intersectionObjectApiName,
             Cardinality.ManyToMany, type);
    }

    /** A relationship of the cardinality, with no intersection object. */
    public Relationship(String name, String apiName, String sourceObjectApiName, String targetObjectApiName,
                        Cardinality cardinality, RelationshipType type) {
        this(name, apiName, sourceObjectApiName, targetObjectApiName, null, cardinality, type);
    }

    private Relationship(String name, String apiName, String sourceObjectApiName, String targetObjectApiName,
                         String intersectionObjectApiName, Cardinality cardinality, RelationshipType type) {
        this.name = name;
        this.apiName = apiName;
        this.sourceObjectApiName = sourceObjectApiName;
        this.targetObjectApiName = targetObjectApiName;
        this.intersectionObjectApiName = intersectionObjectApiName;
        this.cardinality = cardinality;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getApiName() {
        return apiName;
    }

    public String getSourceObjectApiName() {
        return sourceObjectApiName;
    }

    public String getTargetObjectApiName() {
        return targetObjectApiName;
    }

    /** The API name of the intersection object of a many-to-many relationship, else null. */
    public String getIntersectionObjectApiName() {
        return intersectionObjectApiName;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public RelationshipType getType() {
        return type;
    }

    /** The property's value, or null. */
    public Object getProperty(Property property) {
        return properties.get(property);
    }

    /** Sets the property; null removes it. */
    public void setProperty(Property property, Object value) {
        if (value == null) {
            properties.remove(property);
        } else {
            properties.put(property, value);
        }
    }

    /** The properties that are set. */
    public Map<Property, Object> getProperties() {
        return Collections.unmodifiableMap(properties);
    }
}
