/* Stand-in for the Oracle web services model (oracle.webservices.model): the services of a WSDL 1.1 document,
 * read with the JDK's XML parser from the document's URL (services, their ports, and the operations of each
 * port's binding). */
package oracle.webservices.model;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Model {
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

    private final Map<QName, Service> mServices = new LinkedHashMap<QName, Service>();

    /** Reads the WSDL document at the URL. */
    public Model(URL wsdl) throws Exception {
        Element definitions = parse(wsdl).getDocumentElement();
        if (!WSDL_NS.equals(definitions.getNamespaceURI()) || !"definitions".equals(definitions.getLocalName())) {
            throw new IllegalArgumentException(wsdl + " is not a WSDL 1.1 document");
        }
        String targetNamespace = definitions.getAttribute("targetNamespace");
        Map<String, List<String>> portTypeOperations = new HashMap<String, List<String>>();
        for (Element portType : children(definitions, "portType")) {
            List<String> operations = new ArrayList<String>();
            for (Element operation : children(portType, "operation")) {
                operations.add(operation.getAttribute("name"));
            }
            portTypeOperations.put(portType.getAttribute("name"), operations);
        }
        Map<String, List<String>> bindingOperations = new HashMap<String, List<String>>();
        for (Element binding : children(definitions, "binding")) {
            List<String> operations = portTypeOperations.get(localPart(binding.getAttribute("type")));
            bindingOperations.put(binding.getAttribute("name"),
                                  operations != null ? operations : new ArrayList<String>());
        }
        for (Element service : children(definitions, "service")) {
            List<Port> ports = new ArrayList<Port>();
            for (Element port : children(service, "port")) {
                List<String> operations = bindingOperations.get(localPart(port.getAttribute("binding")));
                ports.add(new Port(new QName(targetNamespace, port.getAttribute("name")),
                                   operations != null ? operations : new ArrayList<String>()));
            }
            QName name = new QName(targetNamespace, service.getAttribute("name"));
            mServices.put(name, new Service(name, ports));
        }
    }

    /** The service of the name, or null. */
    public Service getService(QName name) {
        return mServices.get(name);
    }

    /** The services in WSDL order. */
    public List<Service> getServices() {
        return new ArrayList<Service>(mServices.values());
    }

    private static Document parse(URL wsdl) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        try (InputStream in = wsdl.openStream()) {
            return factory.newDocumentBuilder().parse(in, wsdl.toExternalForm());
        }
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && WSDL_NS.equals(node.getNamespaceURI())
                && localName.equals(node.getLocalName())) {
                list.add((Element)node);
            }
        }
        return list;
    }

    private static String localPart(String prefixedName) {
        return prefixedName.substring(prefixedName.indexOf(':') + 1);
    }
}
