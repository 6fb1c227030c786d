/*
 * Resolves, for a child view definition name and one of its view link accessor attributes, the
 * destination association end of the view link behind that accessor.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.resources.util;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

public class ResourcesUtil
{
    public static AssociationEnd getDestinationEndOfChildBO(String childBOVODefName, String viewLinkAccessorName)
    {
        ViewDefImpl childBOViewDef = ViewDefImpl.findDefObject(childBOVODefName);
        AttributeDef viewLinkAttr = childBOViewDef.findAttributeDef(viewLinkAccessorName);
        // The found attribute is cast to ViewAttributeDefImpl before the view link lookup, so an
        // attribute of another class fails here with ClassCastException.
        ViewLinkDefImpl viewLink = childBOViewDef.findViewLinkDefImpl((ViewAttributeDefImpl) viewLinkAttr);
        return viewLink.getDestinationEnd();
    }
    
}
