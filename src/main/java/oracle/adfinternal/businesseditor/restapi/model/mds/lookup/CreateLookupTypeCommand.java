/*
 * Stages one new lookup type row from a LookupTypeEOImpl in the session's lookup manager, kept
 * pending until the base class commits or rolls back.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupTypeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class CreateLookupTypeCommand extends BaseLookupCommand {

    private final LookupTypeEOImpl lookupType;

    public CreateLookupTypeCommand(LookupTypeEOImpl lookupType) {
        super(lookupType);
        this.lookupType = lookupType;
    }

    public void execute() {
        LookupManagerImpl am = LookupManagerUtil.getLookupManager(lookupType.getDBTransaction().getSession());
        RowSet lookupTypes = am.getAdfEditLookupTypes();
        // Unlike lookup creation, the row starts blank via createRow, and LookupType, Meaning and
        // Description are all set after it exists, using LookupTypeEOImpl's attribute names.
        Row row = lookupTypes.createRow();
        row.setAttribute(LookupTypeEOImpl.AttributesEnum.LookupType.name(), lookupType.getLookupType());
        row.setAttribute(LookupTypeEOImpl.AttributesEnum.Meaning.name(), lookupType.getMeaning());
        row.setAttribute(LookupTypeEOImpl.AttributesEnum.Description.name(), lookupType.getDescription());
    }

}
