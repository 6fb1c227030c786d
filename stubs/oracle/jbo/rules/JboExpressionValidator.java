/* Stand-in for ADF Business Components (oracle.jbo.rules): a validation rule or trigger written as a Groovy
 * expression. It holds the expression and its properties; it is not evaluated here. */
package oracle.jbo.rules;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.jbo.ExprDef;
import oracle.jbo.ExprEval;

public class JboExpressionValidator extends JboAbstractValidator {
    private String mExpression;
    private boolean mExpressionHasReturn;
    private ExprEval.TrustMode mExpressionTrustMode;
    private String mValidatingAttributeName;
    private List<String> mOnAttributes;
    private String mExprValueSupplier;

    public JboExpressionValidator() {
    }

    /**
     * Sets the properties of the rule from the map: ValidatingAttributeName, OnAttributes (list of attribute
     * names), MsgIds (list of message ids), ExprValueSupplier and Description; a property not in the map is
     * cleared.
     */
    public void initValidatorProperties(Map properties) {
        mValidatingAttributeName = (String)properties.get("ValidatingAttributeName");
        List onAttributes = (List)properties.get("OnAttributes");
        mOnAttributes = onAttributes == null ? null : new ArrayList<String>(onAttributes);
        List msgIds = (List)properties.get("MsgIds");
        setErrorMsgIds(msgIds == null ? null : new ArrayList<String>(msgIds));
        mExprValueSupplier = (String)properties.get("ExprValueSupplier");
        setDescription((String)properties.get("Description"));
    }

    public String getExpression() {
        return mExpression;
    }

    public void setExpression(String expression) {
        mExpression = expression;
    }

    public void setExpressionHasReturn(boolean hasReturn) {
        mExpressionHasReturn = hasReturn;
    }

    public ExprEval.TrustMode getExpressionTrustMode() {
        return mExpressionTrustMode;
    }

    public void setExpressionTrustMode(ExprEval.TrustMode trustMode) {
        mExpressionTrustMode = trustMode;
    }

    /** The attribute the rule validates, or null for a rule of the whole row. */
    public String getValidatingAttributeName() {
        return mValidatingAttributeName;
    }

    /** The name of the definition that supplies the values the expression reads. */
    public String getExprValueSupplierType() {
        return mExprValueSupplier;
    }

    private String mExpressionDefName;
    private final ExprDef mExpressionDef = new ExprDef() {
        public void setName(String name) {
            mExpressionDefName = name;
        }
    };

    /** The definition of the rule's expression. */
    public ExprDef getExpressionDef() {
        return mExpressionDef;
    }

    /** The attributes whose change fires the rule (OnAttributes), or null for any change. */
    public String[] getTriggeringAttributeNames() {
        return mOnAttributes == null ? null : mOnAttributes.toArray(new String[0]);
    }

    /** Makes the rule validate the attribute. */
    public void setValidatingAttribute(oracle.jbo.server.AttributeDefImpl attr) {
        mValidatingAttributeName = attr.getName();
    }
}
