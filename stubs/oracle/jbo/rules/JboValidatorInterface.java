/* Stand-in for ADF Business Components (oracle.jbo.rules): a validation rule of an entity or an attribute. */
package oracle.jbo.rules;

public interface JboValidatorInterface {
    String getName();
}
