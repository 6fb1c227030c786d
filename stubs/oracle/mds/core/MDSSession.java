/* Stand-in for Oracle MDS (oracle.mds.core): a session on the one in-memory metadata store. A document is
 * read once from the classpath resource of its path; changes made to it stay in memory. The session also
 * carries the sandbox of the request. */
package oracle.mds.core;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mds.sandbox.SandboxUsage;

import org.w3c.dom.Document;

public class MDSSession {
    private static final Map<String, Document> DOCUMENTS = new ConcurrentHashMap<String, Document>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(DOCUMENTS);
    }

    private SandboxUsage mSandboxUsage;

    public MOReference getMOReference(String path) {
        return new MOReference(path);
    }

    public MetadataObject getMutableMO(MOReference ref) throws Exception {
        return new MetadataObject(ref, getDocument(ref.getAbsoluteName()));
    }

    public MetadataObject getMetadataObject(String path) throws Exception {
        return getMutableMO(getMOReference(path));
    }

    static synchronized Document getDocument(String path) throws Exception {
        Document doc = DOCUMENTS.get(path);
        if (doc == null) {
            InputStream in = MDSSession.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
            if (in == null) {
                throw new IllegalArgumentException("Metadata document not found: " + path);
            }
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                doc = factory.newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
            DOCUMENTS.put(path, doc);
        }
        return doc;
    }

    public SandboxUsage getSandboxUsage() {
        return mSandboxUsage;
    }

    public void setSandboxUsage(SandboxUsage sandboxUsage) {
        mSandboxUsage = sandboxUsage;
    }

    /** Stores the document at the path: a new document, or one replacing the stored one. */
    public void createMetadataObject(String path, Document document) {
        DOCUMENTS.put(path, document);
    }

    /** Removes the document stored at the path, if any. */
    public void deleteMetadataObject(String path) {
        DOCUMENTS.remove(path);
    }

    /** The document of the reference, as read (the same one getMutableMO changes). */
    public MetadataObject getMetadataObject(MOReference ref) throws Exception {
        return getMutableMO(ref);
    }

    /**
     * The absolute paths of the documents of the store, sorted: the XML documents read or stored, and the
     * documents of the definitions kept in the definitions store (those written in this session too).
     */
    public java.util.SortedSet<String> listDocumentPaths() {
        java.util.SortedSet<String> paths = new java.util.TreeSet<String>();
        for (String path : DOCUMENTS.keySet()) {
            paths.add(path.startsWith("/") ? path : "/" + path);
        }
        paths.addAll(oracle.jbo.server.MetaObjectManager.getDocumentPaths());
        return paths;
    }
}
