package oracle.adf.businesseditor.restapi.model.relationship;

import java.util.List;

/**
 * Supplies the relationships between business objects. An application may name its own implementation in the
 * business editor settings (relationshipsSupplierClass); by default the relationships come from the catalog.
 */
public interface RelationshipsSupplier {

    /** All relationships. */
    List<Relationship> getRelationships();
}
