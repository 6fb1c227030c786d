/*
 * Builds a new entity association and a matching view link between a source view definition and a
 * destination view and entity definition, then registers both with the session. execute first
 * resolves the four definitions. It then creates the association, whose name is found by probing
 * for one that is free. Last, it derives the view link name from the association name, so these
 * three steps must run in this order. Both new objects are reported as changed, and getAssociation
 * and getViewLink return null until execute has run.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.common;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

/**
 * Command to create an association and viewlink pair.
 */
public final class CreateAssocAndViewLinkCommand
  extends BaseCommand
  implements RelationshipConstants 
{
    private final String associationName;
    private final String dstEntityDefFullName;
    private final String dstViewDefFullName;
    private final String srcViewDefFullName;
    private final String sourceAccessorName;
    private final String destinationAccessorName;
    /**
     * Drives both association ends in parallel: entry i gives the source key attribute and the
     * destination foreign-key attribute, so the two attribute lists have the same length and
     * order.
     */
    private final List<KeyAttrInfo> keyAttrInfos;
    private final oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality cardinality;
    private ViewDefImpl srcViewDef;
    private EntityDefImpl srcEntityDef;
    private EntityDefImpl dstEntityDef;
    private ViewDefImpl dstViewDef;
    private EntityAssociation entityAssoc;
    private ViewLinkDefImpl viewLinkDef;
    private boolean setPayloadHint;
    /**
     * Joins the source and destination logical names in a generated association name; for example
     * "Order" and "Line" give the base "OrderToLine" before objectApiName is applied.
     */
    private static final String RELATIONSHIP_TO = "To";

    public CreateAssocAndViewLinkCommand(BaseRESTApiEntityImpl baseObject, String dstEntityDefFullName, String dstViewDefFullName, String srcViewDefFullName, String sourceAccessorName, String destinationAccessorName, List<KeyAttrInfo> keyAttrInfos)
    {
      // Passes a null association name, so a name is generated, and uses OneToMany cardinality
      // with the payload hint turned on.
      this(baseObject, null, dstEntityDefFullName, dstViewDefFullName, srcViewDefFullName, sourceAccessorName, destinationAccessorName, keyAttrInfos, oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany, true);
    }
    
    public CreateAssocAndViewLinkCommand(BaseRESTApiEntityImpl baseObject, String dstEntityDefFullName, String dstViewDefFullName, String srcViewDefFullName, String sourceAccessorName, String destinationAccessorName, List<KeyAttrInfo> keyAttrInfos, boolean setPayloadHint)
    {
      // Same as the shorter constructor, except that the caller decides whether the destination
      // view link end gets the payload hint.
      this(baseObject, null, dstEntityDefFullName, dstViewDefFullName, srcViewDefFullName, sourceAccessorName, destinationAccessorName, keyAttrInfos, oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany, setPayloadHint);
    }

    public CreateAssocAndViewLinkCommand(BaseRESTApiEntityImpl baseObject, String associationName, String dstEntityDefFullName, String dstViewDefFullName, String srcViewDefFullName, String sourceAccessorName, String destinationAccessorName, List<KeyAttrInfo> keyAttrInfos, oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality cardinality,
            boolean setPayloadHint)
    {
      super(baseObject);

      this.associationName = associationName;
      this.dstEntityDefFullName = dstEntityDefFullName;
      this.dstViewDefFullName = dstViewDefFullName;
      this.srcViewDefFullName = srcViewDefFullName;
      this.sourceAccessorName = sourceAccessorName;
      this.destinationAccessorName = destinationAccessorName;
      this.keyAttrInfos = keyAttrInfos;
      this.cardinality = cardinality;
      this.setPayloadHint = setPayloadHint;
    }

    @Override
    public void execute()
    {
      // Definitions must be resolved first, because the association name is generated from the
      // source and destination view definitions and each end needs its owner; the view link reads
      // the association's name and scope.
      ensureDefinitions();
      createEntityAssociation();
      createViewLink();

      addChangedObject(entityAssoc);
      addChangedObject(viewLinkDef);
    }
    
    private void ensureDefinitions()
    {
      dstEntityDef = EntityDefImpl.findDefObjectWithCustomizer(dstEntityDefFullName);
      dstViewDef = ViewDefImpl.findDefObjectWithCustomizer(dstViewDefFullName);
      
      // The source view definition is looked up by its name without the "persdef." prefix
      srcViewDef = ViewDefImpl.findDefObjectWithCustomizer(noPersDef(srcViewDefFullName));
      // The source entity is resolved from the full name as given, including any "persdef."
      // prefix, unlike the source view lookup above.
      srcEntityDef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(srcViewDefFullName);
    }

    public EntityAssociation getAssociation()
    {
      return entityAssoc;
    }

    public ViewLinkDefImpl getViewLink()
    {
      return viewLinkDef;
    }

    private void createEntityAssociation()
    {
      // The name is left null here; the full name is assigned in the next steps.
      entityAssoc = new EntityAssociation(getDefStorageScope(), null);
      // The conditional passes associationName through unchanged, so a null value makes
      // defNameForNewAssociation generate a name.
      String entityAssocFullName = defNameForNewAssociation((associationName != null) ? associationName : null);
      entityAssoc.setFullName(entityAssocFullName);
      createAssociationSourceEnd(entityAssoc);
      createAssociationDestinationEnd(entityAssoc);
      // Registration happens only after both ends are filled in.
      entityAssoc.registerSessionDefObject();
    }

    private void createAssociationSourceEnd(EntityAssociation entityAssoc)
    {
      AssociationEnd sourceEnd = entityAssoc.getSourceEnd();
      sourceEnd.setSource(true);
      sourceEnd.setName(sourceAccessorName);
      sourceEnd.setOwner(srcEntityDef);
      sourceEnd.setCardinality(cardinality.getSourceCardinality());
      sourceEnd.setAttributeNames(getAssocSourceEndAttributes());
      // The effective-dated flag is copied from the owning entity and is only ever set to true,
      // never cleared.
      if(srcEntityDef.isEffectiveDated()){
          sourceEnd.setEffectiveDated(true);
      }

    }

    private void createAssociationDestinationEnd(EntityAssociation entityAssoc)
    {
      AssociationEnd destEnd = entityAssoc.getDestinationEnd();
      destEnd.setName(destinationAccessorName);
      destEnd.setOwner(dstEntityDef);
      destEnd.setCardinality(cardinality.getDestinationCardinality());
      destEnd.setAttributeNames(getAssocDestEndAttributes());
      if(dstEntityDef.isEffectiveDated()){
          destEnd.setEffectiveDated(true);
      }
      
    }

    private void createViewLink()
    {
      // The view link shares the association's name but moves it to another package; for example
      // "p.assocs.OrderToLine" becomes "p.links.OrderToLine", where p is the default package.
      String viewLinkDefName = defNameForNewViewLinkFromAssociation(entityAssoc.getFullName());
      String shortViewLinkDefName = JboNameUtil.getLastPartOfName(viewLinkDefName);
      // The constructor takes the association's definition scope and the short name, and the full
      // name is set separately afterwards.
      viewLinkDef = new ViewLinkDefImpl(entityAssoc.getDefScope(), shortViewLinkDefName);
      viewLinkDef.setFullName(viewLinkDefName);
      viewLinkDef.setBaseAssociationName(entityAssoc.getFullName());
      createViewLinkSourceEnd(viewLinkDef);
      createViewLinkDestinationEnd(viewLinkDef);
      viewLinkDef.registerSessionDefObject();
    }

    /**
     * Unlike the association ends, the view link ends carry no attribute names; they are tied to
     * keys only through the base association name.
     */
    private void createViewLinkSourceEnd(ViewLinkDefImpl viewLinkDef)
    {
      AssociationEnd sourceEnd = viewLinkDef.getSourceEnd();
      sourceEnd.setSource(true);
      sourceEnd.setName(sourceAccessorName);
      sourceEnd.setOwner(srcViewDef);
      sourceEnd.setCardinality(cardinality.getSourceCardinality());
    }

    private static String noPersDef(String fullDefName) 
    {
      // Strips the 8-character prefix, so "persdef.X" becomes "X"; names without the prefix are
      // returned unchanged.
      if(fullDefName.startsWith("persdef.")) 
      {
        fullDefName =fullDefName.substring(8);
      }

      return fullDefName;
    }

    private void createViewLinkDestinationEnd(ViewLinkDefImpl viewLinkDef)
    {
      AssociationEnd destEnd = viewLinkDef.getDestinationEnd();
      destEnd.setName(destinationAccessorName);
      destEnd.setOwner(dstViewDef);
      destEnd.setCardinality(cardinality.getDestinationCardinality());
      // The PAYLOADHINT property is set only on the destination end.
      if (setPayloadHint)
        destEnd.setProperty("PAYLOADHINT", "Show");
    }

    private String defNameForNewViewLinkFromAssociation(String adFullName)
    {
      // String.replace swaps every occurrence of "<pkg>.assocs." for "<pkg>.links."; association
      // names built by defNameForNewAssociation always start with that segment.
      return adFullName.replace(BusinessEditorSettings.getInstance().getDefaultPackageName() + "." + "assocs" + ".", BusinessEditorSettings.getInstance().getDefaultPackageName() + "." + "links" + ".");
    }

    private String defNameForNewAssociation(String assocNameBase)
    {
      if (assocNameBase == null)
      {
        // Without an explicit name, the base comes from the logical names of the two view
        // definitions and is then normalized by objectApiName.
        String srcShortName = BusinessObjectNameUtil.getLogicalObjectName(srcViewDef);
        String dstShortName = BusinessObjectNameUtil.getLogicalObjectName(dstViewDef);
        assocNameBase = srcShortName + RELATIONSHIP_TO + dstShortName;
        assocNameBase = Helper.objectApiName(assocNameBase);
      }
      String basePkg = BusinessEditorSettings.getInstance().getDefaultPackageName() + "." + "assocs" + ".";
      String candidateName = basePkg + assocNameBase;
      try
      {
        // The first candidate has no number, and an explicit name is used as given; for example,
        // if "p.assocs.OrderToLine" exists, the next candidate is objectApiName("OrderToLine1"),
        // then "OrderToLine2", and so on.
        int counter = 0;
        // Try numbered names until the lookup fails with NoDefException, i.e. the name is free
        while (true)
        {
          EntityAssociation.findDefObject(candidateName);
          candidateName = basePkg + Helper.objectApiName(assocNameBase + (++counter));
        }
      }
      catch (NoDefException nde)
      {
        return candidateName;
      }
    }

    private ArrayList<String> getAssocSourceEndAttributes()
    {
      ArrayList<String> attrNames = new ArrayList<String>(keyAttrInfos.size());
      for (KeyAttrInfo attr : keyAttrInfos)
      {
        // Each key name is looked up as a view attribute on the source view, and that view
        // attribute's underlying entity attribute name is used, because association ends refer to
        // entity attributes.
        attrNames.add(((ViewAttributeDefImpl)srcViewDef.findAttributeDef(attr.getName())).getEntityAttributeDef().getName());
      }

      return attrNames;
    }

    private ArrayList<String> getAssocDestEndAttributes()
    {
      ArrayList<String> attrNames = new ArrayList<String>(keyAttrInfos.size());
      // The destination end uses the foreign-key attribute names as they are, with no lookup.
      for (KeyAttrInfo info : keyAttrInfos)
        attrNames.add(info.getFkAttrName());

      return attrNames;
    }
}
