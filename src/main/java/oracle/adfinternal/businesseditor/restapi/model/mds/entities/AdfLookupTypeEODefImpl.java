/*
 * Entity definition that, after normal creation, sets its source to the lookup-types table name
 * configured for reading in BusinessEditorSettings, if one is configured.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.entities;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.jbo.server.EntityDefImpl;

public class AdfLookupTypeEODefImpl extends EntityDefImpl {
    @Override
    protected void createDef() {
        super.createDef();
        if (BusinessEditorSettings.getInstance().getLookupTypesTableNameForReading() != null) {
            setSource(BusinessEditorSettings.getInstance().getLookupTypesTableNameForReading());
        }
    }
}
