/* Stand-in for ADF Business Components (oracle.jbo.server): an entity row, held in memory. Its definition is
 * the stored EntityDefImpl named after the class (without "Impl"), or one made from the class's nested
 * AttributesEnum. Changes are kept pending in the transaction until commit, and undone on rollback. A row read
 * from a data provider keeps the provider's map; an accessor attribute (one that a view definition over rows of
 * this class names as accessor) holds the child rows: given to it, or read on first use with this row as master. */
package oracle.jbo.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;

public class EntityImpl implements Row {
    public static final byte STATUS_INITIALIZED = -1;
    public static final byte STATUS_NEW = 0;
    public static final byte STATUS_UNMODIFIED = 1;
    public static final byte STATUS_MODIFIED = 2;
    public static final byte STATUS_DELETED = 3;
    public static final byte STATUS_DEAD = 4;

    public static final int DML_INSERT = 1;
    public static final int DML_UPDATE = 2;
    public static final int DML_DELETE = 3;

    private DBTransactionImpl mTransaction;
    private EntityDefImpl mDef;
    private Object[] mValues;
    private Object[] mOriginal;
    private boolean[] mChanged;
    private boolean[] mPopulated;
    private byte mState = STATUS_UNMODIFIED;
    private boolean mPosted;
    private EntityImpl mMasterEntity;
    private Map<?, ?> mDataProvider;

    /** Attaches a row made by the host to its transaction: a new row, or an existing one about to be populated. */
    public void initEntity(DBTransaction transaction, boolean isNew) {
        mTransaction = (DBTransactionImpl)transaction;
        int count = getEntityDef().getAttributeDefs().length;
        mValues = new Object[count];
        mChanged = new boolean[count];
        mPopulated = new boolean[count];
        mState = isNew ? STATUS_NEW : STATUS_UNMODIFIED;
        if (isNew) {
            mTransaction.addPending(this);
            create(null);
        }
    }

    /** Called once for a new row; subclasses set their defaults here. */
    protected void create() {
    }

    void setEntityDef(EntityDefImpl def) {
        mDef = def;
    }

    public EntityDefImpl getEntityDef() {
        if (mDef == null) {
            mDef = EntityDefImpl.findDefObjectForClass(getClass());
        }
        return mDef;
    }

    public EntityDefImpl getStructureDef() {
        return getEntityDef();
    }

    public DBTransaction getDBTransaction() {
        return mTransaction;
    }

    public byte getEntityState() {
        return mState;
    }

    /** The row's value; for an accessor attribute with no value yet, the child rows (read unless this row is new). */
    protected Object getAttributeInternal(int index) {
        Object value = mValues[index];
        if (value == null && !mPopulated[index]) {
            String name = getEntityDef().getAttributeDefs()[index].getName();
            ViewDefImpl accessorDef = getEntityDef().findAccessorViewDef(name);
            if (accessorDef != null) {
                value = new EntityRowSetImpl(this, name, accessorDef, mState != STATUS_NEW);
                populateAttribute(index, value);
            }
        }
        if (value instanceof EntityRowSetImpl) {
            // each read of an accessor gives its own iterator over the child rows
            return ((EntityRowSetImpl)value).newIterator();
        }
        if (value instanceof RowIterator) {
            ((RowIterator)value).reset();
        }
        return value;
    }

    protected void setAttributeInternal(int index, Object value) {
        if (mState == STATUS_DELETED || mState == STATUS_DEAD) {
            throw new oracle.jbo.JboException("Row of " + getEntityDef().getFullName() + " has been removed");
        }
        if (mOriginal == null) {
            mOriginal = mValues.clone();
        }
        mValues[index] = value;
        mChanged[index] = true;
        mPopulated[index] = true;
        if (mState == STATUS_UNMODIFIED) {
            mState = STATUS_MODIFIED;
        }
        mTransaction.addPending(this);
    }

    /** Sets a value read from the store (or a provider's answer) without marking the attribute changed. */
    public void populateAttribute(int index, Object value) {
        mValues[index] = value;
        mPopulated[index] = true;
    }

    /** The value the attribute had before this transaction changed it. */
    public Object getPostedAttribute(int index) {
        return mOriginal != null ? mOriginal[index] : mValues[index];
    }

    protected boolean isAttributePopulated(int index) {
        return mPopulated[index];
    }

