/*
 * Returns the updateable business editor catalog as a DOM document, taken from a mutable metadata
 * object in the current MDS session.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.util;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;

import org.w3c.dom.Document;

public final class MDSUtil {

    private MDSUtil() {
        super();
    }

    /**
     * Reads the catalog path from BusinessEditorSettings, resolves it to a reference in the
     * current ADFContext's MDS session, and returns the Document of the mutable metadata object.
     * Any exception, such as one raised when there is no current context, is rethrown unchanged.
     */
    public static Document getUpdateableCatalogDocument() throws Exception {
        Document catalogDoc = null;
        try {

            final MDSSession session =
              ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject());

            MOReference moRef =
                session.getMOReference(BusinessEditorSettings.getInstance().getUpdateableCatalogXml());
            MetadataObject mo = session.getMutableMO(moRef);
            catalogDoc = mo.getDocument();
        } catch (Exception e) {
            throw e;
        }

        return catalogDoc;
    }
}
