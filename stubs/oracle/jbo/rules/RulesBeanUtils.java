/* Stand-in for ADF Business Components (oracle.jbo.rules): makes validation rules by their bean names. */
package oracle.jbo.rules;

public final class RulesBeanUtils {

    private RulesBeanUtils() {
    }

    /** A new rule of the bean: "ExpressionValidationBean" makes a JboExpressionValidator. */
    public static Object createValidator(String beanName, Object beanDef) {
        if ("ExpressionValidationBean".equals(beanName)) {
            return new JboExpressionValidator();
        }
        throw new oracle.jbo.JboException("Unknown validation bean " + beanName);
    }
}
