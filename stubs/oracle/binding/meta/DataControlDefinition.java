/* Stand-in for ADF Model binding (oracle.binding.meta): the definition of a data control, named by its id. */
package oracle.binding.meta;

public interface DataControlDefinition {
    String getName();
}
