/*
 * Appends a new ViewObject entry, in the adfmcatalog namespace, as the last child of the root
 * element of the catalog document that MDSUtil returns. The entry marks the object as custom and
 * published, and copies its names, parent and tags from the business object that BaseCommand
 * holds. Any failure while building the entry is rethrown as a JboException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MDSUtil;
import oracle.jbo.JboException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AddObjectToCatalogCommand
    extends BaseCommand {
    /**
     * Written as the entry's fullName attribute, which the business object itself does not supply.
     */
    private final String voDefFullName;

    /**
     * Package-private, so only code in this package can create the command.
     */
    AddObjectToCatalogCommand(BusinessObjectEOImpl bo, String voDefFullName) {
        super(bo);
        this.voDefFullName = voDefFullName;
    }

    @Override
    public void execute() {
        try {
            // The cast sits inside the try, so a base object of another type ends up wrapped in a
            // JboException.
            BusinessObjectEOImpl bo = (BusinessObjectEOImpl) baseObject;

            Document doc = MDSUtil.getUpdateableCatalogDocument();
            Element definitionsElement = doc.getDocumentElement();

            Element newVoElement =
                doc.createElementNS("http://xmlns.oracle.com/adfmcatalog", "ViewObject");
            newVoElement.setAttributeNS(null, "fullName", voDefFullName);
            newVoElement.setAttributeNS(null, "publishToBusinessEditor", "true");
            newVoElement.setAttributeNS(null, "publishedAsREST", "true");
            newVoElement.setAttributeNS(null, "customFlag", "true");
            newVoElement.setAttributeNS(null, "name", bo.getname());
            newVoElement.setAttributeNS(null, "apiName", bo.getapiName());
            // Parent and tags are optional: when null, the attribute is left out rather than
            // written as empty.
            if (bo.getparentBusinessObject() != null) {
                newVoElement.setAttributeNS(null, "parentBusinessObject",
                                            bo.getparentBusinessObject());
            }
            if (bo.gettags() != null) {
                newVoElement.setAttributeNS(null, "tags", bo.gettags());
            }

            // Nothing here looks for an entry with the same fullName, so running execute twice
            // appends two elements.
            definitionsElement.appendChild(newVoElement);
        } catch (Exception e) {
            throw new JboException(e);
        }
    }
}
