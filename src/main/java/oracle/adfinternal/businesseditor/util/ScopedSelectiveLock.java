/*
 * Gives one ReentrantLock per scope, id and key, kept in a static map that all instances share, so
 * equal triples get the same mutex. The Lock that getFor returns runs work while holding that
 * mutex, and work under other keys runs in parallel.
 */
package oracle.adfinternal.businesseditor.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

import oracle.jbo.JboException;

/**
 * Locks selectively: one mutex per key, so that work on different keys runs in parallel. The mutexes of a
 * lock id are kept per scope.
 */
public class ScopedSelectiveLock implements LockProvider<String> {

    public enum Scope {
        Session, Application
    }

    private static final ConcurrentMap<String, ReentrantLock> mutexes = new ConcurrentHashMap<String, ReentrantLock>();

    private final Scope scope;
    private final String id;

    public ScopedSelectiveLock(Scope scope, String id) {
        this.scope = scope;
        this.id = id;
    }

    public LockProvider.Lock getFor(String key) {
        // computeIfAbsent makes only one mutex even when threads race. The shown code never
        // removes entries, and being reentrant lets work nest on its own key.
        final ReentrantLock mutex = mutexes.computeIfAbsent(scope + ":" + id + ":" + key, k -> new ReentrantLock());
        return new LockProvider.Lock() {
            public <T> T runThreadSafely(Callable<T> work) {
                mutex.lock();
                try {
                    return work.call();
                } catch (RuntimeException ex) {
                    throw ex;
                } catch (Exception ex) {
                    // Checked exceptions are wrapped in a JboException, and runtime ones pass
                    // through unchanged. The finally block unlocks in every case.
                    throw new JboException(ex);
                } finally {
                    mutex.unlock();
                }
            }
        };
    }
}
