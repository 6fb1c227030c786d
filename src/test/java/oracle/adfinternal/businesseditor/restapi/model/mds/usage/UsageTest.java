package oracle.adfinternal.businesseditor.restapi.model.mds.usage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.internal.model.rest.ResourceTree;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.TriggerRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MDSUtil;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.RowContext;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Where a field is used: a trigger written through the REST API whose script names the field is reported among
 * the field's usages, with the REST path of the trigger and the line and column of the name in its script.
 */
class UsageTest {
    private static final String FACTORY_SETTING = "businesseditor.restApiImplFactoryClass";
    private static final String VO = "test.usage.view.UsageTicket_c";
    private static final String EO = "test.usage.entity.UsageTicket_c";

    private static ApplicationModuleImpl am;

    /** The providers of the trigger rows, made as the REST API's factory makes them. */
    public static class TriggerProviders implements RESTApiImplFactory {
        public RESTApiEOImplProvider getProvider(ProgrammaticEntityImpl eoImpl, ResourceName resourceName) {
            if (resourceName != ResourceName.Trigger) {
                throw new JboException("No provider of " + resourceName + " in this test");
            }
            return new TriggerRESTApiImplProvider(eoImpl);
        }

        public RESTApiVOImplProvider getProvider(ProgrammaticViewObjectImpl voImpl, ResourceName resourceName) {
            throw new JboException("No provider of " + resourceName + " in this test");
        }

        public RESTApiHelper getRESTApiHelper() {
            throw new JboException("No helper in this test");
        }
    }

    @BeforeAll
    static void customObjectInTheCatalog() throws Exception {
        System.setProperty(FACTORY_SETTING, TriggerProviders.class.getName());
        ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).setSandboxUsage(new SandboxUsage("usage"));
        am = ResourceTree.forApplicationModule("oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager")
            .createRootApplicationModule();
        EntityDefImpl edef = new EntityDefImpl(EO);
        edef.addAttribute("Id", "ID", java.math.BigDecimal.class, true, true, true);
        edef.addAttribute("Amount_c", "AMOUNT", java.math.BigDecimal.class, false, true, true);
        edef.registerDefObject();
        ViewDefImpl vdef = new ViewDefImpl(VO);
        vdef.addEntityUsage("UsageTicket_c", EO, false, false, null, null, null);
        vdef.addEntityAttribute("Id", "UsageTicket_c", "Id", true);
        vdef.addEntityAttribute("Amount_c", "UsageTicket_c", "Amount_c", true);
        vdef.registerDefObject();
        Document catalog = MDSUtil.getUpdateableCatalogDocument();
        Element object = catalog.createElementNS("http://xmlns.oracle.com/adfmcatalog", "ViewObject");
        object.setAttribute("fullName", VO);
        object.setAttribute("apiName", "UsageTicket_c");
        object.setAttribute("name", "UsageTicket");
        object.setAttribute("publishToBusinessEditor", "true");
        object.setAttribute("customFlag", "true");
        catalog.getDocumentElement().appendChild(object);
    }

    @AfterAll
    static void defaultFactory() throws Exception {
        System.clearProperty(FACTORY_SETTING);
        Field factory = BaseRESTApiEntityImpl.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @Test
    void fieldNamedInAnObjectTriggerIsUsedThereAtItsLineAndColumn() {
        TriggerEOImpl trigger = new TriggerEOImpl();
        trigger.initEntity(am.getDBTransaction(), true);
        trigger.setname("checkAmount");
        trigger.settype("BeforeInsert");
        trigger.setbusinessObjectFullName(VO);
        trigger.setbusinessObjectApiName("UsageTicket_c");
        trigger.setdefinition("def limit = 100\nif (Amount_c > limit) {\n  adf.error.raise('TOO_MUCH')\n}");
        am.getDBTransaction().commit();

        Map<String, Object> field = new HashMap<String, Object>();
        field.put("declarationType", Declaration.DeclarationType.ObjectAttribute.name());
        field.put("apiName", "Amount_c");
        field.put("businessObjectFullName", VO);
        field.put("businessObjectApiName", "UsageTicket_c");
        ProgrammaticViewObjectImpl usages =
            (ProgrammaticViewObjectImpl)am.createViewObject(null, "oracle.adfinternal.businesseditor.restapi.model.usage.UsageVO");
        List<Map> rows = new UsageVOImplProvider(usages).getUserDataForResources(new DataFilter(null, new RowContext(field, "usages")));

        assertEquals(1, rows.size());
        Map usage = rows.get(0);
        assertEquals("Amount_c", usage.get("declarationId"));
        assertEquals("/businessObjects/UsageTicket_c/child/triggers/checkAmount", usage.get("path"));
        assertEquals(true, usage.get("inScript"));
        assertEquals(2, usage.get("startLine"));
        assertEquals(5, usage.get("startColumn"));
        assertEquals(2, usage.get("endLine"));
        assertEquals(13, usage.get("endColumn"));
    }
}
