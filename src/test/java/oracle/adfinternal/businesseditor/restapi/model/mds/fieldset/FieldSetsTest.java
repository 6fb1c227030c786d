package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.ResourceTree;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.FieldSetsFieldsImplProvider;
import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.RowContext;
import oracle.jbo.RowSet;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Field sets through their rows, providers and the transaction: a new field set hides the fields not given as
 * visible, and the object's field sets are listed from the metadata store, the one written in this transaction
 * too, until it is deleted.
 */
class FieldSetsTest {
    private static final String FACTORY_SETTING = "businesseditor.restApiImplFactoryClass";
    private static final String VO = "test.fieldsets.view.Account";
    private static final String EO = "test.fieldsets.entity.Account";

    private static ApplicationModuleImpl am;

    /** The providers of the field set rows, made as the REST API's factory makes them. */
    public static class FieldSetProviders implements RESTApiImplFactory {
        public RESTApiEOImplProvider getProvider(ProgrammaticEntityImpl eoImpl, ResourceName resourceName) {
            switch (resourceName) {
                case FieldSet:
                    return new FieldSetsImplProvider(eoImpl);
                case FieldSetField:
                    return new FieldSetsFieldsImplProvider(eoImpl);
                default:
                    throw new JboException("No provider of " + resourceName + " in this test");
            }
        }

        public RESTApiVOImplProvider getProvider(ProgrammaticViewObjectImpl voImpl, ResourceName resourceName) {
            throw new JboException("No provider of " + resourceName + " in this test");
        }

        public RESTApiHelper getRESTApiHelper() {
            throw new JboException("No helper in this test");
        }
    }

    @BeforeAll
    static void standardObject() {
        System.setProperty(FACTORY_SETTING, FieldSetProviders.class.getName());
        am = ResourceTree.forApplicationModule("oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager")
            .createRootApplicationModule();
        EntityDefImpl edef = new EntityDefImpl(EO);
        edef.addAttribute("Id", "ID", java.math.BigDecimal.class, true, true, true);
        edef.addAttribute("Name", "NAME", String.class, false, false, true);
        edef.addAttribute("Phone", "PHONE", String.class, false, false, true);
        edef.registerDefObject();
        ViewDefImpl vdef = new ViewDefImpl(VO);
        vdef.addEntityUsage("Account", EO, false, false, null, null, null);
        for (String attr : new String[] { "Id", "Name", "Phone" }) {
            vdef.addEntityAttribute(attr, "Account", attr, true);
        }
        vdef.registerDefObject();
    }

    @AfterAll
    static void defaultFactory() throws Exception {
        System.clearProperty(FACTORY_SETTING);
        Field factory = BaseRESTApiEntityImpl.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @Test
    void fieldSetHidesFieldsNotVisibleAndIsListedUntilDeleted() {
        FieldSetsEOImpl fieldSet = new FieldSetsEOImpl();
        fieldSet.initEntity(am.getDBTransaction(), true);
        fieldSet.setname("Short");
        fieldSet.setbusinessObjectApiName("Account");
        fieldSet.setbusinessObjectFullName(VO);
        fieldSet.setdescription("Name only");
        RowSet fields = fieldSet.createAccessorRowSet("fields");
        FieldSetFieldsEOImpl name = (FieldSetFieldsEOImpl)fields.createRow();
        name.setapiName("Name");
        name.setvisible(true);
        fields.insertRow(name);
        am.getDBTransaction().commit();

        Map<String, Object> object = new HashMap<String, Object>();
        object.put("apiName", "Account");
        object.put("fullName", VO);
        List<Map> fieldSets = new FieldSetsImplProvider((ProgrammaticViewObjectImpl)null)
            .getUserDataForResources(new DataFilter(new HashMap<String, Object>(), new RowContext(object, "fieldSets")));
        assertEquals(1, fieldSets.size());
        assertEquals("Short", fieldSets.get(0).get("name"));
        assertEquals("Name only", fieldSets.get(0).get("description"));

        Map<String, Boolean> visible = new HashMap<String, Boolean>();
        for (Map field : new FieldSetsFieldsImplProvider((ProgrammaticViewObjectImpl)null)
                 .getUserDataForResources(new DataFilter(new HashMap<String, Object>(),
                                                         new RowContext(fieldSets.get(0), "fields")))) {
            visible.put((String)field.get("apiName"), (Boolean)field.get("visible"));
        }
        assertEquals(Map.of("Id", false, "Name", true, "Phone", false), visible);

        FieldSetsEOImpl stored = new FieldSetsEOImpl();
        stored.initEntity(am.getDBTransaction(), false);
        stored.populateFromDataProvider(fieldSets.get(0));
        stored.remove();
        am.getDBTransaction().commit();
        assertTrue(new FieldSetsImplProvider((ProgrammaticViewObjectImpl)null)
                   .getUserDataForResources(new DataFilter(new HashMap<String, Object>(),
                                                           new RowContext(object, "fieldSets"))).isEmpty());
    }
}
