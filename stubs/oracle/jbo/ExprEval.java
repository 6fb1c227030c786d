/* Stand-in for ADF Business Components (oracle.jbo): the evaluation modes of Groovy expressions. */
package oracle.jbo;

public interface ExprEval {

    /** Whether a script runs trusted (internal) or untrusted (customer written). */
    enum TrustMode {
        trusted,
        untrusted
    }

    /** The privilege a function runs with: elevated (all users may run it) or local. */
    enum Privilege {
        elevated,
        local
    }
}
