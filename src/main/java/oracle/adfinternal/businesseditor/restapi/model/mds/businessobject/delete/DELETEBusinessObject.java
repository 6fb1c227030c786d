/*
 * Deletes a custom business object by bundling its cleanup commands into one macro command. The
 * constructor first collects the full names of the object's child customizable view objects. It
 * passes them, with the object's full name and custom flag, to the removal check, and adds
 * commands only if that check returns normally. The order is resource ids, REST web service,
 * catalog entry, row operations, parent relationship, then object definitions.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.ObjectOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;

public final class DELETEBusinessObject extends BaseMacroCommand {
    private final BusinessObjectEOImpl bo;
    private OperationContext context;

    public DELETEBusinessObject (final BusinessObjectEOImpl bo) {
        this.bo = bo;

        ArrayList<String> childObjects = new ArrayList<String>();
        List<Map> childObjectsMap = BusinessObjectUtil.getChildCustomizableViewObjectMapForParent(bo.getapiName());
        for (Map childObject : childObjectsMap) {
            // Each child map is read by the fullName attribute's enum name and cast to String, so
            // a map without that key adds null to the list.
            childObjects.add((String) childObject.get(BusinessObjectEOImpl.AttributesEnum.fullName.name()));
        }

        // throws an exception if it can't remove this object
        oracle.adfinternal.businesseditor.util.BusinessObjectUtil.checkCanRemoveCustomObject(bo.getfullName(),
                bo.getcustomFlag(), childObjects);

        initCommands();
    }

    private void initCommands () {
        add(new DeleteObjectResIdsCmd(bo));
        add(new DeleteRESTWebServiceCmd(bo));
        add(new DeleteObjectFromCatalogCmd(bo));
        add(new DeleteRowOperationsCmd(bo));
        add(new DeleteObjectFromParentCmd(bo));
        add(new DeleteObjectDefsCmd(bo));
    }

    @Override
    public OperationContext getOperationContext() {
        // The remove context is built on the first call and cached, so later calls return the same
        // instance without rebuilding it from the object.
        if (context == null) {
            context = ObjectOperationContextFactory.createForRemove(bo);
        }

        return context;
    }
}
