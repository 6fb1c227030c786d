package oracle.adf.businesseditor.alloc;

/**
 * How a custom object type that manages its own tables creates and drops them: a table per object and a
 * column per field.
 */
public interface PersistenceStrategy {
    /** Creates the table of a new object. */
    void createTable(String tableName);

    /**
     * Creates a column of the SQL type for a new field, named after the suggested name where the strategy can.
     * @return the name of the column made
     */
    String createColumn(String tableName, String sqlType, boolean indexed, String suggestedColumnName);

    void dropColumn(String tableName, String columnName);

    void dropTable(String tableName);
}
