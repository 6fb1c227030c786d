/* Stand-in for ADF Business Components (oracle.jbo): a view criteria: rows of criteria items on the attributes
 * of a view definition, applied in the query and/or in the row cache. */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class ViewCriteria {
    public static final int CRITERIA_MODE_QUERY = 1;
    public static final int CRITERIA_MODE_CACHE = 2;

    private final Object mViewDef;
    private final List<ViewCriteriaRow> mRows = new ArrayList<ViewCriteriaRow>();
    private String mName;
    private int mCriteriaMode = CRITERIA_MODE_QUERY;
    private int mConjunction;

    public ViewCriteria(Object viewDef) {
        mViewDef = viewDef;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCriteriaMode(int criteriaMode) {
        mCriteriaMode = criteriaMode;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    public ViewCriteriaRow createViewCriteriaRow() {
        return new ViewCriteriaRow(this);
    }

    public void add(ViewCriteriaRow row) {
        mRows.add(row);
    }

    private final java.util.Map<String, Object> mProperties = new java.util.HashMap<String, Object>();
    private ViewObject mViewObject;

    public Object getProperty(String name) {
        return mProperties.get(name);
    }

    /** Setting a property to null removes it. */
    public void setProperty(String name, Object value) {
        if (value == null) {
            mProperties.remove(name);
        } else {
            mProperties.put(name, value);
        }
    }

    public Object removeProperty(String name) {
        return mProperties.remove(name);
    }

    public java.util.Map<String, Object> getProperties() {
        return mProperties;
    }

    /** The rows of the criteria (live list). */
    public List getRows() {
        return mRows;
    }

    /** Removes the rows. */
    public void removeAllElements() {
        mRows.clear();
    }

    /**
     * The view criteria nested in the rows of this one (as compound items), by name; null when there are none.
     * (A null argument: all of them.)
     */
    public java.util.HashMap<String, ViewCriteria> getNestedViewCriteria(Object filter) {
        java.util.HashMap<String, ViewCriteria> nested = new java.util.HashMap<String, ViewCriteria>();
        for (ViewCriteriaRow row : mRows) {
            for (ViewCriteriaItem item : row.getCriteriaItems()) {
                if (item instanceof ViewCriteriaItemCompound && ((ViewCriteriaItemCompound)item).getItemHolder() != null) {
                    ViewCriteria holder = ((ViewCriteriaItemCompound)item).getItemHolder();
                    nested.put(holder.getName(), holder);
                }
            }
        }
        return nested.isEmpty() ? null : nested;
    }

    /** The view object the criteria is used with, or null. */
    public ViewObject getViewObject() {
        return mViewObject;
    }

    public void setViewObject(ViewObject viewObject) {
        mViewObject = viewObject;
    }

    /**
     * The bind variables the criteria's items name (values ":name"), as declared by the view definition of
     * its view object (or of the criteria).
     */
    public Variable[] getAllBindVariables() {
        Object vdef = mViewObject instanceof oracle.jbo.server.ViewObjectImpl ?
                      ((oracle.jbo.server.ViewObjectImpl)mViewObject).getDef() : getViewDefObject();
        VariableValueManager declared = null;
        VariableValueManager declaredByPDef = null;
        if (vdef instanceof oracle.jbo.server.ViewDefImpl) {
            declared = ((oracle.jbo.server.ViewDefImpl)vdef).getVariableManager();
            oracle.jbo.server.PDefViewObject pdef = ((oracle.jbo.server.ViewDefImpl)vdef).getPersDef();
            declaredByPDef = pdef != null ? pdef.getVariableManager() : null;
        }
        java.util.Map<String, Variable> variables = new java.util.LinkedHashMap<String, Variable>();
        for (ViewCriteriaRow row : mRows) {
            for (ViewCriteriaItem item : row.getCriteriaItems()) {
                for (int i = 0; i < item.getValueCount(); i++) {
                    Object value = item.getValue(i);
                    if (value instanceof String && ((String)value).startsWith(":")) {
                        String name = ((String)value).substring(1);
                        Variable variable = declaredByPDef != null ? declaredByPDef.findVariable(name) : null;
                        if (variable == null && declared != null) {
                            variable = declared.findVariable(name);
                        }
                        variables.put(name, variable != null ? variable : new oracle.jbo.common.VariableImpl(name));
                    }
                }
            }
        }
        return variables.values().toArray(new Variable[0]);
    }

    private boolean mBindVarsOnly;

    /** Makes the criteria apply with the values of its bind variables only (not of its items). */
    public void useBindVarsOnly() {
        mBindVarsOnly = true;
    }

    /** The view definition (or view object) whose attributes the criteria is on. */
    public Object getViewDefObject() {
        return mViewDef;
    }

    /** The number of criteria rows. */
    public int size() {
        return mRows.size();
    }

    /** The criteria row at the index. */
    public Object get(int index) {
        return mRows.get(index);
    }

    /** Makes this criteria's rows copies of the other's (items, operators, values; compound items with copies of
     * their nested criteria). */
    public void copyFrom(ViewCriteria other) {
        mRows.clear();
        mName = other.mName;
        mCriteriaMode = other.mCriteriaMode;
        mConjunction = other.mConjunction;
        for (ViewCriteriaRow row : other.mRows) {
            ViewCriteriaRow copy = createViewCriteriaRow();
            copy.copyFrom(row);
            mRows.add(copy);
        }
    }
}
