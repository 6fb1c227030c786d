/*
 * Builds attribute maps that describe relationships between business objects, keyed by the
 * attribute names of RelationshipEOImpl and AllRelationshipEOImpl, from whichever
 * RelationshipsSupplier is in effect. Each of the three public queries resolves the supplier
 * first. A class named in BusinessEditorSettings is loaded and instantiated once, and when that
 * yields nothing, the CustomRelationshipSupplier built in the constructor is used instead.
 * getAllRelationships copies each relationship with all its properties, while the single and
 * per-object lookups go through createRelationshipMap and the add*Info helpers, which leave out a
 * label, description, view link or filter name that is null. For non-standard many-to-many
 * relationships the lookups also synthesize "Src_" and "Tgt_" relationships that link the
 * intersection object to the source and target objects, and every map gets a discriminator derived
 * from its type and cardinality.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.relationship.Relationship;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.RelationshipType;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipsSupplier;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.AllRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.jbo.common.JBOClass;

/**
 * Helper class to retrieve the relationships using:
 * - the RelationshipsSupplier implementation configured in the business editor settings
 * - or, if none is configured or it cannot be loaded, the bundled custom relationships supplier
 *
 * All relationships are converted to this map format:
 * following attributes are always present:
 *   "name", "apiName", "type", "cardinality", "sourceObjectApiName", "targetObjectApiName"
 * following attributes are added for "ManyToMany" relationships:
 *   "intersectionObject", "intersectionObjectApiName"
 *
 * Optional properties defined in the relationship supplier are transferred to the map, e.g.
 *   "viewLinkFullName", "viewLinkFullName2"
 */
public class RelationshipSupplierHelper implements RelationshipConstants {

    /**
     * Shared instance, created on the first getInstance call and reused by all later callers, so
     * they also share the supplier resolved below.
     */
    private static RelationshipSupplierHelper instance;

    /**
     * Fallback source of relationships, used whenever getRelationshipsSupplier returns null.
     */
    private final CustomRelationshipSupplier customSupplier;

    /**
     * Set before the configured class is looked up, so a failed lookup or instantiation is not
     * retried on later calls and the helper keeps using customSupplier.
     */
    private boolean bRelationshipsSupplierResolved = false;
    /**
     * Instance of the configured supplier class. It stays null when no class is configured or the
     * class cannot be loaded, instantiated or cast, and null is the signal to fall back to
     * customSupplier.
     */
    private RelationshipsSupplier legacySupplier;

    /**
     * Passed to MessageUtil as the owner of the warning messages logged during supplier
     * resolution.
     */
    private static final String CLASS_NAME = RelationshipSupplierHelper.class.getName();

    /**
     * Returns the shared helper, creating it on first use; the only state it keeps between calls
     * is the one-time supplier resolution.
     */
    public static RelationshipSupplierHelper getInstance() {
        if (instance == null) {
            instance = new RelationshipSupplierHelper();
        }

        return instance;
    }

    private RelationshipSupplierHelper() {
        // Created eagerly, even when a configured supplier ends up being used instead.
        customSupplier = new CustomRelationshipSupplier();
    }

    /**
     * @return List<Map> - Map key=attr name, value=attr value
     */
    public List<Map> getAllRelationships() {
        // Collects relationships from exactly one source: the configured supplier when it
        // resolved, otherwise the custom supplier. The two are never merged.
        List<Relationship> allrels = new ArrayList();

        RelationshipsSupplier supplier = getRelationshipsSupplier();

        if (supplier != null) {
            allrels.addAll(supplier.getRelationships());
        } else {
            allrels.addAll(customSupplier.getRelationships());
        }

        // Each relationship becomes one map holding every property it carries, in supplier order;
        // no Src_ or Tgt_ entries are synthesized on this path.
        return convertRelationships(allrels);
    }

