/*
 * Stages one new lookup row: execute copies the type, code, meaning, description, sequence,
 * enabled flag and active dates from a LookupEOImpl into the edit lookups row set of the session's
 * lookup manager. The row stays pending until the base class commits or rolls back that manager.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.entities.AdfEditLookupEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.jbo.AttributeList;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class CreateLookupCommand extends BaseLookupCommand {

    private final LookupEOImpl lookup;

    public CreateLookupCommand(LookupEOImpl lookup) {
        super(lookup);
        this.lookup = lookup;
    }

    public void execute() {
        // Type and code are passed to createAndInitRow so they are set as the row is created; the
        // other attributes are set afterward.
        AttributeList attrs = new NameValuePairs();
        attrs.setAttribute("LookupType", lookup.getLookupType());
        attrs.setAttribute("LookupCode", lookup.getLookupCode());
        LookupManagerImpl am = LookupManagerUtil.getLookupManager(lookup.getDBTransaction().getSession());
        RowSet lookups = am.getAdfEditLookups();
        Row lookupRow = lookups.createAndInitRow(attrs);
        lookupRow.setAttribute(AdfEditLookupEOImpl.AttributesEnum.Meaning.name(), lookup.getMeaning());
        lookupRow.setAttribute(AdfEditLookupEOImpl.AttributesEnum.Description.name(), lookup.getDescription());
        lookupRow.setAttribute(AdfEditLookupEOImpl.AttributesEnum.DisplaySequence.name(), lookup.getDisplaySequence());
        // The boolean is stored as a flag string: true becomes "Y", false becomes "N".
        lookupRow.setAttribute(AdfEditLookupEOImpl.AttributesEnum.EnabledFlag.name(), lookup.getEnabled() ? "Y" : "N");
        lookupRow.setAttribute(AdfEditLookupEOImpl.AttributesEnum.StartDateActive.name(), lookup.getStartDateActive());
        lookupRow.setAttribute(AdfEditLookupEOImpl.AttributesEnum.EndDateActive.name(), lookup.getEndDateActive());
    }

}
