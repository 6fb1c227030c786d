/* Stand-in for ADF Business Components (oracle.jbo): a set of rows that can be (re)queried. */
package oracle.jbo;

public interface RowSet extends RowIterator {
    void executeQuery();

    Row createAndInitRow(AttributeList nameValues);
}
