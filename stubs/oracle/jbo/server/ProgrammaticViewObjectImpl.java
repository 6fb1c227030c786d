/* Stand-in for ADF Business Components (oracle.jbo.server): a view object whose rows come from a programmatic
 * data provider instead of SQL. */
package oracle.jbo.server;

public abstract class ProgrammaticViewObjectImpl extends ViewObjectImpl {
}
