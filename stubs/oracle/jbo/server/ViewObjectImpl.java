/* Stand-in for ADF Business Components (oracle.jbo.server): a view object instance, with no SQL. Its query
 * gives the rows queryRows() returns; rows created in it are kept in it. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public class ViewObjectImpl implements ViewObject {
    private String mName;
    private ViewDefImpl mViewDef;
    private ApplicationModuleImpl mApplicationModule;
    private List<Row> mRows;
    private int mIndex = -1;

    /** Attaches the instance made by its application module. */
    public void initViewObject(ApplicationModuleImpl am, String name, ViewDefImpl viewDef) {
        mApplicationModule = am;
        mName = name;
        mViewDef = viewDef;
    }

    public String getName() {
        return mName;
    }

    public ViewDefImpl getViewDef() {
        return mViewDef;
    }

    public ApplicationModuleImpl getApplicationModule() {
        return mApplicationModule;
    }

    public DBTransaction getDBTransaction() {
        return mApplicationModule.getDBTransaction();
    }

    /** The rows of a query; subclasses read them from their store. */
    protected List<? extends Row> queryRows() {
        return new ArrayList<Row>();
    }

    public void executeQuery() {
        mRows = new ArrayList<Row>(queryRows());
        mIndex = -1;
    }

    private List<Row> rows() {
        if (mRows == null) {
            executeQuery();
        }
        return mRows;
    }

    public boolean hasNext() {
        return mIndex + 1 < rows().size();
    }

    public Row next() {
        if (!hasNext()) {
            return null;
        }
        mIndex++;
        return mRows.get(mIndex);
    }

    public Row first() {
        mIndex = -1;
        return next();
    }

    public void reset() {
        mIndex = -1;
    }

    public int getRowCount() {
        return rows().size();
    }

    public Row getCurrentRow() {
        return mIndex >= 0 && mIndex < rows().size() ? mRows.get(mIndex) : null;
    }

    public boolean setCurrentRow(Row row) {
        mIndex = rows().indexOf(row);
        return mIndex >= 0;
    }

    /** A new row over a new row of the primary entity. */
    public Row createRow() {
        return createRow((Object)null);
    }

    /** A new row over a new row of the primary entity, of its subclass for the discriminator value. */
    protected Row createRow(Object discriminatorValue) {
        EntityImpl entity = null;
        EntityReference ref = mViewDef.findEntityReference(null);
        if (ref != null) {
            entity = ref.getDefFor(discriminatorValue).createInstance(getDBTransaction(), true);
            initNewEntity(entity);
        }
        ViewRowImpl row = mViewDef.createViewRow();
        if (entity != null) {
            row.initRow(this, entity);
        } else {
            row.initRow(this);
        }
        return row;
    }

    /** Adds the row to the rows (without running a query not run yet). */
    public void insertRow(Row row) {
        if (mRows == null) {
            mRows = new ArrayList<Row>();
        }
        mRows.add(row);
        mIndex = mRows.size() - 1;
    }

    /** Called for the new entity row of a new row; subclasses attach it. */
    protected void initNewEntity(EntityImpl entity) {
    }

    public Row createAndInitRow(AttributeList nameValues) {
        EntityReference ref = mViewDef.findEntityReference(null);
        String discriminator = ref == null ? null : ref.getDiscriminatorAttrName();
        Row row = createRow(discriminator == null || nameValues == null ? null : nameValues.getAttribute(discriminator));
        if (nameValues != null) {
            for (String name : nameValues.getAttributeNames()) {
                row.setAttribute(name, nameValues.getAttribute(name));
            }
        }
        insertRow(row);
        return row;
    }

    public Row[] findByKey(Key key, int maxNumOfRows) {
        List<Row> found = new ArrayList<Row>();
        for (Row row : rows()) {
            if (row.getKey().equals(key) && (maxNumOfRows < 0 || found.size() < maxNumOfRows)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[0]);
    }

    public void removeCurrentRow() {
        Row row = getCurrentRow();
        if (row != null) {
            row.remove();
        }
    }

    void removeRow(Row row) {
        if (mRows != null) {
            int index = mRows.indexOf(row);
            if (index >= 0) {
                mRows.remove(index);
                if (mIndex >= index) {
                    mIndex--;
                }
            }
        }
    }

    /** Removes this instance from its application module. */
    public void remove() {
        mApplicationModule.removeViewObject(this);
    }

    private final java.util.Map<String, oracle.jbo.ViewCriteria> mViewCriteria =
        new java.util.LinkedHashMap<String, oracle.jbo.ViewCriteria>();

    /** The definition of the view object. */
    public ViewDefImpl getDef() {
        return mViewDef;
    }

    /**
     * The named view criteria of the view object: those put in it, then those of its definition's personalization
     * and of its definition. A criteria found is used with this view object.
     */
    public oracle.jbo.ViewCriteriaManager getViewCriteriaManager() {
        return new oracle.jbo.ViewCriteriaManager() {
            public oracle.jbo.ViewCriteria getViewCriteria(String name) {
                oracle.jbo.ViewCriteria vc = mViewCriteria.get(name);
                PDefViewObject pdef = mViewDef.getPersDef();
                if (vc == null && pdef != null) {
                    vc = pdef.getViewCriteriaManager().getViewCriteria(name);
                }
                if (vc == null) {
                    vc = mViewDef.getViewCriteriaManager().getViewCriteria(name);
                }
                if (vc != null && vc.getViewObject() == null) {
                    vc.setViewObject(ViewObjectImpl.this);
                }
                return vc;
            }

            public void putViewCriteria(String name, oracle.jbo.ViewCriteria viewCriteria) {
                viewCriteria.setViewObject(ViewObjectImpl.this);
                mViewCriteria.put(name, viewCriteria);
            }

            public oracle.jbo.ViewCriteria removeViewCriteria(String name) {
                return mViewCriteria.remove(name);
            }
        };
    }
}
