/*
 * Tests registration of a SOAP web service. The WSDL is written to a temporary file, and a
 * SOAPWebServiceEOImpl row pointing at its file: URL is built in a new root application module.
 * register then calls the provider's post, lock, commit and afterCommit in that order and reads
 * back the attribute map. One test checks that an explicitly requested service and port are kept;
 * the other checks that with neither given, the WSDL's first service and first port are used.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Registering a SOAP web service reads the services and ports of its WSDL (here a file: URL).
 */
class SOAPWebServiceRegistrationTest {
    /**
     * One service, CalcService in namespace urn:test:calc, with two ports on the same binding. The
     * default test relies on CalcPort coming before CalcPort12 in document order.
     */
    private static final String WSDL =
        "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:test:calc' targetNamespace='urn:test:calc'>" +
        "<portType name='CalcPortType'><operation name='add'/></portType>" +
        "<binding name='CalcBinding' type='tns:CalcPortType'/>" +
        "<service name='CalcService'><port name='CalcPort' binding='tns:CalcBinding'/>" +
        "<port name='CalcPort12' binding='tns:CalcBinding'/></service></definitions>";

    /**
     * JUnit gives each test its own temporary directory and deletes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void registeredServiceKeepsTheRequestedPort() throws Exception {
        // The service name uses the "{namespace}localName" form, built from the WSDL's
        // targetNamespace and service name.
        Map<Enum, Object> data = register("CalcWS", "{urn:test:calc}CalcService", "CalcPort12");

        assertEquals("{urn:test:calc}CalcService", data.get(SOAPWebServiceEOImpl.AttributesEnum.serviceName));
        assertEquals("CalcPort12", data.get(SOAPWebServiceEOImpl.AttributesEnum.port));
        // The test expects useWSDLIdentity to be false after registration.
        assertEquals(Boolean.FALSE, data.get(SOAPWebServiceEOImpl.AttributesEnum.useWSDLIdentity));
    }

    @Test
    void serviceNotNamedIsTheFirstServiceAndPortOfTheWSDL() throws Exception {
        Map<Enum, Object> data = register("CalcFirstWS", null, null);

        assertEquals("{urn:test:calc}CalcService", data.get(SOAPWebServiceEOImpl.AttributesEnum.serviceName));
        // CalcPort is the first of the two ports in the WSDL.
        assertEquals("CalcPort", data.get(SOAPWebServiceEOImpl.AttributesEnum.port));
    }

    /** POSTs the SOAP web service in a sandbox and returns the data of the registered service. */
    private Map<Enum, Object> register(String id, String serviceName, String port) throws Exception {
        ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).setSandboxUsage(new SandboxUsage("test"));
        // The file is named after the id, so each test writes a separate WSDL. toUri gives the
        // file: URL stored as wsdlUrl.
        Path wsdl = Files.writeString(dir.resolve(id + ".wsdl"), WSDL);
        ApplicationModuleImpl am = new ApplicationModuleImpl();
        am.initRoot("SOAPWebServiceTest");
        SOAPWebServiceEOImpl row = new SOAPWebServiceEOImpl();
        row.initEntity(am.getDBTransaction(), true);
        row.setid(id);
        row.setwsdlUrl(wsdl.toUri().toString());
        row.setserviceName(serviceName);
        row.setport(port);

        SOAPWebServiceEOImplProvider provider = new SOAPWebServiceEOImplProvider(row);
        // The data map is read only after all four calls have run.
        provider.postDataProvider(1, new ArrayList(), new HashMap<String, Object>());
        provider.lockDataProvider();
        provider.commitDataProvider(ProgrammaticEntityImpl.CommitActionType.COMMIT);
        provider.afterCommit(null);
        // The result is keyed by SOAPWebServiceEOImpl.AttributesEnum values, which the assertions
        // look up.
        return provider.getDataProviderForResource();
    }
}
