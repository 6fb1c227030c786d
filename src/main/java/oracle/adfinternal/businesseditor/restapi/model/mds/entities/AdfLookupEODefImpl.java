/*
 * Entity definition that, after normal creation, sets its source to the lookups table name
 * configured for reading in BusinessEditorSettings, if one is set.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.entities;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.jbo.server.EntityDefImpl;

public class AdfLookupEODefImpl extends EntityDefImpl {
    @Override
    protected void createDef() {
        super.createDef();
        if (BusinessEditorSettings.getInstance().getLookupsTableNameForReading() != null) {
            setSource(BusinessEditorSettings.getInstance().getLookupsTableNameForReading());
        }
    }
}
