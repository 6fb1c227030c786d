/* Stand-in for ADF Business Components (oracle.jbo.expr): a node of a parsed row match expression (the SQL-like
 * conditions of view criteria, e.g. "Status = :pStatus AND Amount > 10"). Bind variables and attribute names are
 * variable nodes (type 20) whose text is the name, with the ':' of a bind variable. */
package oracle.jbo.expr;

import java.util.ArrayList;
import java.util.List;

public class JIParserNode {
    public static final int EXPRESSION = 1;
    public static final int OPERATOR = 2;
    public static final int LITERAL = 3;
    public static final int VARIABLE = 20;

    private final int mNodeType;
    private final String mString;
    private final List<JIParserNode> mChildren = new ArrayList<JIParserNode>();

    JIParserNode(int nodeType, String string) {
        mNodeType = nodeType;
        mString = string;
    }

    public int getNodeType() {
        return mNodeType;
    }

    public String getString() {
        return mString;
    }

    void addChild(JIParserNode child) {
        mChildren.add(child);
    }

    /** Visits this node and the nodes below it, in order. */
    public void visit(JINodeVisitorSupport visitor) {
        if (mNodeType == VARIABLE) {
            visitor.visitVariableExpression(this);
        }
        for (JIParserNode child : mChildren) {
            child.visit(visitor);
        }
    }

    /** Parses the row match expression; JIMultipleSyntaxErrors when it is not a condition. */
    public static JIParserNode parse(String expression) {
        return new RowMatchParser(expression).parse();
    }
}
