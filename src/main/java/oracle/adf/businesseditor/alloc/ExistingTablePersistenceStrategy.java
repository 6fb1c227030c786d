package oracle.adf.businesseditor.alloc;

/**
 * A persistence strategy that maps objects and fields onto tables and columns that exist already: the
 * subclass names the table of an object and the column of a field; no DDL is run.
 */
public abstract class ExistingTablePersistenceStrategy implements PersistenceStrategy {

    /** The existing table that holds the rows of the object of this API name. */
    public abstract String generateTableName(String apiName);

    /** The existing column that holds the values of the field of this name. */
    public abstract String generateColumnName(String fieldName);

    /** The table exists already: nothing is created. */
    public void createTable(String tableName) {
    }

    /** The column exists already: its name is the one mapped to the field. */
    public String createColumn(String tableName, String sqlType, boolean indexed, String suggestedColumnName) {
        return generateColumnName(suggestedColumnName);
    }

    /** The column stays: other data may live in it. */
    public void dropColumn(String tableName, String columnName) {
    }

    /** The table stays: other data may live in it. */
    public void dropTable(String tableName) {
    }
}
