/*
 * Appends a ViewLink element in the adfmcatalog namespace to the root element of the updateable
 * catalog document to describe a relationship. The element copies the relationship's apiName,
 * name, source and target object api names and cardinality, and takes its fullName from the shared
 * command context. Many-to-many relationships also get the intersection object and a second view
 * link full name, read from the same context. Any failure while building the element is rethrown
 * as a JboException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.relationship.Relationship;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.BaseRelationshipCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MDSUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.jbo.JboException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Command responsible for creating the corresponding sub node to the {@code Catalog.xml}.
 */
public class AddRelationshipToCatalogCommand extends BaseRelationshipCommand implements RelationshipConstants {

  /**
   * Kept as the concrete entity type so the typed getters for name, endpoints, cardinality and
   * intersection object are available when building the element.
   */
  private final RelationshipEOImpl rel;

  public AddRelationshipToCatalogCommand(RelationshipEOImpl rel, Map commandContext) {
    super(rel, commandContext);
    this.rel = rel;
  }

  @Override
  public void execute() {
      try {
          // The root element of this document is the parent that receives the new ViewLink entry.
          Document doc = MDSUtil.getUpdateableCatalogDocument();
          Element definitionsElement = doc.getDocumentElement();
          Element newVoElement =
          doc.createElementNS("http://xmlns.oracle.com/adfmcatalog", "ViewLink");
          newVoElement.setAttributeNS(null, RelationshipEOImpl.AttributesEnum.apiName.name(), rel.getapiName());
          newVoElement.setAttributeNS(null, RelationshipEOImpl.AttributesEnum.name.name(), rel.getname());
          // The full name is not on the entity but in the context map under "viewLinkFullName", so
          // an earlier step must have put it there; if it is absent, null is passed as the
          // attribute value.
          newVoElement.setAttributeNS(null, "fullName", (String)commandContext.get("viewLinkFullName"));

          newVoElement.setAttributeNS(null, RelationshipEOImpl.AttributesEnum.sourceObjectApiName.name(), rel.getsourceObjectApiName());
          newVoElement.setAttributeNS(null, RelationshipEOImpl.AttributesEnum.targetObjectApiName.name(), rel.gettargetObjectApiName());
          newVoElement.setAttributeNS(null, RelationshipEOImpl.AttributesEnum.cardinality.name(), rel.getcardinality());
          // Only the ManyToMany cardinality name matches here; for any other value the
          // intersection and second view link attributes are left off the element.
          if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name().equals(rel.getcardinality())) {
            newVoElement.setAttributeNS(null, "intersectionObjectApiName", rel.getintersectionObject());
            newVoElement.setAttributeNS(null, Relationship.Property.secondViewLinkFullName.name(),
                                        (String)commandContext.get("viewLinkFullName2"));
          }
          // The element goes in as the last child of the root, after any existing entries.
          definitionsElement.appendChild(newVoElement);
      } catch (Exception e) {
        // Checked and unchecked failures alike, including a missing catalog document, reach the
        // caller as a JboException.
        throw new JboException(e);
      }
  }

}
