/* Stand-in for ADF Business Components (oracle.jbo): the definition of a Groovy expression. */
package oracle.jbo;

public interface ExprDef {

    /** Where a function may be called from. */
    enum Visibility {
        Public,
        Private
    }

    /** Names the expression (a trigger's expression is named after its event). */
    void setName(String name);
}
