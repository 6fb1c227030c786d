package oracle.adf.businesseditor.model.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.ide.net.URLFactory;
import oracle.mds.core.MDSSession;
import oracle.wsm.policy.schema.orawsp.OverridePropertyType;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Helpers for the REST data controls: the REST connections they call with the policies attached to them, and
 * the code samples of their methods' payloads, kept in MDS (an XML sample as its XML document, a JSON sample
 * as the text of a codeSample document).
 */
public final class ADFRestDCHelper {
    private static final String JSON_MODE = "JSON";
    private static final String CODE_SAMPLE_ELEMENT = "codeSample";

    private ADFRestDCHelper() {
    }

    /** The name of the REST connection the data control calls; null for no data control. */
    public static String getInternalConnectionName(RestURLDCDefinition dcDef) {
        return dcDef == null ? null : dcDef.getConnectionName();
    }

    /** Points the reference at the policy and adds an override property for each entry. */
    public static void preparePolicyRef(String policyURI, Map<String, String> overrides, PolicyReference policyRef) {
        policyRef.setURI(policyURI);
        for (Map.Entry<String, String> override : overrides.entrySet()) {
            OverridePropertyType property = new OverridePropertyType();
            property.setName(override.getKey());
            property.setValue(override.getValue());
            policyRef.getOverrideProperty().add(property);
        }
    }

    /** Binds the REST connection of the name, for the URL, with exactly these policies attached (replacing it). */
    public static void addPolicy(String connectionName, String url,
                                 List<PolicyReference> policyReferences) throws NamingException {
        RestConnection connection = new RestConnection(URLFactory.newURL(url), policyReferences);
        ADFContext.getCurrent().getSharedConnectionsContext().rebind(connectionName, connection);
    }

    /** The MDS path of a code sample of the REST data control's method of the HTTP method, in mode JSON or XML. */
    public static String getSchemaMdsPath(String restId, String httpMethod, String mode, String fileName) {
        String root = BusinessEditorSettings.getInstance().getDefaultPackageName().replace('.', '/');
        return "/" + root + "/restsamples/" + restId + "/" + httpMethod + "/" + mode.toLowerCase() + "/" + fileName;
    }

    /** The text of the code sample stored at the MDS path; an error when there is none. */
    public static String getSchemaDocumentFromMDS(String mdsPath, String mode) throws Exception {
        MDSSession session = getMDSSession();
        Document document = session.getMutableMO(session.getMOReference(mdsPath)).getDocument();
        if (JSON_MODE.equals(mode)) {
            return document.getDocumentElement().getTextContent();
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter text = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(text));
        return text.toString();
    }

    /** Stores the code sample at the MDS path; an XML sample must be an XML document. */
    public static void saveSchemaDocumentToMDS(String mdsPath, String mode, String sample) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document;
        if (JSON_MODE.equals(mode)) {
            document = builder.newDocument();
            Element root = document.createElement(CODE_SAMPLE_ELEMENT);
            root.setTextContent(sample);
            document.appendChild(root);
        } else {
            document = builder.parse(new InputSource(new StringReader(sample)));
        }
        getMDSSession().createMetadataObject(mdsPath, document);
    }

    /** Removes the code sample stored at the MDS path, if any. */
    public static void removeSchemaDocumentFromMDS(String mdsPath) {
        getMDSSession().deleteMetadataObject(mdsPath);
    }

    private static MDSSession getMDSSession() {
        return (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
    }
}
