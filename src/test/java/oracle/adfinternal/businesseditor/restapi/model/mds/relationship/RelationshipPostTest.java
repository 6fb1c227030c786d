package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.internal.model.rest.ResourceTree;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.MDSRESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.relationship.OneToMRelationshipEOImpl;
import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rule relationship writes rest on, through the relationship row, its provider and the transaction: a
 * second relationship of a name already used is refused, and the catalog keeps one relationship of that name.
 */
class RelationshipPostTest {
    private static final String FACTORY_SETTING = "businesseditor.restApiImplFactoryClass";

    private static ApplicationModuleImpl am;

    /** The providers of the rows these writes make, made as the REST API's factory makes them. */
    public static class RelationshipProviders implements RESTApiImplFactory {
        public RESTApiEOImplProvider getProvider(ProgrammaticEntityImpl eoImpl, ResourceName resourceName) {
            switch (resourceName) {
                case BusinessObject:
                    return new BusinessObjectRESTApiEOImplProvider(eoImpl);
                case Field:
                    return new FieldRESTApiEOImplProvider(eoImpl);
                case Relationship:
                    return new RelationshipRESTApiEOImplProvider(eoImpl);
                default:
                    throw new JboException("No provider of " + resourceName + " in this test");
            }
        }

        public RESTApiVOImplProvider getProvider(ProgrammaticViewObjectImpl voImpl, ResourceName resourceName) {
            throw new JboException("No provider of " + resourceName + " in this test");
        }

        public RESTApiHelper getRESTApiHelper() {
            return new MDSRESTApiHelper();
        }
    }

    @BeforeAll
    static void twoObjects() {
        System.setProperty(FACTORY_SETTING, RelationshipProviders.class.getName());
        ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).setSandboxUsage(new SandboxUsage("relationships"));
        am = ResourceTree.forApplicationModule("oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager")
            .createRootApplicationModule();
        for (String name : new String[] { "RelTestProject", "RelTestIssue" }) {
            BusinessObjectEOImpl object = new BusinessObjectEOImpl();
            object.initEntity(am.getDBTransaction(), true);
            object.setname(name);
            am.getDBTransaction().commit();
        }
    }

    @AfterAll
    static void defaultFactory() throws Exception {
        System.clearProperty(FACTORY_SETTING);
        Field factory = BaseRESTApiEntityImpl.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @Test
    void relationshipOfAUsedNameIsRefused() {
        newRelationship("Project", "Issues", "Project_c");
        am.getDBTransaction().commit();

        newRelationship("OtherProject", "OtherIssues", "OtherProject_c");
        JboException refused = assertThrows(JboException.class, () -> am.getDBTransaction().commit());
        assertTrue(refused.getMessage().contains("RelTestProjectIssues exists already"), refused.getMessage());
        long named = RelationshipSupplierHelper.getInstance().getAllRelationships().stream()
            .filter((Map rel) -> "RelTestProjectIssues_c".equals(rel.get("apiName"))).count();
        assertEquals(1, named);
    }

    private static void newRelationship(String sourceAccessor, String targetAccessor, String referenceField) {
        OneToMRelationshipEOImpl rel = new OneToMRelationshipEOImpl();
        rel.initEntity(am.getDBTransaction(), true);
        rel.setname("RelTestProjectIssues");
        rel.setcardinality("OneToMany");
        rel.setsourceObjectApiName("RelTestProject_c");
        rel.setsourceObjectFullName("oracle.adf.businesseditor.custom.view.RelTestProject_c");
        rel.settargetObjectApiName("RelTestIssue_c");
        rel.settargetObjectFullName("oracle.adf.businesseditor.custom.view.RelTestIssue_c");
        rel.setsourceAccessorName(sourceAccessor);
        rel.settargetAccessorName(targetAccessor);
        rel.setreferenceFieldId(referenceField);
    }
}
