/* Stand-in for ADF Business Components (oracle.jbo.mom): base of personalization definitions (PDefs). */
package oracle.jbo.mom;

public abstract class PersDefBase extends DefinitionObject implements PersistableDefObject {
}
