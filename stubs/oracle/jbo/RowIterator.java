/* Stand-in for ADF Business Components (oracle.jbo): an iterator over rows. */
package oracle.jbo;

public interface RowIterator {
    boolean hasNext();

    Row next();

    Row first();

    void reset();

    int getRowCount();

    Row getCurrentRow();

    boolean setCurrentRow(Row row);

    Row createRow();

    void insertRow(Row row);

    Row[] findByKey(Key key, int maxNumOfRows);
}
