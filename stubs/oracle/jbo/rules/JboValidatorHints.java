/* Stand-in for ADF Business Components (oracle.jbo.rules): a validation rule or trigger as its container lists it. */
package oracle.jbo.rules;

public interface JboValidatorHints {
}
