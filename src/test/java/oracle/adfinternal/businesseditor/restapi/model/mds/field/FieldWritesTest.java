package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.PicklistFieldEOImpl;
import oracle.adf.internal.model.rest.ResourceTree;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules field writes rest on, through a field row, its provider and the transaction: a field lacking a
 * property its type requires is refused, naming the property; a field's column is allocated when the field is
 * created and freed when it is deleted.
 */
class FieldWritesTest {
    private static final String FACTORY_SETTING = "businesseditor.restApiImplFactoryClass";
    private static final String VO = "test.fieldwrites.view.FieldWritesTicket_c";
    private static final String EO = "test.fieldwrites.entity.FieldWritesTicket_c";
    private static final String APP = BusinessEditorSettings.getInstance().getExtensibleTableManagerAppId();

    private static ApplicationModuleImpl am;

    /** The providers of the field rows, made as the REST API's factory makes them. */
    public static class FieldProviders implements RESTApiImplFactory {
        public RESTApiEOImplProvider getProvider(ProgrammaticEntityImpl eoImpl, ResourceName resourceName) {
            if (resourceName != ResourceName.Field) {
                throw new JboException("No provider of " + resourceName + " in this test");
            }
            return new FieldRESTApiEOImplProvider(eoImpl);
        }

        public RESTApiVOImplProvider getProvider(ProgrammaticViewObjectImpl voImpl, ResourceName resourceName) {
            throw new JboException("No provider of " + resourceName + " in this test");
        }

        public RESTApiHelper getRESTApiHelper() {
            throw new JboException("No helper in this test");
        }
    }

    @BeforeAll
    static void customObject() throws Exception {
        System.setProperty(FACTORY_SETTING, FieldProviders.class.getName());
        ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).setSandboxUsage(new SandboxUsage("fields"));
        am = ResourceTree.forApplicationModule("oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager")
            .createRootApplicationModule();
        EntityDefImpl edef = new EntityDefImpl(EO);
        edef.addAttribute("Id", "ID", java.math.BigDecimal.class, true, true, true);
        edef.registerDefObject();
        ViewDefImpl vdef = new ViewDefImpl(VO);
        vdef.addEntityUsage("FieldWritesTicket_c", EO, false, false, null, null, null);
        vdef.addEntityAttribute("Id", "FieldWritesTicket_c", "Id", true);
        vdef.registerDefObject();
        AllocationManager.getInstance().allocateTableForCustomEntity(APP, EO, null, "FieldWritesTicket_c", true, null);
    }

    @AfterAll
    static void defaultFactory() throws Exception {
        System.clearProperty(FACTORY_SETTING);
        Field factory = BaseRESTApiEntityImpl.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @Test
    void fieldLackingARequiredPropertyIsRefused() {
        newField(new PicklistFieldEOImpl(), "Severity", "Picklist");

        JboException refused = assertThrows(JboException.class, () -> am.getDBTransaction().commit());
        assertTrue(refused.getMessage().contains("lookupType"), refused.getMessage());
        assertNull(EntityDefImpl.findDefObject(EO).lookupAttrDefIncludingPDef("Severity_c"));
    }

    @Test
    void columnIsAllocatedOnCreateAndFreedOnDelete() throws Exception {
        newField(new FieldEOImpl(), "Summary", "Text");
        am.getDBTransaction().commit();
        String column = EntityDefImpl.findDefObject(EO).lookupAttrDefIncludingPDef("Summary_c").getColumnName();
        assertNotNull(column);
        String other = AllocationManager.getInstance().allocateColumn(APP, EO, "Text", false);
        assertNotEquals(column, other);
        AllocationManager.getInstance().deallocateColumn(APP, EO, other);

        FieldEOImpl stored = new FieldEOImpl();
        stored.initEntity(am.getDBTransaction(), false);
        stored.populateAttribute(FieldEOImpl.APINAME, "Summary_c");
        stored.populateAttribute(FieldEOImpl.BUSINESSOBJECTAPINAME, "FieldWritesTicket_c");
        stored.populateAttribute(FieldEOImpl.BUSINESSOBJECTFULLNAME, VO);
        stored.remove();
        am.getDBTransaction().commit();

        assertNull(EntityDefImpl.findDefObject(EO).lookupAttrDefIncludingPDef("Summary_c"));
        assertEquals(column, AllocationManager.getInstance().allocateColumn(APP, EO, "Text", false));
    }

    private static FieldEOImpl newField(FieldEOImpl row, String name, String type) {
        DBTransaction transaction = am.getDBTransaction();
        row.initEntity(transaction, true);
        row.setbusinessObjectFullName(VO);
        row.setbusinessObjectApiName("FieldWritesTicket_c");
        row.setname(name);
        row.settype(type);
        return row;
    }
}
