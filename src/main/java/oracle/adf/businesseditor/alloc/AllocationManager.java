package oracle.adf.businesseditor.alloc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.model.CustomObjectDescriptor;

/**
 * Hands out the storage of custom objects, per application id: an extensible table for each object (objects of
 * the same table type share a table; the context column, holding the object's API name, tells their rows apart),
 * and, per field, a free column of the asked storage type in the object's table, given back when the field is
 * deleted. An object's table and columns are released when the object is deleted. Objects whose type strategy
 * manages its own tables are recorded with their table and columns. The registry is held in memory.
 */
public final class AllocationManager {

    /** The volume of data a custom object is expected to hold. */
    public enum ExpectedVolume { LOW, MEDIUM, HIGH }

    static final String CONTEXT_COLUMN_NAME = "ROW_TYPE";
    static final String PARENT_ID_COLUMN_NAME = "PARENT_ID";
    static final String INTERSECTION_KEY_COLUMN_NAMES = "SOURCE_ID1:SOURCE_ID2:SOURCE_ID3;TARGET_ID1:TARGET_ID2:TARGET_ID3";
    static final int OBJECTS_PER_TABLE = 100;
    static final int COLUMNS_PER_STORAGE_TYPE = 50;
    static final int INDEXED_COLUMNS_PER_STORAGE_TYPE = 10;

    private static final AllocationManager INSTANCE = new AllocationManager();

    private final Map<String, Application> applications = new HashMap<String, Application>();

    /** An extensible table: objects of one table type, volume and parent kind share it. */
    private static final class ExtensibleTable {
        final String name;
        final char type;
        final ExpectedVolume volume;
        final String parentIdColumnNames;
        final Set<String> contextValues = new LinkedHashSet<String>();

        ExtensibleTable(String name, char type, ExpectedVolume volume, String parentIdColumnNames) {
            this.name = name;
            this.type = type;
            this.volume = volume;
            this.parentIdColumnNames = parentIdColumnNames;
        }
    }

    /** An object's share of an extensible table: its context value and the columns its fields hold. */
    private static final class Allocation {
        final ExtensibleTable table;
        final String contextValue;
        final Set<String> columns = new LinkedHashSet<String>();
        boolean autoNumber;

        Allocation(ExtensibleTable table, String contextValue, boolean autoNumber) {
            this.table = table;
            this.contextValue = contextValue;
            this.autoNumber = autoNumber;
        }
    }

    /** The table of an object whose type strategy creates it, with the columns the strategy made. */
    private static final class StrategyTable {
        final String contextValue;
        final String tableName;
        final Map<String, String> columnSqlTypes = new LinkedHashMap<String, String>();
        boolean autoNumber;

        StrategyTable(String contextValue, String tableName) {
            this.contextValue = contextValue;
            this.tableName = tableName;
        }
    }

    private static final class Application {
        final List<ExtensibleTable> tables = new ArrayList<ExtensibleTable>();
        final Map<String, Allocation> allocationsByEntity = new HashMap<String, Allocation>();
        final Map<String, Allocation> allocationsByContextValue = new HashMap<String, Allocation>();
        final Map<String, StrategyTable> strategyTablesByContextValue = new HashMap<String, StrategyTable>();
        final Map<String, StrategyTable> strategyTablesByName = new HashMap<String, StrategyTable>();

        boolean isRegistered(String contextValue) {
            return allocationsByContextValue.containsKey(contextValue) ||
                   strategyTablesByContextValue.containsKey(contextValue);
        }
    }

    private AllocationManager() {
    }

    public static AllocationManager getInstance() {
        return INSTANCE;
    }

    private Application application(String applicationId) {
        Application app = applications.get(applicationId);
        if (app == null) {
            app = new Application();
            applications.put(applicationId, app);
        }
        return app;
    }

