/* Stand-in for ADF Business Components (oracle.jbo.server): a view accessor: a named view object of another view
 * definition that the rows of a view definition can reach (the choices of a list of values). */
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

public class ViewAccessorDef extends NamedObjectImpl {
    private String mViewDefFullName;

    public String getViewDefFullName() {
        return mViewDefFullName;
    }

    public void setViewDefFullName(String viewDefFullName) {
        mViewDefFullName = viewDefFullName;
    }

    private final BoundParameters mBoundParameters = new BoundParameters();
    private final java.util.List<PDefViewCriteria> mAppliedViewCriterias = new java.util.ArrayList<PDefViewCriteria>();
    private boolean mRowLevelBinds;
    private boolean mForPersonalization;
    private boolean mDirty;

    /** Whether the bound parameters are evaluated for each row (their expressions read the row). */
    public void setRowLevelBinds(boolean rowLevelBinds) {
        mRowLevelBinds = rowLevelBinds;
    }

    public BoundParameters getBoundParameters() {
        return mBoundParameters;
    }

    /** Binds the variable of the accessor's view definition to the Groovy expression. */
    public void addBoundParameter(String name, String expression) {
        mBoundParameters.addBoundParameter(new BoundParameter(name, expression));
    }

    /**
     * Binds the variable to the expression, evaluated in its trust mode with the definition of the full name
     * supplying the values the expression reads.
     */
    public void addBoundParameterUsingExprValueSupplier(String name, oracle.jbo.common.ExpressionDef expression,
                                                        String supplierFullName) {
        BoundParameter parameter = new BoundParameter(name, expression.getExpression());
        parameter.setProperty("ExprValueSupplier", supplierFullName);
        parameter.setProperty("TrustMode", expression.getTrustMode().name());
        mBoundParameters.addBoundParameter(parameter);
    }

    /** The view criteria applied to the accessor's rows (live list). */
    public java.util.List<PDefViewCriteria> getAppliedViewCriterias() {
        return mAppliedViewCriterias;
    }

    public void addAppliedViewCriteria(PDefViewCriteria viewCriteria) {
        removeAppliedViewCriteria(viewCriteria.getName());
        mAppliedViewCriterias.add(viewCriteria);
    }

    public void removeAppliedViewCriteria(String name) {
        mAppliedViewCriterias.removeIf(vc -> java.util.Objects.equals(vc.getName(), name));
    }

    /** Makes this accessor a copy of the other: view definition, properties, binds and applied criteria. */
    public void copyFrom(ViewAccessorDef other) {
        setName(other.getName());
        mViewDefFullName = other.mViewDefFullName;
        mRowLevelBinds = other.mRowLevelBinds;
        getProperties().putAll(other.getProperties());
        mBoundParameters.getBoundParameterList().clear();
        for (BoundParameter parameter : other.mBoundParameters.getBoundParameters()) {
            BoundParameter copy = new BoundParameter(parameter.getName(), parameter.getTransientExpression());
            copy.getProperties().putAll(parameter.getProperties());
            copy.setJavaTypeName(parameter.getJavaTypeName());
            mBoundParameters.addBoundParameter(copy);
        }
        mAppliedViewCriterias.clear();
        for (PDefViewCriteria vc : other.mAppliedViewCriterias) {
            PDefViewCriteria copy = new PDefViewCriteria();
            copy.setName(vc.getName());
            mAppliedViewCriterias.add(copy);
        }
    }

    /** Marks the accessor as one that overrides an accessor of the base definition in a personalization. */
    public void setForPersonalization(boolean forPersonalization) {
        mForPersonalization = forPersonalization;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }
}
