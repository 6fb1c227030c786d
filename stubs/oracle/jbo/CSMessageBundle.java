/* Stand-in for ADF Business Components (oracle.jbo): the messages of the client side (view criteria) errors. */
package oracle.jbo;

import java.util.ListResourceBundle;

public class CSMessageBundle extends ListResourceBundle {
    private static final String EXC_VC_INVALID_OPERATOR = "29144";

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            { EXC_VC_INVALID_OPERATOR, "The operator {1} is not valid for the attribute {0}." }
        };
    }
}
