/* Stand-in for ADF Business Components (oracle.jbo.expr): the syntax errors of an expression that cannot be parsed. */
package oracle.jbo.expr;

import java.util.List;

import oracle.jbo.JboException;

public class JIMultipleSyntaxErrors extends JboException {

    public JIMultipleSyntaxErrors(String expression, List<String> errors) {
        super("Syntax errors in the expression " + expression + ": " + String.join("; ", errors));
    }
}
