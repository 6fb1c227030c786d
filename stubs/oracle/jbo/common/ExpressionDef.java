/* Stand-in for ADF Business Components (oracle.jbo.common): a Groovy expression with the trust mode it runs in. */
package oracle.jbo.common;

import oracle.jbo.ExprEval;

public class ExpressionDef {
    private final String mExpression;
    private ExprEval.TrustMode mTrustMode = ExprEval.TrustMode.trusted;

    private ExpressionDef(String expression) {
        mExpression = expression;
    }

    /** The expression of the value of a bound parameter of a view accessor. */
    public static ExpressionDef createBoundParameterExpression(String expression) {
        return new ExpressionDef(expression);
    }

    public String getExpression() {
        return mExpression;
    }

    public ExprEval.TrustMode getTrustMode() {
        return mTrustMode;
    }

    public void setTrustMode(ExprEval.TrustMode trustMode) {
        mTrustMode = trustMode;
    }
}