    /**
     * Returns the relationship info, given the relationship api name.
     * @param relationshipApiName
     * @return Map<String, Object> - The Map is for the only relationship matching the api name.
     *                               Key = EO attr name (not type), Value = EO attr value
     *         OR null - if none exists
     */
    public Map<String, Object> getRelationship(String relationshipApiName) {

        Map<String, Object> rel = null;

        // Same source choice as getAllRelationships; the list is scanned on every call and the
        // result is not cached.
        RelationshipsSupplier supplier = getRelationshipsSupplier();

        if (supplier != null) {
            rel = getRelationship(supplier.getRelationships(), relationshipApiName);
        } else {
            rel = getRelationship(customSupplier.getRelationships(), relationshipApiName);
        }

        // Null when no relationship matches the name, either directly or through a Src_ or Tgt_
        // prefix.
        return rel;
    }

    /**
     * @param sourceObjectApiName
     * @return List<Map<String, Object>> - All relationships for given source object api name.
     *                                     Key = EO attr name (not type), Value = EO attr value
     */
    public List<Map<String, Object>> getRelationshipsForBusinessObject(String sourceObjectApiName) {

        RelationshipsSupplier supplier = getRelationshipsSupplier();

        if (supplier != null) {
            // The returned list cannot be modified, though the maps inside it are ordinary
            // HashMaps.
            return Collections.unmodifiableList(getRelationshipsForBusinessObject(supplier.getRelationships(), sourceObjectApiName));
        } else {
            return Collections.unmodifiableList(getRelationshipsForBusinessObject(customSupplier.getRelationships(), sourceObjectApiName));
        }
    }

    /**
     * Returns the relationship info, given the relationship api name.
     * @param rels
     * @param relationshipApiName
     * @return Map<String, Object> - The Map is for the only relationship matching the api name.
     *                               Key = attr name, Value = attr value
     *         OR null - if none exists
     */
    private Map<String, Object> getRelationship(List<Relationship> rels, String relationshipApiName) {

        // Returns at the first relationship that matches. When two entries share an api name, or
        // one entry's api name equals another's with a Src_ or Tgt_ prefix, list order decides
        // which one wins.
        for (Relationship rel : rels) {
            String apiName = rel.getApiName();
            String name = rel.getName();
            Cardinality cardinality = rel.getCardinality();
            RelationshipType type = rel.getType();

            // A direct match yields the full map: label, description, view link, intersection info
            // for many-to-many, and both data filter sets in their stored orientation.
            if (relationshipApiName.equals(apiName)) {
                Map<String, Object> r = createRelationshipMap(
                    name, apiName, (String)rel.getProperty(Relationship.Property.displayLabel), (String)rel.getProperty(Relationship.Property.description),
                    cardinality, rel.getType(), rel.getSourceObjectApiName(), rel.getTargetObjectApiName(),
                    (String)rel.getProperty(Relationship.Property.viewLinkFullName));

                // Runs after createRelationshipMap so that the second view link can replace the
                // copy of the first one stored under viewLinkFullName2.
                if (Cardinality.ManyToMany == cardinality) {
                    addIntersectionObjectInfo(r, rel.getIntersectionObjectApiName(), (String)rel.getProperty(Relationship.Property.secondViewLinkFullName));
                }

                addTargetObjectDataFilterInfo(
                    r, (String)rel.getProperty(Relationship.Property.targetObjectDataFilterName),
                    (String)rel.getProperty(Relationship.Property.targetObjectViewCriteriaName), (DataFilterType)rel.getProperty(Relationship.Property.targetObjectDataFilterType),
                    (String)rel.getProperty(Relationship.Property.targetObjectAdvancedFilterExpression), (Boolean)rel.getProperty(Relationship.Property.targetObjectAdvancedFilterIgnoreNullBindVarValues),
                    (String)rel.getProperty(Relationship.Property.targetObjectExistingFilterName));
                addSourceObjectDataFilterInfo(
                    r, (String)rel.getProperty(Relationship.Property.sourceObjectDataFilterName),
                    (String)rel.getProperty(Relationship.Property.sourceObjectViewCriteriaName), (DataFilterType)rel.getProperty(Relationship.Property.sourceObjectDataFilterType),
                    (String)rel.getProperty(Relationship.Property.sourceObjectAdvancedFilterExpression), (Boolean)rel.getProperty(Relationship.Property.sourceObjectAdvancedFilterIgnoreNullBindVarValues),
                    (String)rel.getProperty(Relationship.Property.sourceObjectExistingFilterName));

                return r;
            }

            // Only non-standard many-to-many relationships expose the synthetic prefixed
            // relationships, matching what getRelationshipsForBusinessObject lists for their
            // intersection object.
            if ((relationshipApiName != null) && Cardinality.ManyToMany == cardinality && RelationshipType.Standard != type) {

                // Example: for api name "Tags" with intersection object "ItemTag", the name
                // "Src_Tags" gives a ManyToOne map from "ItemTag" to the source object using
                // viewLinkFullName. Unlike the maps from
                // populateIntersectionDetailsForIntersectionObject, these keep the relationship's
                // own type rather than Reference.
                if (relationshipApiName.equals("Src_" + apiName)) {
                    return createRelationshipMap(
                            "Src_" + name, "Src_" + apiName, "Src_" + name, null,
                            Cardinality.ManyToOne, type, rel.getIntersectionObjectApiName(), rel.getSourceObjectApiName(), (String)rel.getProperty(Relationship.Property.viewLinkFullName));

                } else if (relationshipApiName.equals("Tgt_" + apiName)) {
                    // "Tgt_Tags" gives the matching ManyToOne map from the intersection object to
                    // the target object, using the second view link instead.
                    return createRelationshipMap(
                            "Tgt_" + name, "Tgt_" + apiName, "Tgt_" + name, null,
                            Cardinality.ManyToOne, type, rel.getIntersectionObjectApiName(), rel.getTargetObjectApiName(), (String)rel.getProperty(Relationship.Property.secondViewLinkFullName));
                }
            }
        }

        return null;
    }


