package oracle.adfinternal.businesseditor.util;

import java.util.concurrent.Callable;

/**
 * Provides a lock per key.
 */
public interface LockProvider<K> {

    /** A lock guarding work on one key. */
    interface Lock {
        <T> T runThreadSafely(Callable<T> work);
    }

    Lock getFor(K key);
}
