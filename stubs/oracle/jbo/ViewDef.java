/* Stand-in for ADF Business Components (oracle.jbo): a view object definition. */
package oracle.jbo;

public interface ViewDef {
    String getName();

    String getFullName();
}
