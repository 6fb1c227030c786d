/* Stand-in for Oracle MDS (oracle.mds.query): a result of a metadata query, named by its absolute path. */
package oracle.mds.query;

public interface QueryResult {
    String getAbsoluteName();
}
