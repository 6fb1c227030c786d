/* Stand-in for Oracle MDS (oracle.mds.query): a query of the metadata documents of a session's store (those
 * written in the session too) that meet a condition. */
package oracle.mds.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.core.MDSSession;

public class MOQuery {
    private final MDSSession mSession;
    private final NameCondition mCondition;

    MOQuery(MDSSession session, NameCondition condition) {
        mSession = session;
        mCondition = condition;
    }

    /** The documents meeting the condition, in the order of their paths. */
    public Iterator<MOResult> execute() {
        List<MOResult> results = new ArrayList<MOResult>();
        for (String path : mSession.listDocumentPaths()) {
            if (mCondition.matches(path)) {
                results.add(new DocumentResult(path));
            }
        }
        return results.iterator();
    }
}
