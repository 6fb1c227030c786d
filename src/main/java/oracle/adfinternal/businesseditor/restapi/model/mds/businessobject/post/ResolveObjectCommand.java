/*
 * Resolves one entity definition and one view definition, both named at construction. Each execute
 * looks them up afresh through the customizer and calls resolveDefObject on the entity before the
 * view.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class ResolveObjectCommand extends BaseCommand {
    private final String eoDefFullName;
    private final String voDefFullName;
    /**
     * Set only by ensureDefinitions and replaced on every execute.
     */
    private EntityDefImpl edef;
    private ViewDefImpl vdef;

    public ResolveObjectCommand(BusinessObjectEOImpl bo, String eoDefFullName, String voDefFullName) {
        super(bo);
        this.eoDefFullName = eoDefFullName;
        this.voDefFullName = voDefFullName;
    }

    public void execute() {
        // The lookup must run first, because edef and vdef stay null until ensureDefinitions
        // assigns them.
        ensureDefinitions();
        edef.resolveDefObject();
        vdef.resolveDefObject();
    }

    private void ensureDefinitions() {
        // load the definitions through the customizer
        edef = (EntityDefImpl)EntityDefImpl.findDefObjectWithCustomizer(eoDefFullName);
        vdef = (ViewDefImpl)ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
    }
}
