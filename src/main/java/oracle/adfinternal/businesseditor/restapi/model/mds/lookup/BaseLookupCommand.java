/*
 * Gives lookup commands their shared finish: commit and rollback each end and release the lookup
 * manager tied to the entity's DB transaction session, and lock does nothing. Subclasses only
 * supply execute, which stages rows in that same manager.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import oracle.adfinternal.businesseditor.restapi.model.Command;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.jbo.server.ProgrammaticEntityImpl;

abstract class BaseLookupCommand implements Command {
    private final ProgrammaticEntityImpl eoImpl;

    public BaseLookupCommand(ProgrammaticEntityImpl eoImpl) {
        this.eoImpl = eoImpl;
    }

    public void lock() {
    }

    public void commit() {
        LookupManagerUtil.commitAndReleaseLookupManager(eoImpl.getDBTransaction().getSession());
    }

    public void rollback() {
        LookupManagerUtil.rollbackAndReleaseLookupManager(eoImpl.getDBTransaction().getSession());
    }

}
