/* Stand-in for ADF Business Components (oracle.jbo.server): the rows of an entity definition in one transaction.
 * There is no database: the committed rows of each table (an entity definition's source) are kept here in memory,
 * as column values, and entity definitions over the same table see the same rows. A transaction reads each
 * table row once into an entity row of its own; the rows it creates, changes and removes stay pending and are
 * written into the table when it commits (a new row whose key is taken is refused then). A column a stored row
 * has no value for reads as the attribute's default value. No SQL is run: the source is a name only. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.domain.TypeFactory;

public class EntityCache {
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<String, List<Map<String, Object>>>();

    private DBTransactionImpl mTransaction;
    private EntityDefImpl mEntityDef;
    private final Map<Map<String, Object>, EntityImpl> mRowsByTableRow = new IdentityHashMap<Map<String, Object>, EntityImpl>();
    private final Map<EntityImpl, Map<String, Object>> mTableRows = new IdentityHashMap<EntityImpl, Map<String, Object>>();

    /** Called once when the transaction first uses the definition's rows. */
    protected void init(DBTransactionImpl trans, EntityDefImpl entityDef) {
        mTransaction = trans;
        mEntityDef = entityDef;
    }

    public EntityDefImpl getEntityDef() {
        return mEntityDef;
    }

    private static List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
    }

    /** The rows the transaction sees: the table's (each read once), then its new ones; removed ones left out. */
    public List<EntityImpl> getRows() {
        List<EntityImpl> rows = new ArrayList<EntityImpl>();
        if (mEntityDef.getSource() != null) {
            synchronized (TABLES) {
                for (Map<String, Object> tableRow : table(mEntityDef.getSource())) {
                    EntityImpl entity = mRowsByTableRow.get(tableRow);
                    rows.add(entity != null ? entity : read(tableRow));
                }
            }
        }
        for (EntityImpl entity : mTransaction.getPendingEntities()) {
            if (entity.getEntityDef() == mEntityDef && entity.getEntityState() == EntityImpl.STATUS_NEW &&
                !rows.contains(entity)) {
                rows.add(entity);
            }
        }
        rows.removeIf(entity -> entity.getEntityState() == EntityImpl.STATUS_DELETED ||
                                entity.getEntityState() == EntityImpl.STATUS_DEAD);
        return rows;
    }

    private EntityImpl read(Map<String, Object> tableRow) {
        EntityImpl entity = mEntityDef.createInstance(mTransaction, false);
        for (AttributeDef attr : mEntityDef.getAttributeDefs()) {
            if (attr.getColumnName() != null) {
                Object value = tableRow.get(attr.getColumnName());
                String defaultValue = ((AttributeDefImpl)attr).getDefaultValue();
                entity.populateAttribute(attr.getIndex(), value != null || defaultValue == null ? value :
                                                          TypeFactory.getInstance(attr.getJavaType(), defaultValue));
            }
        }
        attach(entity, tableRow);
        return entity;
    }

    private void attach(EntityImpl entity, Map<String, Object> tableRow) {
        mRowsByTableRow.put(tableRow, entity);
        mTableRows.put(entity, tableRow);
    }

    /**
     * Writes the changes of the transaction's rows into their tables: new rows are added, changed ones updated,
     * removed ones deleted. A new row whose key columns hold the values of another row of its table (stored and
     * not removed, or new) is refused (JboException) before anything is written.
     */
    static void writeTables(DBTransactionImpl transaction, List<EntityImpl> entities) {
        synchronized (TABLES) {
            checkKeysAreFree(transaction, entities);
            for (EntityImpl entity : entities) {
                EntityDefImpl edef = entity.getEntityDef();
                if (edef.getSource() == null) {
                    continue;
                }
                EntityCache cache = transaction.getEntityCache(edef);
                Map<String, Object> tableRow = cache.mTableRows.get(entity);
                if (entity.getEntityState() == EntityImpl.STATUS_NEW) {
                    tableRow = new LinkedHashMap<String, Object>();
                    copyColumns(entity, tableRow, false);
                    table(edef.getSource()).add(tableRow);
                    cache.attach(entity, tableRow);
                } else if (entity.getEntityState() == EntityImpl.STATUS_MODIFIED && tableRow != null) {
                    copyColumns(entity, tableRow, true);
                } else if (entity.getEntityState() == EntityImpl.STATUS_DELETED && tableRow != null) {
                    Map<String, Object> removed = tableRow;
                    table(edef.getSource()).removeIf(row -> row == removed);
                }
            }
        }
    }

    private static void checkKeysAreFree(DBTransactionImpl transaction, List<EntityImpl> entities) {
        List<Map<String, Object>> removed = new ArrayList<Map<String, Object>>();
        for (EntityImpl entity : entities) {
            if (entity.getEntityState() == EntityImpl.STATUS_DELETED && entity.getEntityDef().getSource() != null) {
                removed.add(transaction.getEntityCache(entity.getEntityDef()).mTableRows.get(entity));
            }
        }
        Map<String, List<Map<String, Object>>> added = new HashMap<String, List<Map<String, Object>>>();
        for (EntityImpl entity : entities) {
            String source = entity.getEntityDef().getSource();
            if (entity.getEntityState() != EntityImpl.STATUS_NEW || source == null) {
                continue;
            }
            Map<String, Object> key = new LinkedHashMap<String, Object>();
            for (AttributeDef attr : entity.getEntityDef().getAttributeDefs()) {
                if (((AttributeDefImpl)attr).isPrimaryKey() && attr.getColumnName() != null) {
                    key.put(attr.getColumnName(), entity.getAttribute(attr.getIndex()));
                }
            }
            if (key.isEmpty()) {
                continue;
            }
            List<Map<String, Object>> others = new ArrayList<Map<String, Object>>(table(source));
            others.removeIf(row -> removed.stream().anyMatch(r -> r == row));
            others.addAll(added.computeIfAbsent(source, k -> new ArrayList<Map<String, Object>>()));
            for (Map<String, Object> other : others) {
                boolean same = true;
                for (Map.Entry<String, Object> column : key.entrySet()) {
                    same &= Objects.equals(column.getValue(), other.get(column.getKey()));
                }
                if (same) {
                    throw new JboException("A row of " + source + " with the key " + key.values() + " already exists");
                }
            }
            added.get(source).add(key);
        }
    }

    private static void copyColumns(EntityImpl entity, Map<String, Object> tableRow, boolean changedOnly) {
        for (AttributeDef attr : entity.getEntityDef().getAttributeDefs()) {
            if (attr.getColumnName() != null && (!changedOnly || entity.isAttributeChanged(attr.getIndex()))) {
                tableRow.put(attr.getColumnName(), entity.getAttribute(attr.getIndex()));
            }
        }
    }
}
