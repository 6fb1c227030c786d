package oracle.adf.businesseditor.alloc;

/**
 * The table a custom object's rows are stored in: its name, the context column whose value (the object's API
 * name) tells the object's rows apart from the other objects' rows in the table, and the column(s) that hold
 * the parent's key in child and intersection tables.
 */
public class TableInfo {
    private final String tableName;
    private final String contextColumnName;
    private final String parentIdColumnName;

    /** A table managed by a custom object type strategy: its context column is the strategy's. */
    public TableInfo(String tableName, CustomObjectTypeStrategy strategy) {
        this(tableName, strategy != null ? strategy.getContextColumnName() : null, null);
    }

    TableInfo(String tableName, String contextColumnName, String parentIdColumnName) {
        this.tableName = tableName;
        this.contextColumnName = contextColumnName;
        this.parentIdColumnName = parentIdColumnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getContextColumnName() {
        return contextColumnName;
    }

    /**
     * The column holding the parent's key (child tables), or for intersection tables the source's and the
     * target's key columns, "src1:src2;tgt1:tgt2"; null when the table has none.
     */
    public String getParentIdColumnName() {
        return parentIdColumnName;
    }
}
