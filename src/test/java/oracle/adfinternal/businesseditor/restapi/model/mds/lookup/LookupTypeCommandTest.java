/*
 * Tests that a lookup type created through CreateLookupTypeCommand reaches
 * LookupTypeRESTApiImplProvider reads only after commit, is absent after rollback, and can be
 * found by a view-criteria search. Each test builds an entity with lookupType, calls execute and
 * then commit or rollback on the command, and reads back through the provider, either by key or
 * through a DataFilter holding a criteria. The tests share no fields, and each uses its own lookup
 * type name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.ResourceTree;
import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupTypeEOImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.Session;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewObjectImpl;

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
        // Right after execute the provider returns no row for the key, so the write stays pending
        // until commit.
        assertTrue(read("COLORS").isEmpty());

        command.commit();
        assertEquals("Colors", read("COLORS").get(0).get("Meaning"));
    }

    @Test
    void lookupTypeIsDroppedOnRollback() {
        CreateLookupTypeCommand command = new CreateLookupTypeCommand(lookupType("SIZES"));
        command.execute();
        command.rollback();
        // Committing after the rollback must still leave SIZES unreadable, so the rollback
        // discards the pending write instead of deferring it.
        command.commit();
        assertTrue(read("SIZES").isEmpty());
    }

    @Test
    void lookupTypesAreSearchedAndTheSearchKeepsItsAttributes() {
        CreateLookupTypeCommand command = new CreateLookupTypeCommand(lookupType("SHAPES"));
        command.execute();
        command.commit();
        ViewObjectImpl lookupTypes = (ViewObjectImpl)ResourceTree.forApplicationModule(
            "oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager").createRootApplicationModule()
            .findViewObject("lookupTypes");
        ViewCriteria search = lookupTypes.createViewCriteria();
        // The criteria is tied to the lookupTypes view object so its item can resolve the
        // LookupType attribute.
        search.setViewObject(lookupTypes);
        AttributeDef lookupTypeAttr = lookupTypes.getAttributeDef(lookupTypes.getAttributeIndexOf("LookupType"));
        ViewCriteriaRow row = search.createViewCriteriaRow();
        ViewCriteriaItem item = row.ensureCriteriaItem("LookupType");
        item.setAttributeDef(lookupTypeAttr);
        item.setValue("SHAPES");
        search.add(row);

        // The provider is given a null view object, so results come only from the criteria passed
        // in the DataFilter.
        List<Map> found = new LookupTypeRESTApiImplProvider((ProgrammaticViewObjectImpl)null)
            .getUserDataForResources(new DataFilter(null, null, List.of(search)));
        assertEquals(1, found.size());
        assertEquals("SHAPES", found.get(0).get("LookupType"));
        // The search must leave the item's attribute definition unchanged.
        assertEquals(lookupTypeAttr, item.getAttributeDef());
    }

    private static LookupTypeEOImpl lookupType(String name) {
        LookupTypeEOImpl type = (LookupTypeEOImpl)EntityDefImpl.findDefObjectForClass(LookupTypeEOImpl.class)
                                                               .createInstance(new DBTransactionImpl(null, new Session()), true);
        type.setLookupType(name);
        // Meaning is "Colors" for every name, which is the value the first test reads back.
        type.setMeaning("Colors");
        return type;
    }

    private static List<Map> read(String name) {
        // The key holds one value, the lookup type name, and the result is a list of attribute
        // maps, empty when nothing is visible.
        return new LookupTypeRESTApiImplProvider((ProgrammaticViewObjectImpl)null).getUserDataByKey(new Key(new Object[] { name }));
    }
}
