/* Stand-in for ADF Business Components (oracle.jbo.server): the child rows of an accessor of a master entity row.
 * The rows are those made in it (new entity rows, posted with the transaction), or, for a stored master row, those
 * read on first use from the accessor's view definition with the master row as master. Rows of a view definition
 * with no entity are its view rows. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class EntityRowSetImpl implements RowSet {
    private final EntityImpl mMaster;
    private final String mAccessorName;
    private final ViewDefImpl mViewDef;
    private final boolean mRead;
    private List<Row> mRows;
    private int mIndex = -1;

    EntityRowSetImpl(EntityImpl master, String accessorName, ViewDefImpl viewDef, boolean read) {
        mMaster = master;
        mAccessorName = accessorName;
        mViewDef = viewDef;
        mRead = read;
    }

    public ViewDefImpl getViewDef() {
        return mViewDef;
    }

    /** Reads the rows again from the accessor's view definition (when the master row is a stored one). */
    public void executeQuery() {
        mRows = new ArrayList<Row>();
        mIndex = -1;
        if (!mRead) {
            return;
        }
        ApplicationModuleImpl am = (ApplicationModuleImpl)mMaster.getDBTransaction().getRootApplicationModule();
        ViewObjectImpl vo = (ViewObjectImpl)am.createViewObject(null, mViewDef.getFullName());
        try {
            if (vo instanceof ProgrammaticViewObjectImpl) {
                ((ProgrammaticViewObjectImpl)vo).setMasterRow(mMaster, mAccessorName);
            }
            vo.executeQuery();
            for (Row row = vo.first(); row != null; row = vo.next()) {
                ViewRowImpl viewRow = (ViewRowImpl)row;
                mRows.add(viewRow.getEntityCount() > 0 ? viewRow.getEntity(0) : viewRow);
            }
        } finally {
            vo.remove();
        }
    }

    private List<Row> rows() {
        if (mRows == null && mSource != null) {
            mRows = mSource.rows();
        }
        if (mRows == null) {
            executeQuery();
        }
        return mRows;
    }

    public boolean hasNext() {
        return mIndex + 1 < rows().size();
    }

    public Row next() {
        if (!hasNext()) {
            return null;
        }
        mIndex++;
        return mRows.get(mIndex);
    }

    public Row first() {
        mIndex = -1;
        return next();
    }

    public void reset() {
        mIndex = -1;
    }

    public int getRowCount() {
        return rows().size();
    }

    public Row getCurrentRow() {
        return mIndex >= 0 && mIndex < rows().size() ? mRows.get(mIndex) : null;
    }

    public boolean setCurrentRow(Row row) {
        mIndex = rows().indexOf(row);
        return mIndex >= 0;
    }

    /** A new child row of the master row (of the subclass for the discriminator value); posted with the transaction. */
    private EntityImpl createRow(Object discriminatorValue) {
        EntityReference ref = mViewDef.findEntityReference(null);
        if (ref == null) {
            throw new JboException("Rows of " + mViewDef.getFullName() + " cannot be created");
        }
        EntityImpl entity = ref.getDefFor(discriminatorValue).createInstance(mMaster.getDBTransaction(), true);
        entity.setMasterEntity(mMaster);
        return entity;
    }

    public Row createRow() {
        return createRow(null);
    }

    public void insertRow(Row row) {
        rows().add(row);
        mIndex = mRows.size() - 1;
    }

    public Row createAndInitRow(AttributeList nameValues) {
        EntityReference ref = mViewDef.findEntityReference(null);
        String discriminator = ref == null ? null : ref.getDiscriminatorAttrName();
        EntityImpl row = createRow(discriminator == null || nameValues == null ? null : nameValues.getAttribute(discriminator));
        if (nameValues != null) {
            for (String name : nameValues.getAttributeNames()) {
                row.setAttribute(name, nameValues.getAttribute(name));
            }
        }
        insertRow(row);
        return row;
    }

    /** The rows whose values of the accessor view definition's key attributes are the key's. */
    public Row[] findByKey(Key key, int maxNumOfRows) {
        List<String> keyNames = mViewDef.getKeyAttributeNames();
        List<Row> found = new ArrayList<Row>();
        for (Row row : rows()) {
            Object[] values = new Object[keyNames.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.getAttribute(keyNames.get(i));
            }
            if (new Key(values).equals(key) && (maxNumOfRows < 0 || found.size() < maxNumOfRows)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[0]);
    }

    /** The rows, from the first; iterating leaves the current row as it is. */
    public java.util.Iterator<Row> iterator() {
        return new ArrayList<Row>(rows()).iterator();
    }


    private EntityRowSetImpl mSource;

    /** Another iterator over the same child rows (rows made in either are in both), from the first row. */
    EntityRowSetImpl newIterator() {
        EntityRowSetImpl iterator = new EntityRowSetImpl(mMaster, mAccessorName, mViewDef, mRead);
        iterator.mSource = mSource != null ? mSource : this;
        return iterator;
    }
}