    /**
     * @param rels
     * @param businessObjectApiName
     * @return List<Map<String, Object>> - All relationships for given business object api name.
     *                                     Key = attr name, Value = attr value
     */
    private List<Map<String, Object>> getRelationshipsForBusinessObject(List<Relationship> rels, String businessObjectApiName) {

        // Result order follows supplier order. Each relationship adds one or two maps when the
        // object is at one of its ends, and two when the object is its intersection object.
        List<Map<String, Object>> ret = new ArrayList<>();

        for (Relationship rel : rels) {
            String sourceApiName = rel.getSourceObjectApiName();
            String targetApiName = rel.getTargetObjectApiName();

            // A source or target match takes precedence, so the intersection branch is only tried
            // for relationships that do not already touch the object at either end.
            if (businessObjectApiName.equals(sourceApiName) || businessObjectApiName.equals(targetApiName)) {
                ret.addAll(populateRelationshipDetails(rel, businessObjectApiName, sourceApiName, targetApiName));
            } else {
                String intersectionObject = rel.getIntersectionObjectApiName();

                // Intersection matches are reported for any relationship carrying this
                // intersection object api name, whatever its type or cardinality.
                if (businessObjectApiName.equals(intersectionObject)) {
                    ret.addAll(populateIntersectionDetailsForIntersectionObject(rel, businessObjectApiName, sourceApiName, targetApiName));
                }
            }
        }

        return ret;
    }

