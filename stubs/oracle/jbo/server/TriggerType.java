/* Stand-in for ADF Business Components (oracle.jbo.server): the row events a trigger of an entity runs on. */
package oracle.jbo.server;

public enum TriggerType {
    Create,
    BeforeInsert,
    AfterInsert,
    BeforeUpdate,
    AfterUpdate,
    BeforeDelete,
    AfterDelete,
    BeforeCommit,
    AfterCommit,
    BeforeRollback,
    Remove,
    /** An attribute of the row changed. */
    Modify,
    /** An attribute of the row is about to change. */
    Invalidate
}
