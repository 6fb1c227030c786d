/*
 * Removes a business object's entry from the catalog, by the full name read from the object when
 * the command is built rather than when it runs.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;

class DeleteObjectFromCatalogCmd extends BaseCommand {
    private final String voDefFullName;

    DeleteObjectFromCatalogCmd(final BusinessObjectEOImpl bo) {
        super(bo);
        voDefFullName = bo.getfullName();
    }

    public void execute() {
        BusinessObjectUtil.removeObjectFromCatalog(voDefFullName);
    }
}