    /*
     * Populate details of the relationship for given source object api name.
     * To be used for getRelationshipsForBusinessObject when businessObjectApiName equals either sourceApiName or targetApiName.
     */
    private List<Map<String, Object>> populateRelationshipDetails(Relationship rel, String sourceObjectApiName, String sourceApiName, String targetApiName ) {

        Cardinality cardinality = rel.getCardinality();
        String vlFullName = (String)rel.getProperty(Relationship.Property.viewLinkFullName);
        String vlFullName2 = (String)rel.getProperty(Relationship.Property.secondViewLinkFullName);

        // When the object is the target, the relationship is reported from the target's side: the
        // ends are swapped, the cardinality is reversed and the "Tgt" direction swaps the filters.
        // A relationship whose source and target are the same object also takes this branch and is
        // reported once. Example: an Order-to-Line OneToMany seen from "Line" becomes Line to
        // Order, ManyToOne.
        if (sourceObjectApiName.equals(targetApiName)) { //find reverse relationships
            // For many-to-many, the second view link becomes the primary one and the first becomes
            // the second; otherwise only the first view link is kept and no second is passed.
            return populateRelationshipDetails(
                rel, targetApiName, sourceApiName, revertCardinality(cardinality),
                (Cardinality.ManyToMany == cardinality ? vlFullName2 : vlFullName),
                (Cardinality.ManyToMany == cardinality ? vlFullName : null), "Tgt"
            );
        } else { //source and target are different
            // Seen from the source side, the relationship is reported as stored, with direction
            // "Src".
            return populateRelationshipDetails(rel, sourceApiName, targetApiName, cardinality, vlFullName, vlFullName2, "Src");
        }
    }

