/* Stand-in for Oracle MDS (oracle.mds.core): a metadata document held in the in-memory store. */
package oracle.mds.core;

import org.w3c.dom.Document;

public class MetadataObject {
    private final MOReference mReference;
    private final Document mDocument;

    MetadataObject(MOReference reference, Document document) {
        mReference = reference;
        mDocument = document;
    }

    public MOReference getReference() {
        return mReference;
    }

    public Document getDocument() {
        return mDocument;
    }
}
