package oracle.adf.businesseditor.alloc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The allocation rules that creating and deleting objects and fields rest on.
 */
class AllocationManagerTest {
    private final AllocationManager manager = AllocationManager.getInstance();

    @Test
    void columnIsNotHandedOutAgainUntilFreed() throws Exception {
        manager.allocateTableForCustomEntity("ColumnsApp", "test.entity.Order_c", null, "Order_c", true, null);

        String first = manager.allocateColumn("ColumnsApp", "test.entity.Order_c", "Text", false);
        String second = manager.allocateColumn("ColumnsApp", "test.entity.Order_c", "Text", false);
        assertNotEquals(first, second);

        manager.deallocateColumn("ColumnsApp", "test.entity.Order_c", first);
        assertEquals(first, manager.allocateColumn("ColumnsApp", "test.entity.Order_c", "Text", false));
        assertThrows(ColumnNotAllocatedException.class,
                     () -> manager.deallocateColumn("ColumnsApp", "test.entity.Order_c", "ATTRIBUTE_CHAR99"));
    }

    @Test
    void duplicateContextValueIsRefused() throws Exception {
        manager.allocateTableForCustomEntity("DuplicateApp", "test.entity.Invoice_c", null, "Invoice_c", true, null);

        assertThrows(ContextColumnValueAlreadyExistsException.class,
                     () -> manager.allocateTableForCustomEntity("DuplicateApp", "test.other.Invoice_c", null,
                                                                "Invoice_c", true, null));
        assertTrue(manager.isContextColumnValueRegistered("DuplicateApp", "Invoice_c"));
    }

    @Test
    void freeingTableFreesItsColumns() throws Exception {
        manager.allocateTableForCustomEntity("FreeApp", "test.entity.Ticket_c", null, "Ticket_c", true, null);
        String column = manager.allocateColumn("FreeApp", "test.entity.Ticket_c", "Number", true);

        manager.deallocateTableForCustomEntity("FreeApp", "test.entity.Ticket_c");

        assertFalse(manager.isContextColumnValueRegistered("FreeApp", "Ticket_c"));
        assertThrows(MissingTableAllocationException.class,
                     () -> manager.allocateColumn("FreeApp", "test.entity.Ticket_c", "Number", true));
        manager.allocateTableForCustomEntity("FreeApp", "test.entity.Ticket_c", null, "Ticket_c", true, null);
        assertEquals(column, manager.allocateColumn("FreeApp", "test.entity.Ticket_c", "Number", true));
    }
}