    /**
     * Builds the map for one relationship as seen from sourceApiName, then, for non-standard
     * many-to-many, adds a link from that object to the intersection object. The direction
     * argument both switches the filter orientation and prefixes the name of that extra link.
     */
    private List<Map<String, Object>> populateRelationshipDetails(Relationship rel, String sourceApiName, String targetApiName,
            Cardinality cardinality, String viewLinkFullName, String viewLinkFullName2, String direction) {

        List<Map<String, Object>> ret = new ArrayList<>();

        String relationshipName = rel.getName();
        String relationshipApiName = rel.getApiName();
        RelationshipType type = rel.getType();

        Map<String, Object> map = createRelationshipMap(relationshipName, relationshipApiName,
            (String)rel.getProperty(Relationship.Property.displayLabel), (String)rel.getProperty(Relationship.Property.description),
            cardinality, rel.getType(), sourceApiName, targetApiName, viewLinkFullName);

        // Intersection info is only written for many-to-many. viewLinkFullName2 then replaces the
        // duplicate of viewLinkFullName that createRelationshipMap stored under the same key.
        if (Cardinality.ManyToMany == cardinality) {
            addIntersectionObjectInfo(map, rel.getIntersectionObjectApiName(), viewLinkFullName2);
        }

        // "Src" keeps each filter with its own end. The only other value passed here, "Tgt", swaps
        // them, so the source-side settings describe the object that now sits on the target side.
        if ("Src".equals(direction)) {
            addTargetObjectDataFilterInfo(map,
                (String)rel.getProperty(Relationship.Property.targetObjectDataFilterName),
                (String)rel.getProperty(Relationship.Property.targetObjectViewCriteriaName),
                (DataFilterType)rel.getProperty(Relationship.Property.targetObjectDataFilterType),
                (String)rel.getProperty(Relationship.Property.targetObjectAdvancedFilterExpression),
                (Boolean)rel.getProperty(Relationship.Property.targetObjectAdvancedFilterIgnoreNullBindVarValues),
                (String)rel.getProperty(Relationship.Property.targetObjectExistingFilterName)
            );

            addSourceObjectDataFilterInfo(map,
                (String)rel.getProperty(Relationship.Property.sourceObjectDataFilterName),
                (String)rel.getProperty(Relationship.Property.sourceObjectViewCriteriaName),
                (DataFilterType)rel.getProperty(Relationship.Property.sourceObjectDataFilterType),
                (String)rel.getProperty(Relationship.Property.sourceObjectAdvancedFilterExpression),
                (Boolean)rel.getProperty(Relationship.Property.sourceObjectAdvancedFilterIgnoreNullBindVarValues),
                (String)rel.getProperty(Relationship.Property.sourceObjectExistingFilterName)
            );
        } else {
            // Source-side filter settings are written as target-side entries because the caller
            // swapped the ends.
            addTargetObjectDataFilterInfo(map,
                (String)rel.getProperty(Relationship.Property.sourceObjectDataFilterName),
                (String)rel.getProperty(Relationship.Property.sourceObjectViewCriteriaName),
                (DataFilterType)rel.getProperty(Relationship.Property.sourceObjectDataFilterType),
                (String)rel.getProperty(Relationship.Property.sourceObjectAdvancedFilterExpression),
                (Boolean)rel.getProperty(Relationship.Property.sourceObjectAdvancedFilterIgnoreNullBindVarValues),
                (String)rel.getProperty(Relationship.Property.sourceObjectExistingFilterName)
            );

            addSourceObjectDataFilterInfo(map,
                (String)rel.getProperty(Relationship.Property.targetObjectDataFilterName),
                (String)rel.getProperty(Relationship.Property.targetObjectViewCriteriaName),
                (DataFilterType)rel.getProperty(Relationship.Property.targetObjectDataFilterType),
                (String)rel.getProperty(Relationship.Property.targetObjectAdvancedFilterExpression),
                (Boolean)rel.getProperty(Relationship.Property.targetObjectAdvancedFilterIgnoreNullBindVarValues),
                (String)rel.getProperty(Relationship.Property.targetObjectExistingFilterName)
            );
        }

        // The main map is always the first entry of the returned list.
        ret.add(map);

        //for non-standard m2m, also add the [direction]_[relationship name] relationship to the intersection object
        if (Cardinality.ManyToMany == cardinality && RelationshipType.Standard != type) {
            String intersectionObjectApiName = rel.getIntersectionObjectApiName();

            // These keys are written without a null check, so the main map carries them even when
            // the intersection object api name is null.
            map.put(RelationshipEOImpl.AttributesEnum.intersectionObject.name(), intersectionObjectApiName);
            map.put(AllRelationshipEOImpl.AttributesEnum.intersectionObjectApiName.name(), intersectionObjectApiName);

            // Example: a "Src" view of api name "Tags" adds "Src_Tags", a OneToMany Reference from
            // the source object to the intersection object that reuses the main view link and has
            // no description.
            ret.add(createRelationshipMap(direction + "_" + relationshipName, direction + "_" + relationshipApiName, direction + "_" + relationshipName, null,
                    Cardinality.OneToMany, RelationshipType.Reference, sourceApiName, intersectionObjectApiName, viewLinkFullName));
        }

        return ret;
    }

    /*
     * Populate details for the intersection object for given intersection object api.
     * To be used for getRelationshipsForBusinessObject when businessObjectApiName equals rel's intersectionObjectApiName.
     *
     * They are represented as [prefix]_[relationship name], pointing from the intersection object
     * to the source and to the target object.
     */
    private List<Map<String, Object>> populateIntersectionDetailsForIntersectionObject(Relationship rel, String intersectionObjectApiName, String sourceApiName,
                                                                                       String targetApiName) {
        // Always returns exactly two maps, Src_ first, each a ManyToOne Reference that starts at
        // the intersection object.
        List<Map<String, Object>> ret = new ArrayList<>();
        String relationshipName = rel.getName();
        String relationshipApiName = rel.getApiName();

        // The Src_ link points to the relationship's source object through the first view link.
        ret.add(createRelationshipMap("Src_" + relationshipName, "Src_" + relationshipApiName,
                "Src_" + relationshipName, null,
                Cardinality.ManyToOne, RelationshipType.Reference, intersectionObjectApiName, sourceApiName, (String)rel.getProperty(Relationship.Property.viewLinkFullName)));

        // The Tgt_ link points to the target object through the second view link, which may be
        // null; createRelationshipMap then leaves both view link keys out.
        ret.add(createRelationshipMap("Tgt_" + relationshipName, "Tgt_" + relationshipApiName,
                "Tgt_" + relationshipName, null,
                Cardinality.ManyToOne, RelationshipType.Reference, intersectionObjectApiName, targetApiName, (String)rel.getProperty(Relationship.Property.secondViewLinkFullName)));

         return ret;
    }


