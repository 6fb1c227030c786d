/*
 * Removes the link between a child business object and its parent when the object names a parent.
 * It searches the child's view definition for the attribute whose view link's source maps to the
 * parent's API name. It then strips the matching accessor from the parent's view and primary
 * entity personalization definitions, and deletes the view link and its underlying entity
 * association. Objects with no parent, or with no matching link, are left unchanged.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

public class DeleteObjectFromParentCmd extends BaseCommand {
    private final BusinessObjectEOImpl bo;
    
    public DeleteObjectFromParentCmd(final BusinessObjectEOImpl bo) {
        super(bo);
        this.bo = bo;
    }

    public void execute() {
        if (bo.getparentBusinessObject() != null) {
            removeRelationship();
        }
    }

    private void removeRelationship () {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(bo.getfullName());
        AttributeDef[] attrDefs = vdef.getAttributeDefs();
        String parentBusinessObject = bo.getparentBusinessObject();
        for (AttributeDef attrDef : attrDefs) {
            // Only attributes of kind 2 are considered; each is resolved to its view link, whose
            // source owner's full name is converted to an API name and compared with the parent
            // value.
            if (attrDef.getAttributeKind() == 2) {
                ViewLinkDefImpl vlDef = vdef.findViewLinkDefImpl((ViewAttributeDefImpl)attrDef);
                String sourceObjectFullName = vlDef.getSourceOwner().getFullName();
                String sourceObjectApiName = BusinessObjectUtil.getBusinessObjectApiName(sourceObjectFullName);
                if (parentBusinessObject.equals(sourceObjectApiName)) {
                    // Found the attribute, this is the guy we want to remove the relationship for. need
                    // to remove view accessors from the parent object.
                    removeAccessorsFromParentObject(vlDef, sourceObjectFullName);

                    // The association is looked up from the view link's base association name
                    // before the view link is deleted, because that name is read off the link;
                    // only the first matching link is handled, then the method returns.
                    EntityAssociation assocDef =
                        EntityAssociation.findDefObject(vlDef.getBaseAssociationName());
                    vlDef.removeAndDelete();
                    assocDef.removeAndDelete();
                    return;
                }
            }
        }
    }

    private void removeAccessorsFromParentObject(ViewLinkDefImpl vlDef, String sourceObjectFullName) {
        // Remove view accessor metadata in parent usage and entity objects.
        String accessorName = vlDef.getDestinationEnd().getName();
        ViewDefImpl parentVdef = ViewDefImpl.findDefObjectWithCustomizer(sourceObjectFullName);
        PDefViewObject parentPdefVO = PDefUtil.findPDefViewObject(parentVdef);
        removeAccessor(parentPdefVO, accessorName);
        
        // Now load the parent entity object and delete the associated accessor.
        EntityDefImpl parentEdef =
            BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(sourceObjectFullName);
        PDefEntityObject parentPdefEO = PDefObjectBaseCommand.findOrCreatePDefEntityObject(parentEdef);
        removeAccessor(parentPdefEO, accessorName);        
    }

    private void removeAccessor(PDefRow pdefObject, String accessorName) {
        // The row is made editable before the attribute is removed, then re-resolved against its
        // definition; its XML contents are written before they are saved.
        pdefObject.setEditable(true);
        pdefObject.removeAttribute(accessorName);
        pdefObject.resolveDefObject();
        pdefObject.writeXMLContents();
        pdefObject.saveXMLContents();
    }

}
