/*
 * Updates a business object's entry in the updateable catalog XML document. It finds the first
 * ViewObject element whose fullName attribute equals the object's full name. It fills in
 * customFlag, name and apiName from the object, but only where the element lacks them. It then
 * applies tags and parentBusinessObject from the changed-attribute map: a non-empty value sets the
 * attribute, and a null or empty value removes it. Any exception is rethrown as a JboException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.put;

import java.util.Map;
import java.util.Set;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MDSUtil;
import oracle.jbo.JboException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateObjectToCatalogCommand extends BaseCommand {
    /**
     * Keys are attribute names. Only tags and parentBusinessObject are read, and their values are
     * cast to String, so a non-String value throws and is wrapped as a JboException.
     */
    private final Map changedAttributeMap;

    public UpdateObjectToCatalogCommand(BusinessObjectEOImpl bo, Map changedAttributeMap) {
        super(bo);
        this.changedAttributeMap = changedAttributeMap;

    }

    public void execute() {
        BusinessObjectEOImpl bo = (BusinessObjectEOImpl)baseObject;
        String voDefFullName = bo.getfullName();
        try {
            Document doc = MDSUtil.getUpdateableCatalogDocument();
            Element definitionsElement = doc.getDocumentElement();
            NodeList nodeList = definitionsElement.getElementsByTagName("ViewObject");
            if (nodeList != null) {
                // If no element matches, the loop ends without changing the document and without
                // raising an error.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element elem = (Element)nodeList.item(i);
                    // Matching stops at the first element with this fullName, because every branch
                    // below returns, so any later duplicate entries stay unchanged.
                    if (voDefFullName.equals(elem.getAttribute(BusinessObjectEOImpl.AttributesEnum.fullName.name()))) {
                        // if catalog customization for name and customFlag exist, then use
                        // otherwise set database value to name and customFlag
                        if (!elem.hasAttribute("customFlag")) {
                            // The boolean is stored as the text true or false.
                            elem.setAttributeNS(null, "customFlag", (bo.getcustomFlag()) ? "true" : "false");
                        }
                        if (!elem.hasAttribute("name")) {
                            elem.setAttributeNS(null, "name", bo.getname());
                        }
                        if (!elem.hasAttribute("apiName")) {
                            elem.setAttributeNS(null, "apiName", bo.getapiName());
                        }
                        // Even with no changes, the missing defaults set above are kept before
                        // returning.
                        if (changedAttributeMap == null || changedAttributeMap.isEmpty()) {
                            return;
                        }
                        Set keySet = changedAttributeMap.keySet();
                        // A key that is present but mapped to an empty string, such as tags mapped
                        // to "", clears the attribute. An absent key leaves the attribute as it
                        // is.
                        if (keySet.contains("tags")) {
                            String tags = (String)changedAttributeMap.get("tags");
                            if (tags != null && !tags.isEmpty()) {
                                elem.setAttributeNS(null, "tags", tags);
                            } else {
                                if (elem.hasAttributeNS(null, "tags")) {
                                    elem.removeAttributeNS(null, "tags");
                                }
                            }
                        }
                        if (keySet.contains("parentBusinessObject")) {
                            String pbo = (String)changedAttributeMap.get("parentBusinessObject");
                            if (pbo != null && !pbo.isEmpty()) {
                                elem.setAttributeNS(null, "parentBusinessObject", pbo);
                            } else {
                                if (elem.hasAttributeNS(null, "parentBusinessObject")) {
                                    elem.removeAttributeNS(null, "parentBusinessObject");
                                }
                            }
                            return;
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Checked DOM or MDS errors and runtime errors alike come out as a JboException
            // wrapping the original.
            throw new JboException(e);
        }
    }

}