    /**
     * Creates the base map used by every lookup path except getAllRelationships. Name, api name,
     * type, cardinality and both object api names are always stored, the api names even when null.
     */
    private Map<String, Object> createRelationshipMap(
            String name, String apiName, String displayLabel, String description,
            Cardinality cardinality, RelationshipType type, String sourceObjectApiName, String targetObjectApiName, String viewLinkFullName) {

        // A new map per call, so callers may add keys to it without affecting other results.
        Map<String, Object> rel = new HashMap<>();

        rel.put(AllRelationshipEOImpl.AttributesEnum.name.name(), name);
        rel.put(AllRelationshipEOImpl.AttributesEnum.apiName.name(), apiName);

        //display label & description only on the Relationship EO
        if (displayLabel != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.displayLabel.name(), displayLabel);
        }

        if (description != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.description.name(), description);
        }

        // Type and cardinality are stored as enum names, not enum values, and must be in the map
        // before addDiscriminator reads them.
        rel.put(AllRelationshipEOImpl.AttributesEnum.type.name(), type.name());
        rel.put(AllRelationshipEOImpl.AttributesEnum.cardinality.name(), cardinality.name());
        rel.put(AllRelationshipEOImpl.AttributesEnum.sourceObjectApiName.name(), sourceObjectApiName);
        rel.put(AllRelationshipEOImpl.AttributesEnum.targetObjectApiName.name(), targetObjectApiName);

        // With a single view link both keys carry the same value; for many-to-many,
        // addIntersectionObjectInfo may later replace viewLinkFullName2.
        if (viewLinkFullName != null) {
            rel.put("viewLinkFullName", viewLinkFullName);
            rel.put("viewLinkFullName2", viewLinkFullName);
        }

        // Last step, because the discriminator is computed from the type and cardinality strings
        // already in the map.
        addDiscriminator(rel);
        return rel;
    }

    /**
     * Each value is written only when non-null, so a missing second view link leaves the copy of
     * the first one in place.
     */
    private void addIntersectionObjectInfo(Map<String, Object> rel, String intersectionObjectApiName, String viewLinkFullName2) {

        if (intersectionObjectApiName != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.intersectionObject.name(), intersectionObjectApiName);
            rel.put(AllRelationshipEOImpl.AttributesEnum.intersectionObjectApiName.name(), intersectionObjectApiName);
        }

        if (viewLinkFullName2 != null) {
            rel.put("viewLinkFullName2", viewLinkFullName2);
        }
    }

    /**
     * Copies a target-side data filter into the map; when the caller has swapped the ends, the
     * arguments come from the relationship's source-side properties.
     */
    private void addTargetObjectDataFilterInfo(Map<String, Object> rel, String dataFilterName, String viewCriteriaName, DataFilterType dataFilterType,
                                               String advancedFilterExpression, Boolean advancedFilterIgnoreNullBindVariables, String existingFilterName) {
        //If a named data filter exists, it takes precedence over the "view criteria" filter.
        if (dataFilterName != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterName.name(), dataFilterName);
        } else if (viewCriteriaName != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterVCName.name(), viewCriteriaName);
        }

        // The filter type is stored as its enum name. The expression, ignore-null flag and
        // existing filter name are kept only for the type that uses them.
        if (dataFilterType != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterType.name(), dataFilterType.name());
        }

        // For advanced filters the expression and flag are stored even when null; other types, and
        // a null type, add nothing more.
        if (DataFilterType.advanced == dataFilterType) {
            rel.put(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterExpression.name(), advancedFilterExpression);
            rel.put(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterIgnoreNull.name(), advancedFilterIgnoreNullBindVariables);
        } else if (DataFilterType.existing == dataFilterType) {
            rel.put(RelationshipEOImpl.AttributesEnum.targetObjectExistingFilter.name(), existingFilterName);
        }
    }

    /**
     * Mirror of addTargetObjectDataFilterInfo for the source side, with the same precedence and
     * type rules.
     */
    private void addSourceObjectDataFilterInfo(Map<String, Object> rel, String dataFilterName, String viewCriteriaName, DataFilterType dataFilterType,
                                               String advancedFilterExpression, Boolean advancedFilterIgnoreNullBindVariables, String existingFilterName) {

        //If a named data filter exists, it takes precedence over the "view criteria" filter.
        if (dataFilterName != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterName.name(), dataFilterName);
        } else if (viewCriteriaName != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterVCName.name(), viewCriteriaName);
        }

        if (dataFilterType != null) {
            rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterType.name(), dataFilterType.name());
        }

        if (DataFilterType.advanced == dataFilterType) {
            rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterExpression.name(), advancedFilterExpression);
            rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterIgnoreNull.name(), advancedFilterIgnoreNullBindVariables);
        } else if (DataFilterType.existing == dataFilterType) {
            rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectExistingFilter.name(), existingFilterName);
        }
    }

    /**
     * Derives the discriminator from the stored type and cardinality names. Standard and
     * ParentChild map to "base"; any other type gets "ManyToMany" when the cardinality string is
     * "ManyToMany", else "OneToMany". Example: a Reference with cardinality ManyToOne gets
     * "OneToMany".
     */
    private void addDiscriminator(Map rel) {
        // The key string comes from RelationshipEOImpl's enum while createRelationshipMap writes
        // it through AllRelationshipEOImpl's; both constants are named type, so their name()
        // values are the same string.
        String relationshipType = (String) rel.get(RelationshipEOImpl.AttributesEnum.type.name());

        if ((RelationshipType.Standard.name()).equals(relationshipType)) {
            rel.put(RelationshipEOImpl.AttributesEnum.discriminator.name(), "base");
        } else if ((RelationshipType.ParentChild.name()).equals(relationshipType)) {
            rel.put(RelationshipEOImpl.AttributesEnum.discriminator.name(), "base");
        } else {
            // Compares the cardinality string against the name of the ManyToMany type constant; an
            // enum's name is its identifier, so this is the string "ManyToMany".
            if ((RelationshipType.ManyToMany.name()).equals(rel.get(RelationshipEOImpl.AttributesEnum.cardinality.name()))) {
                rel.put(RelationshipEOImpl.AttributesEnum.discriminator.name(), Cardinality.ManyToMany.name());
            } else {
                rel.put(RelationshipEOImpl.AttributesEnum.discriminator.name(), Cardinality.OneToMany.name());
            }
        }
    }

    /**
     * Flips OneToMany and ManyToOne so the cardinality reads correctly from the other end.
     * ManyToMany and any other value, including null, come back unchanged.
     */
    private Cardinality revertCardinality (Cardinality cardinality) {
        if (Cardinality.OneToMany == cardinality) {
            return Cardinality.ManyToOne;
        } else if (Cardinality.ManyToOne == cardinality) {
            return Cardinality.OneToMany;
        }

        return cardinality;
    }

    /**
     * @return List<Map> - Each map represents a relationship
     *                     Each map: key=attr name (not type), value=attr value
     */
    private List<Map> convertRelationships (List<Relationship> rels) {
        // One map per relationship, in the supplier's order.
        List<Map> ret = new ArrayList<>();

        for (Relationship rel : rels) {
            ret.add(convertRelationship(rel));
        }

        return ret;
    }

    /**
     * @return Map
     *              Key = attr name (not type), Value = attr value
     */
    private Map convertRelationship (Relationship rel) {
        // Unlike createRelationshipMap, this writes the intersection keys for every relationship,
        // null or not, and adds every supplier property under its enum name with its raw value.
        Map map = new HashMap<>();

        map.put(RelationshipEOImpl.AttributesEnum.name.name(), rel.getName());
        map.put(RelationshipEOImpl.AttributesEnum.apiName.name(), rel.getApiName());
        map.put(RelationshipEOImpl.AttributesEnum.sourceObjectApiName.name(), rel.getSourceObjectApiName());
        map.put(RelationshipEOImpl.AttributesEnum.targetObjectApiName.name(), rel.getTargetObjectApiName());
        map.put(RelationshipEOImpl.AttributesEnum.cardinality.name(), rel.getCardinality().name());
        map.put(RelationshipEOImpl.AttributesEnum.type.name(), rel.getType().name());
        map.put(RelationshipEOImpl.AttributesEnum.intersectionObject.name(), rel.getIntersectionObjectApiName());
        map.put(AllRelationshipEOImpl.AttributesEnum.intersectionObjectApiName.name(), rel.getIntersectionObjectApiName());

        // Properties are written after the fixed keys, so a property whose name equals a fixed key
        // replaces that key's value.
        for (Map.Entry<Relationship.Property, Object> entry : rel.getProperties().entrySet()) {
            map.put(entry.getKey().name(), entry.getValue());
        }

        // Runs last so it sees any type or cardinality value a property may have replaced.
        addDiscriminator(map);
        return map;
    }

    /**
     * Resolves the configured supplier on the first call only and afterwards returns the cached
     * result, which may be null.
     */
    private RelationshipsSupplier getRelationshipsSupplier() {
        if (!bRelationshipsSupplierResolved) {

            // Marked resolved up front so that every failure path below also counts as resolved.
            bRelationshipsSupplierResolved = true;

            String relationshipsSupplierClass = BusinessEditorSettings.getInstance().getRelationshipsSupplierClass();

            // With no configured class, legacySupplier stays null and callers use customSupplier.
            if (relationshipsSupplierClass != null) {
                try {
                    // Loads the class by name; a ClassNotFoundException is reported by the outer
                    // catch.
                    Class c = JBOClass.forName(relationshipsSupplierClass);

                    if (c != null) {
                        Object obj = null;

                        try {
                            // Any exception from the no-argument constructor is logged as a
                            // warning and leaves obj null.
                            obj = c.newInstance();
                        } catch (Exception e) {
                            String msg = MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_INSTANTIATING_SUPPLIER", new Object[] {relationshipsSupplierClass});

                            // The message is logged only when the warning level is enabled;
                            // resolution carries on either way.
                            if (BusinessEditorLogger.isWarning()) {
                                BusinessEditorLogger.warning(msg);
                            }
                        }

                        // Only an object implementing RelationshipsSupplier is kept; anything
                        // else, including a null obj, is reported as the wrong type.
                        if (obj instanceof RelationshipsSupplier) {
                            legacySupplier = (RelationshipsSupplier) obj;
                        } else {
                            String msg = MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_WRONG_SUPPLIER_TYPE", new Object[] {relationshipsSupplierClass});

                            if (BusinessEditorLogger.isWarning()) {
                                BusinessEditorLogger.warning(msg);
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // An unknown class name is logged and leaves legacySupplier null.
                    String msg = MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_SUPPLIER_NOT_FOUND", new Object[] {relationshipsSupplierClass});

                    if (BusinessEditorLogger.isWarning()) {
                        BusinessEditorLogger.warning(msg);
                    }
                }
            }
        }

        // Null here sends every caller to customSupplier.
        return legacySupplier;
    }
}