    /**
     * Whether an object of this API name (context value) holds storage in the application, or in any
     * application when the id is null.
     */
    public synchronized boolean isContextColumnValueRegistered(String applicationId, String contextValue) {
        if (applicationId != null) {
            Application app = applications.get(applicationId);
            return app != null && app.isRegistered(contextValue);
        }
        for (Application app : applications.values()) {
            if (app.isRegistered(contextValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Allocates an extensible table to a new custom entity: a table of the descriptor's type (the default type
     * when there is no descriptor) with room for another object, with a parent key column when the entity has a
     * parent, registering the context value (the object's API name) with the entity.
     *
     * @throws ContextColumnValueAlreadyExistsException when an object of this context value exists in the
     * application (or in any application, unless the settings allow the same name in distinct applications)
     * @throws TableAllocationFailedException when the application id, entity or context value is missing, or
     * the entity has a table already
     */
    public synchronized TableInfo allocateTableForCustomEntity(String applicationId, String entityDefFullName,
                                                               String parentEntityDefFullName, String contextValue,
                                                               Boolean isAutoNumber,
                                                               CustomObjectDescriptor descriptor) throws ContextColumnValueAlreadyExistsException,
                                                                                                          TableAllocationFailedException {
        if (isEmpty(applicationId) || isEmpty(entityDefFullName) || isEmpty(contextValue)) {
            throw new TableAllocationFailedException("A table needs an application id, an entity and a context value: " +
                                                     applicationId + ", " + entityDefFullName + ", " + contextValue);
        }
        Application app = application(applicationId);
        if (app.isRegistered(contextValue) ||
            (!BusinessEditorSettings.getInstance().isAllowSameCustomObjectNameInDistinctApps() &&
             isContextColumnValueRegistered(null, contextValue))) {
            throw new ContextColumnValueAlreadyExistsException("An object with the API name " + contextValue +
                                                               " exists already");
        }
        if (app.allocationsByEntity.containsKey(entityDefFullName)) {
            throw new TableAllocationFailedException("The entity " + entityDefFullName + " has a table already");
        }
        Character type = descriptor != null ? descriptor.getCustomObjectTableType() : null;
        char tableType = (type != null ? type : CustomObjectDescriptor.DEFAULT_TABLE_TYPE).charValue();
        ExpectedVolume volume = descriptor != null ? descriptor.getExpectedDataVolume() : null;
        if (volume == null) {
            volume = CustomObjectDescriptor.DEFAULT_VOLUME;
        }
        String parentIdColumnNames = null;
        if (isIntersectionTableType(tableType)) {
            parentIdColumnNames = INTERSECTION_KEY_COLUMN_NAMES;
        } else if (parentEntityDefFullName != null) {
            parentIdColumnNames = PARENT_ID_COLUMN_NAME;
        }
        ExtensibleTable table = findTableWithRoom(app, tableType, volume, parentIdColumnNames);
        if (table == null) {
            table = new ExtensibleTable("EXT_" + tableType + "_" + volume + "_" + (app.tables.size() + 1),
                                        tableType, volume, parentIdColumnNames);
            app.tables.add(table);
        }
        Allocation allocation = new Allocation(table, contextValue, Boolean.TRUE.equals(isAutoNumber));
        table.contextValues.add(contextValue);
        app.allocationsByEntity.put(entityDefFullName, allocation);
        app.allocationsByContextValue.put(contextValue, allocation);
        return new TableInfo(table.name, CONTEXT_COLUMN_NAME, parentIdColumnNames);
    }

    private static ExtensibleTable findTableWithRoom(Application app, char type, ExpectedVolume volume,
                                                     String parentIdColumnNames) {
        for (ExtensibleTable table : app.tables) {
            if (table.type == type && table.volume == volume &&
                (parentIdColumnNames == null ? table.parentIdColumnNames == null :
                 parentIdColumnNames.equals(table.parentIdColumnNames)) &&
                table.contextValues.size() < OBJECTS_PER_TABLE) {
                return table;
            }
        }
        return null;
    }

    private static boolean isIntersectionTableType(char type) {
        String intersectionType = BusinessEditorSettings.getInstance().getIntersectionObjectTableType();
        return intersectionType != null && intersectionType.length() > 0 && intersectionType.charAt(0) == type;
    }

    /**
     * Releases the table of a custom entity: its context value and all the columns its fields held become free.
     * @throws TableNotAllocatedException when the entity holds no table
     */
    public synchronized void deallocateTableForCustomEntity(String applicationId,
                                                            String entityDefFullName) throws TableNotAllocatedException,
                                                                                             TableDeallocationFailedException {
        Application app = applications.get(applicationId);
        Allocation allocation = app == null ? null : app.allocationsByEntity.remove(entityDefFullName);
        if (allocation != null) {
            app.allocationsByContextValue.remove(allocation.contextValue);
            allocation.table.contextValues.remove(allocation.contextValue);
            return;
        }
        StrategyTable strategyTable = app == null ? null : findStrategyTable(app, entityDefFullName);
        if (strategyTable == null) {
            throw new TableNotAllocatedException("No table is allocated to " + entityDefFullName);
        }
        app.strategyTablesByContextValue.remove(strategyTable.contextValue);
        app.strategyTablesByName.remove(strategyTable.tableName);
    }

    /**
     * Records the table that a custom object type strategy created for a new object: named after the object's
     * API name (or the existing table an existing-table strategy maps it to); the API name is registered.
     */
    public synchronized void saveNewTableInformation(CustomObjectTypeStrategy strategy, String applicationId,
                                                     String apiName) {
        String tableName = apiName;
        if (strategy.getPersistenceStrategy() instanceof ExistingTablePersistenceStrategy) {
            tableName = ((ExistingTablePersistenceStrategy)strategy.getPersistenceStrategy()).generateTableName(apiName);
        }
        Application app = application(applicationId);
        StrategyTable table = new StrategyTable(apiName, tableName);
        app.strategyTablesByContextValue.put(apiName, table);
        app.strategyTablesByName.put(tableName, table);
    }

    /** Records a column that a custom object type strategy created in the table of an object. */
    public synchronized void saveNewTableColumnInformation(CustomObjectTypeStrategy strategy, String applicationId,
                                                           String tableName, String columnName, boolean indexed,
                                                           String sqlType) {
        Application app = application(applicationId);
        StrategyTable table = app.strategyTablesByName.get(tableName);
        if (table == null) {
            table = new StrategyTable(null, tableName);
            app.strategyTablesByName.put(tableName, table);
        }
        table.columnSqlTypes.put(columnName, sqlType);
    }

    /**
     * Turns on the numbering of the record names of a custom entity's rows.
     * @throws TableNotAllocatedException when the entity holds no table
     */
    public synchronized void ensureAutoSequenceEnabledForCustomEntity(String applicationId,
                                                                      String entityDefFullName) throws TableNotAllocatedException,
                                                                                                       EnableAutoSequenceFailedException {
        Application app = applications.get(applicationId);
        Allocation allocation = app == null ? null : app.allocationsByEntity.get(entityDefFullName);
        if (allocation != null) {
            allocation.autoNumber = true;
            return;
        }
        StrategyTable strategyTable = app == null ? null : findStrategyTable(app, entityDefFullName);
        if (strategyTable == null) {
            throw new TableNotAllocatedException("No table is allocated to " + entityDefFullName);
        }
        strategyTable.autoNumber = true;
    }

    /**
     * Hands out the next free column of the storage type in the table of the entity, indexed or not; the column
     * stays the entity's until it is given back. The entity is its full name, or "entity:table:contextValue"
     * for an object whose table is known by its name and context value.
     *
     * @throws MissingTableAllocationException when the entity holds no table
     * @throws ColumnUnavailableException when every column of the type is held
     */
    public synchronized String allocateColumn(String applicationId, String entityKey, String storageLogicalType,
                                              boolean indexed) throws MissingTableAllocationException,
                                                                      ColumnUnavailableException {
        Allocation allocation = findAllocation(applications.get(applicationId), entityKey);
        if (allocation == null) {
            throw new MissingTableAllocationException("No table is allocated to " + entityKey);
        }
        if (isEmpty(storageLogicalType)) {
            throw new ColumnUnavailableException("No storage type given for a column of " + entityKey);
        }
        String prefix = columnPrefix(storageLogicalType) + (indexed ? "_IDX" : "");
        int count = indexed ? INDEXED_COLUMNS_PER_STORAGE_TYPE : COLUMNS_PER_STORAGE_TYPE;
        for (int i = 1; i <= count; i++) {
            String column = prefix + i;
            if (!allocation.columns.contains(column)) {
                allocation.columns.add(column);
                return column;
            }
        }
        throw new ColumnUnavailableException("No " + (indexed ? "indexed " : "") + storageLogicalType +
                                             " column is free in " + allocation.table.name + " for " +
                                             allocation.contextValue);
    }

    /**
     * Gives back a column the entity held, in its extensible table or in the table its strategy created.
     * @throws ColumnNotAllocatedException when the entity does not hold the column
     */
    public synchronized void deallocateColumn(String applicationId, String entityDefFullName,
                                              String columnName) throws ColumnNotAllocatedException,
                                                                        ColumnDeallocationFailedException {
        Application app = applications.get(applicationId);
        Allocation allocation = findAllocation(app, entityDefFullName);
        boolean released = false;
        if (allocation != null) {
            released = allocation.columns.remove(columnName);
        } else if (app != null) {
            StrategyTable strategyTable = findStrategyTable(app, entityDefFullName);
            released = strategyTable != null && strategyTable.columnSqlTypes.remove(columnName) != null;
        }
        if (!released) {
            throw new ColumnNotAllocatedException("The column " + columnName + " is not allocated to " +
                                                  entityDefFullName);
        }
    }

    private static Allocation findAllocation(Application app, String entityKey) {
        if (app == null || entityKey == null) {
            return null;
        }
        String[] parts = entityKey.split(":");
        Allocation allocation = app.allocationsByEntity.get(parts[0]);
        if (allocation == null && parts.length == 3) {
            Allocation byContext = app.allocationsByContextValue.get(parts[2]);
            if (byContext != null && byContext.table.name.equals(parts[1])) {
                allocation = byContext;
            }
        }
        return allocation;
    }

    /** The strategy table of the entity: a custom entity's full name ends with its object's API name. */
    private static StrategyTable findStrategyTable(Application app, String entityDefFullName) {
        String apiName = entityDefFullName.substring(entityDefFullName.lastIndexOf('.') + 1);
        return app.strategyTablesByContextValue.get(apiName);
    }

    private static String columnPrefix(String storageLogicalType) {
        switch (storageLogicalType) {
        case "Text":
            return "ATTRIBUTE_CHAR";
        case "Number":
            return "ATTRIBUTE_NUMBER";
        case "Date":
            return "ATTRIBUTE_DATE";
        case "Datetime":
            return "ATTRIBUTE_TIMESTAMP";
        default:
            return "ATTRIBUTE_" + storageLogicalType.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "_");
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
