/*
 * Builds the list of relationships from the ViewLink elements of the updateable catalog document
 * held in the current MDS session. getRelationships gets the namespaced ViewLink elements from
 * getViewLinkElementsFromAdfmCatalog and turns each element's attributes into a Relationship.
 * Many-to-many entries get an intersection object and a second view link name. All other entries
 * become reference relationships that carry their cardinality. A bad entry is skipped, and logged
 * when severe logging is on, while a failure to reach the document ends the whole call with a
 * JboException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.restapi.model.relationship.Relationship;
import oracle.adf.businesseditor.restapi.model.relationship.Relationship.Property;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.RelationshipType;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipsSupplier;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.jbo.JboException;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 Returns list of viewlinks from adfm-catalog.
 */
public class CustomRelationshipSupplier implements RelationshipsSupplier, RelationshipConstants {
  /**
   * Attribute names read from each ViewLink element; the cardinality value must spell a
   * Cardinality constant name exactly, since it goes through valueOf.
   */
  final private String NODE_NAME = "name";
  final private String NODE_APINAME = "apiName";
  final private String NODE_CARDINALITY = "cardinality";  //in <viewlink>
  final private String NODE_SOURCEOBJECTAPINAME = "sourceObjectApiName";
  final private String NODE_TARGETOBJECTAPINAME = "targetObjectApiName";
  final private String NODE_INTERSECTIONOBJECTAPINAME = "intersectionObjectApiName";

  public CustomRelationshipSupplier() {
    super();
  }

  /**
   Get all relationships
   */
  @Override
  public List<Relationship> getRelationships() {
    // Result list; it is returned empty when the catalog has no ViewLink elements or every entry
    // is skipped.
    List<Relationship> data = new ArrayList<Relationship>();
    //get all the viewlink list from adfm-catalog.xml
    //and create the list of relationships

    try {
      NodeList nl = getViewLinkElementsFromAdfmCatalog();

      for (int i = 0; i < nl.getLength(); i++) {
        NamedNodeMap node = nl.item(i).getAttributes();

        // Per-entry guard: a missing required attribute makes getNamedItem return null so getValue
        // throws, and an unknown cardinality makes valueOf throw; either way only this entry is
        // dropped and the loop goes on.
        try {
          //set the name
          String name = ((Attr) node.getNamedItem(NODE_NAME)).getValue();
          Cardinality cardinality = Cardinality.valueOf(((Attr) node.getNamedItem(NODE_CARDINALITY)).getValue());
          // fullName is optional; when it is absent the viewLinkFullName property below is set to
          // null.
          String vlFullName = (((Attr) node.getNamedItem("fullName")) != null) ? ((Attr) node.getNamedItem("fullName")).getValue() : null;

          Relationship rel = null;

          //handle many-to-many case
          if (Cardinality.ManyToMany == cardinality) {
            rel =
                new Relationship(name, ((Attr) node.getNamedItem(NODE_APINAME)).getValue(), ((Attr) node.getNamedItem(NODE_SOURCEOBJECTAPINAME)).getValue(),
                                 ((Attr) node.getNamedItem(NODE_TARGETOBJECTAPINAME)).getValue(),
                                 ((Attr) node.getNamedItem(NODE_INTERSECTIONOBJECTAPINAME)).getValue(), RelationshipType.ManyToMany);

            // The second view link name is read from an attribute named exactly like the Property
            // constant, and is null when absent.
            String vlFullName2 = (((Attr) node.getNamedItem(Property.secondViewLinkFullName.name())) != null) ? ((Attr) node.getNamedItem(Property.secondViewLinkFullName.name())).getValue() : null;

            rel.setProperty(Property.secondViewLinkFullName, vlFullName2);
          } else {
            rel =
                new Relationship(name, ((Attr) node.getNamedItem(NODE_APINAME)).getValue(), ((Attr) node.getNamedItem(NODE_SOURCEOBJECTAPINAME)).getValue(),
                                 ((Attr) node.getNamedItem(NODE_TARGETOBJECTAPINAME)).getValue(), cardinality, RelationshipType.Reference);
          }

          // Set after either branch, so every relationship, many-to-many or reference, carries its
          // view link full name.
          rel.setProperty(Property.viewLinkFullName, vlFullName);

          data.add(rel);
        } catch (Exception ex) {
          if (BusinessEditorLogger.isSevere()) {
            BusinessEditorLogger.severe("Invalid viewlink entry found in adfm-catalog.xml.  Entry: " + node.toString());
          }
        }
      }
    } catch (Exception e) {
      // Reached only by failures outside the per-entry guard, such as the session or document
      // lookup, so no partial list is returned then.
      throw new JboException(e);
    }

    return data;
  }

  /**
   * Takes the catalog path from BusinessEditorSettings, loads that metadata object through the
   * current ADF context's MDS session and returns its DOM's ViewLink elements in document order;
   * elements with that local name in other namespaces are not matched.
   */
  private NodeList getViewLinkElementsFromAdfmCatalog() throws Exception {
    MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
    String firstCatalogXML = BusinessEditorSettings.getInstance().getUpdateableCatalogXml();
    MOReference moRef = session.getMOReference(firstCatalogXML);
    MetadataObject mo = session.getMetadataObject(moRef);
    Document doc = mo.getDocument();

    return doc.getElementsByTagNameNS("http://xmlns.oracle.com/adfmcatalog", "ViewLink");
  }
}