    public int getAttributeIndexOf(String name) {
        AttributeDefImpl attr = getEntityDef().lookupAttributeDef(name);
        if (attr == null) {
            throw new NoDefException("Attribute " + name + " not found in " + getEntityDef().getFullName());
        }
        return attr.getIndex();
    }

    public Object getAttribute(int index) {
        return getAttributeInternal(index);
    }

    public Object getAttribute(String name) {
        return getAttribute(getAttributeIndexOf(name));
    }

    public void setAttribute(int index, Object value) {
        setAttributeInternal(index, value);
    }

    public void setAttribute(String name, Object value) {
        setAttribute(getAttributeIndexOf(name), value);
    }

    public boolean isAttributeChanged(int index) {
        return mChanged[index];
    }

    public boolean isAttributeChanged(String name) {
        return isAttributeChanged(getAttributeIndexOf(name));
    }

    public void remove() {
        if (mState == STATUS_NEW) {
            mState = STATUS_DEAD;
        } else {
            mState = STATUS_DELETED;
            mTransaction.addPending(this);
        }
    }

    boolean isPosted() {
        return mPosted;
    }

    void postChanges(TransactionEvent e) {
        if (mState == STATUS_NEW) {
            doDML(DML_INSERT, e);
        } else if (mState == STATUS_MODIFIED) {
            doDML(DML_UPDATE, e);
        } else if (mState == STATUS_DELETED) {
            doDML(DML_DELETE, e);
        }
        mPosted = true;
    }

    void commitState() {
        mState = mState == STATUS_DELETED || mState == STATUS_DEAD ? STATUS_DEAD : STATUS_UNMODIFIED;
        mOriginal = null;
        Arrays.fill(mChanged, false);
        mPosted = false;
    }

    void revertState() {
        if (mOriginal != null) {
            mValues = mOriginal;
            mOriginal = null;
        }
        Arrays.fill(mChanged, false);
        mState = mState == STATUS_NEW ? STATUS_DEAD : STATUS_UNMODIFIED;
        mPosted = false;
    }

    public void lock() {
    }

    protected void doDML(int operation, TransactionEvent e) {
    }

    public void beforeCommit(TransactionEvent e) {
    }

    public void afterCommit(TransactionEvent e) {
    }

    public void beforeRollback(TransactionEvent e) {
    }

    /** The key: the values of the key attributes of the view definition over rows of this class. */
    public Key getKey() {
        List<String> names = getEntityDef().getKeyAttributeNames();
        Object[] values = new Object[names.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getAttribute(names.get(i));
        }
        return new Key(values);
    }

    /** The master row this row is a child of (through an accessor or a child resource), or null. */
    public EntityImpl getMasterEntity() {
        return mMasterEntity;
    }

    public void setMasterEntity(EntityImpl masterEntity) {
        mMasterEntity = masterEntity;
    }

    /** Populates the row from a data provider's map (attribute name or AttributesEnum constant to value). */
    public void populateFromDataProvider(Map<?, ?> data) {
        mDataProvider = data;
        if (data != null) {
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                Object key = entry.getKey();
                AttributeDefImpl attr =
                    getEntityDef().lookupAttributeDef(key instanceof Enum ? ((Enum<?>)key).name() : String.valueOf(key));
                if (attr != null && entry.getValue() != null) {
                    populateAttribute(attr.getIndex(), entry.getValue());
                }
            }
        }
    }

    /** The map the row was read from; for a row not read, a map of its values (child rows left out). */
    public Map<?, ?> getRowDataProvider() {
        if (mDataProvider != null) {
            return mDataProvider;
        }
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (AttributeDef attr : getEntityDef().getAttributeDefs()) {
            Object value = mValues[attr.getIndex()];
            if (value != null && !(value instanceof RowIterator)) {
                values.put(attr.getName(), value);
            }
        }
        return values;
    }

    /** Gives the accessor attribute a new set of child rows, not read: rows are added by createAndInitRow. */
    public RowSet createAccessorRowSet(String accessorName) {
        ViewDefImpl accessorDef = getEntityDef().findAccessorViewDef(accessorName);
        if (accessorDef == null) {
            throw new NoDefException("Accessor " + accessorName + " not found in " + getEntityDef().getFullName());
        }
        EntityRowSetImpl rows = new EntityRowSetImpl(this, accessorName, accessorDef, false);
        populateAttribute(getAttributeIndexOf(accessorName), rows);
        return rows;
    }

    /** Called once for a new row, with the values it is made with (or null); by default runs create(). */
    protected void create(AttributeList attributeList) {
        create();
    }
}
