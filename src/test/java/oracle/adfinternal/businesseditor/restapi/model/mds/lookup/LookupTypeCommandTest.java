/*
 * Tests that a lookup type created by CreateLookupTypeCommand can be read by key through
 * LookupTypeRESTApiImplProvider only after the command commits, and stays unreadable when it is
 * rolled back before the commit. Each test builds its entity with lookupType and looks it up by
 * name with read.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupTypeEOImpl;
import oracle.jbo.Key;
import oracle.jbo.Session;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

import org.junit.jupiter.api.Test;

/**
 * A lookup type written by its command goes through the session's lookup manager: readers see it only once that
 * transaction commits, and never when it rolls back.
 */
class LookupTypeCommandTest {

    @Test
    void lookupTypeIsReadByKeyOnlyAfterCommit() {
        CreateLookupTypeCommand command = new CreateLookupTypeCommand(lookupType("COLORS"));
        command.execute();
        // execute alone is not enough: the read by key still gives an empty list.
        assertTrue(read("COLORS").isEmpty());

        command.commit();
        assertEquals("Colors", read("COLORS").get(0).get("Meaning"));
    }

    @Test
    void lookupTypeIsDroppedOnRollback() {
        CreateLookupTypeCommand command = new CreateLookupTypeCommand(lookupType("SIZES"));
        command.execute();
        command.rollback();
        // This commit comes after the rollback, so the write has already been dropped and the
        // commit has nothing left to publish.
        command.commit();
        assertTrue(read("SIZES").isEmpty());
    }

    private static LookupTypeEOImpl lookupType(String name) {
        // Each call makes its own transaction over a new Session, so the two tests' entities share
        // no transaction.
        LookupTypeEOImpl type = (LookupTypeEOImpl)EntityDefImpl.findDefObjectForClass(LookupTypeEOImpl.class)
                                                               .createInstance(new DBTransactionImpl(null, new Session()), true);
        type.setLookupType(name);
        // The meaning is "Colors" for every name, which the commit test checks.
        type.setMeaning("Colors");
        return type;
    }

    private static List<Map> read(String name) {
        // The key holds one value, the lookup type name. The cast gives the null view object a
        // type for the constructor call.
        return new LookupTypeRESTApiImplProvider((ProgrammaticViewObjectImpl)null).getUserDataByKey(new Key(new Object[] { name }));
    }
}
