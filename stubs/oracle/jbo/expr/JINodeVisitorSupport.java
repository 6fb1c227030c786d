/* Stand-in for ADF Business Components (oracle.jbo.expr): a visitor of parsed expressions; subclasses override the
 * visits of the nodes they want. */
package oracle.jbo.expr;

public class JINodeVisitorSupport {

    /** Visits a variable node (a bind variable ":name" or an attribute name). */
    protected void visitVariableExpression(JIParserNode node) {
    }
}
