/* Stand-in for ADF Business Components (oracle.jbo.server): the transaction, with no database. It keeps the
 * entity rows changed in it and drives their life cycle: lock and post (doDML) on postChanges, then before
 * commit and after commit on commit; before rollback on rollback (which may be re-entered from an entity). */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Session;

public class DBTransactionImpl implements DBTransaction {
    private final ApplicationModule mRootAM;
    private final Session mSession;
    private final List<EntityImpl> mPending = new ArrayList<EntityImpl>();
    private boolean mRollingBack;

    public DBTransactionImpl(ApplicationModule rootAM, Session session) {
        mRootAM = rootAM;
        mSession = session;
    }

    public Session getSession() {
        return mSession;
    }

    public ApplicationModule getRootApplicationModule() {
        return mRootAM;
    }

    void addPending(EntityImpl entity) {
        if (!mPending.contains(entity)) {
            mPending.add(entity);
        }
    }

    public boolean isDirty() {
        return !mPending.isEmpty();
    }

    public void postChanges() {
        for (EntityImpl entity : new ArrayList<EntityImpl>(mPending)) {
            if (!entity.isPosted()) {
                entity.lock();
                entity.postChanges(new TransactionEvent(this));
            }
        }
    }

    public void commit() {
        TransactionEvent event = new TransactionEvent(this);
        try {
            postChanges();
            for (EntityImpl entity : new ArrayList<EntityImpl>(mPending)) {
                entity.beforeCommit(event);
            }
            EntityCache.writeTables(this, new ArrayList<EntityImpl>(mPending));
        } catch (RuntimeException ex) {
            try {
                rollback();
            } catch (RuntimeException rollbackEx) {
                ex.addSuppressed(rollbackEx);
            }
            throw ex;
        }
        List<EntityImpl> committed = new ArrayList<EntityImpl>(mPending);
        mPending.clear();
        for (EntityImpl entity : committed) {
            entity.commitState();
        }
        for (EntityImpl entity : committed) {
            entity.afterCommit(event);
        }
    }

    public void rollback() {
        if (mRollingBack) {
            return;
        }
        mRollingBack = true;
        try {
            TransactionEvent event = new TransactionEvent(this);
            List<EntityImpl> rolledBack = new ArrayList<EntityImpl>(mPending);
            mPending.clear();
            for (EntityImpl entity : rolledBack) {
                entity.beforeRollback(event);
            }
            for (EntityImpl entity : rolledBack) {
                entity.revertState();
            }
        } finally {
            mRollingBack = false;
        }
    }

    private final java.util.Map<EntityDefImpl, EntityCache> mEntityCaches = new java.util.HashMap<EntityDefImpl, EntityCache>();

    /** The entity rows changed in this transaction and not yet committed or rolled back. */
    List<EntityImpl> getPendingEntities() {
        return new ArrayList<EntityImpl>(mPending);
    }

    /** The cache of the definition's rows in this transaction, made (of the definition's collection class) on first use. */
    public EntityCache getEntityCache(EntityDefImpl entityDef) {
        EntityCache cache = mEntityCaches.get(entityDef);
        if (cache == null) {
            cache = (EntityCache)ViewDefImpl.newInstance(entityDef.getCollectionClass());
            cache.init(this, entityDef);
            mEntityCaches.put(entityDef, cache);
        }
        return cache;
    }
}
