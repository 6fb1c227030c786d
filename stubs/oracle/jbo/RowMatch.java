/* Stand-in for ADF Business Components (oracle.jbo): a row match: a SQL-like condition on the attributes of rows,
 * e.g. "Status = :pStatus AND Amount > 10". */
package oracle.jbo;

import oracle.jbo.expr.JIParserNode;

public class RowMatch {
    private final String mExpression;

    public RowMatch(String expression) {
        mExpression = expression;
    }

    /** The parsed condition; JIMultipleSyntaxErrors when it is not a valid condition. */
    public JIParserNode getParsedExpr() {
        return JIParserNode.parse(mExpression);
    }
}
