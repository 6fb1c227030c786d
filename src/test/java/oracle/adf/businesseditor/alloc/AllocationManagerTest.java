/*
 * Tests two column-allocation rules by calling AllocationManager directly, without going through
 * the REST host. Freeing a column that was never handed out throws ColumnNotAllocatedException.
 * Freeing a custom entity's table drops its columns and its context registration, so a table
 * allocated again hands out the same column.
 */
package oracle.adf.businesseditor.alloc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The allocation rules that creating and deleting objects and fields rest on, where the tests through the start
 * (RESTApiRulesTest) do not reach them.
 */
class AllocationManagerTest {
    /**
     * Each test uses its own application name, so allocations made by one test cannot reach the
     * other even if getInstance returns one shared instance.
     */
    private final AllocationManager manager = AllocationManager.getInstance();

    @Test
    void columnNotHandedOutIsNotFreed() throws Exception {
        // The table is allocated first so that the failure comes from the column, which was never
        // handed out, and not from a missing table.
        manager.allocateTableForCustomEntity("ColumnsApp", "test.entity.Order_c", null, "Order_c", true, null);
        assertThrows(ColumnNotAllocatedException.class,
                     () -> manager.deallocateColumn("ColumnsApp", "test.entity.Order_c", "ATTRIBUTE_CHAR99"));
    }

    @Test
    void freeingTableFreesItsColumns() throws Exception {
        manager.allocateTableForCustomEntity("FreeApp", "test.entity.Ticket_c", null, "Ticket_c", true, null);
        // The column handed out for a Number field is kept, so it can be compared with the one
        // handed out after the table is allocated again.
        String column = manager.allocateColumn("FreeApp", "test.entity.Ticket_c", "Number", true);

        manager.deallocateTableForCustomEntity("FreeApp", "test.entity.Ticket_c");

        assertFalse(manager.isContextColumnValueRegistered("FreeApp", "Ticket_c"));
        assertThrows(MissingTableAllocationException.class,
                     () -> manager.allocateColumn("FreeApp", "test.entity.Ticket_c", "Number", true));
        manager.allocateTableForCustomEntity("FreeApp", "test.entity.Ticket_c", null, "Ticket_c", true, null);
        // The column is handed out again, which shows that freeing the table returned its columns
        // to the pool.
        assertEquals(column, manager.allocateColumn("FreeApp", "test.entity.Ticket_c", "Number", true));
    }
}
