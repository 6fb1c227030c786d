/* Stand-in for ADF Business Components (oracle.jbo.server): a view object whose rows come from a programmatic
 * data provider instead of SQL. A query asks the provider for the rows of a collection (a DataFilter with the
 * bind values and the master row) or for the row of a key; each map it gives becomes a row over a stored entity
 * row of the view definition's entity (of the subclass its discriminator value chooses), or a row holding the
 * map when the view definition has no entity. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowContext;

public abstract class ProgrammaticViewObjectImpl extends ViewObjectImpl {
    private final Map<String, Object> mBindValues = new HashMap<String, Object>();
    private Row mMasterRow;
    private String mMasterAccessorName;
    private Key mQueryKey;
    private Map<String, Object> mQueryMatch;

    /** The rows of the collection the filter selects, as maps of attribute name (or AttributesEnum constant) to value. */
    protected abstract List<Map> getDataForCollection(DataFilter dataFilter);

    /** The row of the key, in a list of at most one map. */
    protected abstract List<Map> getDataForKey(Key key);

    /** Makes the rows those of the master row's accessor (or child resource) of that name. */
    public void setMasterRow(Row masterRow, String accessorName) {
        mMasterRow = masterRow;
        mMasterAccessorName = accessorName;
    }

    public Row getMasterRow() {
        return mMasterRow;
    }

    public void setNamedWhereClauseParam(String name, Object value) {
        mBindValues.put(name, value);
    }

    /** Queries the row of the key: the provider's read by key; when that gives none, the rows of the collection
     * whose values of the attributes in match are those (compared as text). */
    public void executeQueryForKey(Key key, Map<String, Object> match) {
        mQueryKey = key;
        mQueryMatch = match;
        try {
            executeQuery();
        } finally {
            mQueryKey = null;
            mQueryMatch = null;
        }
    }

    @Override
    protected List<? extends Row> queryRows() {
        if (mQueryKey == null) {
            return toRows(getDataForCollection(newDataFilter()));
        }
        List<Row> rows = toRows(getDataForKey(mQueryKey));
        if (rows.isEmpty() && mQueryMatch != null) {
            for (Row row : toRows(getDataForCollection(newDataFilter()))) {
                boolean matches = true;
                for (Map.Entry<String, Object> entry : mQueryMatch.entrySet()) {
                    matches &= String.valueOf(entry.getValue()).equals(String.valueOf(row.getAttribute(entry.getKey())));
                }
                if (matches) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private DataFilter newDataFilter() {
        Object masterData = null;
        if (mMasterRow instanceof ViewRowImpl) {
            masterData = ((ViewRowImpl)mMasterRow).getRowDataProvider();
        } else if (mMasterRow instanceof EntityImpl) {
            masterData = ((EntityImpl)mMasterRow).getRowDataProvider();
        }
        return new DataFilter(new HashMap<String, Object>(mBindValues), new RowContext(masterData, mMasterAccessorName));
    }

    private List<Row> toRows(List<Map> data) {
        List<Row> rows = new ArrayList<Row>();
        if (data != null) {
            for (Map map : data) {
                rows.add(createRowFromData(map));
            }
        }
        return rows;
    }

    /** A row read from a provider's map. */
    protected Row createRowFromData(Map<?, ?> data) {
        ViewRowImpl row = getViewDef().createViewRow();
        EntityReference ref = getViewDef().findEntityReference(null);
        if (ref == null) {
            row.initRow(this);
            row.populateFromDataProvider(data);
            return row;
        }
        Object discriminatorValue = null;
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object key = entry.getKey();
            String name = key instanceof Enum ? ((Enum<?>)key).name() : String.valueOf(key);
            if (name.equals(ref.getDiscriminatorAttrName())) {
                discriminatorValue = entry.getValue();
            }
        }
        EntityImpl entity = ref.getDefFor(discriminatorValue).createInstance(getDBTransaction(), false);
        entity.setMasterEntity(getMasterEntity());
        entity.populateFromDataProvider(data);
        if (discriminatorValue == null && ref.getDiscriminatorAttrName() != null) {
            entity = entityOfStoredSubtype(ref, entity, data);
        }
        row.initRow(this, entity);
        return row;
    }

    @Override
    protected void initNewEntity(EntityImpl entity) {
        entity.setMasterEntity(getMasterEntity());
    }

    private EntityImpl getMasterEntity() {
        if (mMasterRow instanceof EntityImpl) {
            return (EntityImpl)mMasterRow;
        }
        if (mMasterRow instanceof ViewRowImpl && ((ViewRowImpl)mMasterRow).getEntityCount() > 0) {
            return ((ViewRowImpl)mMasterRow).getEntity(0);
        }
        return null;
    }

    /**
     * A stored row whose map lacks the discriminator is of the subtype its discriminator attribute's value (read
     * from the row, as the entity gives it) chooses: that subtype's entity over the same map, else the entity.
     */
    private EntityImpl entityOfStoredSubtype(EntityReference ref, EntityImpl entity, Map<?, ?> data) {
        EntityDefImpl subtype = ref.getDefFor(entity.getAttribute(ref.getDiscriminatorAttrName()));
        if (subtype == entity.getEntityDef()) {
            return entity;
        }
        EntityImpl subtypeEntity = subtype.createInstance(getDBTransaction(), false);
        subtypeEntity.setMasterEntity(getMasterEntity());
        subtypeEntity.populateFromDataProvider(data);
        return subtypeEntity;
    }
}
