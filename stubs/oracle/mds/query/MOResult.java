/* Stand-in for Oracle MDS (oracle.mds.query): a result of a query of metadata objects. */
package oracle.mds.query;

public interface MOResult extends QueryResult {
}
