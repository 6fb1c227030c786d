package oracle.adfinternal.businesseditor.restapi.model;

/**
 * One step of a customization: executed, then committed or rolled back with the transaction.
 */
public interface Command {
    void execute();

    void commit();

    void rollback();

    void lock();
}
