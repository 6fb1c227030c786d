/* Stand-in for ADF Business Components (oracle.jbo.server): an entity row, held in memory. Its definition is
 * the stored EntityDefImpl named after the class (without "Impl"), or one made from the class's nested
 * AttributesEnum. Changes are kept pending in the transaction until commit, and undone on rollback. */
package oracle.jbo.server;

import java.util.Arrays;

import oracle.jbo.NoDefException;

public class EntityImpl {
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
            create();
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

    protected Object getAttributeInternal(int index) {
        return mValues[index];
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
}
