/* Stand-in for ADF Business Components (oracle.jbo.server): a bound parameter of a view accessor: a bind variable of
 * the accessor's view definition with the expression that gives its value. */
package oracle.jbo.server;

import oracle.jbo.common.VariableImpl;

public class BoundParameter extends VariableImpl {

    public BoundParameter(String name, String expression) {
        super(name);
        setTransientExpression(expression);
    }
}
