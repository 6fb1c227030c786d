/* Stand-in for ADF Business Components (oracle.jbo.server.uniqueid): the unique-id sequence of new rows, kept
 * in memory. */
package oracle.jbo.server.uniqueid;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdHelper {
    private static final AtomicLong NEXT = new AtomicLong();

    private UniqueIdHelper() {
    }

    public static BigDecimal getNextId() {
        return BigDecimal.valueOf(NEXT.incrementAndGet());
    }
}
