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
        return queryEntityRows();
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

    private final java.util.Map<String, Object> mVariables = new java.util.HashMap<String, Object>();
    private final List<oracle.jbo.ViewCriteria> mAppliedCriteria = new ArrayList<oracle.jbo.ViewCriteria>();
    private java.util.Map<String, Object> mMasterValues;
    private final java.util.Map<EntityImpl, ViewRowImpl> mEntityRows = new java.util.IdentityHashMap<EntityImpl, ViewRowImpl>();

    /** The values of the bind variables. */
    public oracle.jbo.VariableValueManager ensureVariableManager() {
        return new oracle.jbo.VariableValueManager() {
            public Object getVariableValue(String name) {
                return mVariables.get(name);
            }

            public void setVariableValue(String name, Object value) {
                mVariables.put(name, value);
            }

            public oracle.jbo.Variable findVariable(String name) {
                return mViewDef.getVariableManager().findVariable(name);
            }

            public java.util.Map<String, oracle.jbo.Variable> getVariablesMap() {
                return mViewDef.getVariableManager().getVariablesMap();
            }
        };
    }

    public Object getNamedWhereClauseParam(String name) {
        return mVariables.get(name);
    }

    public void setNamedWhereClauseParam(String name, Object value) {
        mVariables.put(name, value);
    }

    /** Called once when the instance is made; subclasses add personalized attributes to the definition here. */
    public void applyPersonalization() {
    }

    public oracle.jbo.ViewCriteria createViewCriteria() {
        return mViewDef.createViewCriteria();
    }

    /** The named view criteria of the definition, or null. */
    public oracle.jbo.ViewCriteria getViewCriteria(String name) {
        return mViewDef.getViewCriteria(name);
    }

    /** Applies the criteria to the next queries: in addition to those applied (append), or instead of them. */
    public void applyViewCriteria(oracle.jbo.ViewCriteria viewCriteria, boolean append) {
        if (!append) {
            mAppliedCriteria.clear();
        }
        if (viewCriteria != null) {
            mAppliedCriteria.add(viewCriteria);
        }
    }

    private oracle.jbo.AttributeDef[] attributeDefs() {
        oracle.jbo.AttributeDef[] attrs = mViewDef.getAttributeDefs();
        EntityReference ref = mViewDef.findEntityReference(null);
        return attrs.length == 0 && ref != null ? ref.getDef().getAttributeDefs() : attrs;
    }

    /** The index of the attribute of the rows, or -1. */
    public int getAttributeIndexOf(String name) {
        oracle.jbo.AttributeDef[] attrs = attributeDefs();
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public oracle.jbo.AttributeDef getAttributeDef(int index) {
        return attributeDefs()[index];
    }

    /** The attributes of the definition's key. */
    public oracle.jbo.AttributeDef[] getKeyAttributeDefs() {
        List<String> names = mViewDef.getKeyAttributeNames();
        oracle.jbo.AttributeDef[] keyAttrs = new oracle.jbo.AttributeDef[names.size()];
        for (int i = 0; i < keyAttrs.length; i++) {
            keyAttrs[i] = getAttributeDef(getAttributeIndexOf(names.get(i)));
        }
        return keyAttrs;
    }

    /** Keeps the rows to those whose attributes hold these values: the detail rows of a view link's master row. */
    public void setMasterAttributeValues(java.util.Map<String, Object> values) {
        mMasterValues = values;
        mRows = null;
    }

    /**
     * The rows of the primary entity when it is stored in a table (else none): the transaction's rows of the
     * entity (EntityCache), kept to those that the applied view criteria (equality of attributes with values, or
     * with bind variables written ":" and the variable's name) and the master row of a view link select.
     */
    private List<Row> queryEntityRows() {
        List<Row> rows = new ArrayList<Row>();
        EntityReference ref = mViewDef == null ? null : mViewDef.findEntityReference(null);
        if (ref == null || ref.getDef().getSource() == null) {
            return rows;
        }
        for (EntityImpl entity : mApplicationModule.getDBTransaction().getEntityCache(ref.getDef()).getRows()) {
            ViewRowImpl row = mEntityRows.get(entity);
            if (row == null) {
                row = mViewDef.createViewRow();
                row.initRow(this, entity);
                mEntityRows.put(entity, row);
            }
            boolean selected = true;
            if (mMasterValues != null) {
                for (java.util.Map.Entry<String, Object> master : mMasterValues.entrySet()) {
                    selected &= sameValue(row.getAttribute(master.getKey()), master.getValue());
                }
            }
            for (oracle.jbo.ViewCriteria criteria : mAppliedCriteria) {
                selected &= matches(criteria, row);
            }
            if (selected) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A criteria matches a row when one of its rows does (or it has none). */
    private boolean matches(oracle.jbo.ViewCriteria criteria, Row row) {
        boolean matched = criteria.size() == 0;
        for (int i = 0; i < criteria.size() && !matched; i++) {
            Object criteriaRow = criteria.get(i);
            matched = criteriaRow instanceof oracle.jbo.ViewCriteriaRow && matches((oracle.jbo.ViewCriteriaRow)criteriaRow, row);
        }
        return matched;
    }

    /** A criteria row matches when each of its items does; an item with no value (not a bind variable) is left out. */
    private boolean matches(oracle.jbo.ViewCriteriaRow criteriaRow, Row row) {
        for (int i = 0; i < criteriaRow.getAttributeCount(); i++) {
            oracle.jbo.ViewCriteriaItem item = criteriaRow.getCriteriaItem(i);
            if (item instanceof oracle.jbo.ViewCriteriaItemCompound) {
                if (!matches(((oracle.jbo.ViewCriteriaItemCompound)item).getItemHolder(), row)) {
                    return false;
                }
                continue;
            }
            Object value = item.getValue();
            if (value instanceof String && ((String)value).startsWith(":")) {
                value = mVariables.get(((String)value).substring(1));
            } else if (value == null) {
                continue;
            }
            boolean equal = sameValue(row.getAttribute(item.getAttributeName()), value);
            if ("<>".equals(item.getOperator())) {
                equal = !equal;
            } else if (!"=".equals(item.getOperator())) {
                throw new oracle.jbo.JboException("The operator " + item.getOperator() + " of the criteria on " +
                                                  item.getAttributeName() + " is not supported (no SQL engine)");
            }
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    /** Whether the values are equal, the second converted to the type of the first. */
    private static boolean sameValue(Object rowValue, Object value) {
        if (rowValue == null || value == null) {
            return rowValue == value;
        }
        try {
            return rowValue.equals(oracle.jbo.domain.TypeFactory.getInstance(rowValue.getClass(), value));
        } catch (oracle.jbo.JboException ex) {
            return false;
        }
    }

    /** Applies the view criteria instead of those applied before. */
    public void applyViewCriteria(oracle.jbo.ViewCriteria viewCriteria) {
        applyViewCriteria(viewCriteria, false);
    }
}
