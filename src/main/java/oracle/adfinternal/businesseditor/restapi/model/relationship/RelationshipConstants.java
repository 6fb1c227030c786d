package oracle.adfinternal.businesseditor.restapi.model.relationship;

/**
 * Constants of the relationship commands.
 */
public interface RelationshipConstants {

    /** What deleting a row does to the rows related to it. */
    enum DeleteRule {
        Cascade,
        SetNull
    }
}
