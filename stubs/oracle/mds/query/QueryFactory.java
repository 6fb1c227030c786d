/* Stand-in for Oracle MDS (oracle.mds.query): makes metadata queries. */
package oracle.mds.query;

import oracle.mds.core.MDSSession;

public final class QueryFactory {
    private QueryFactory() {
    }

    public static MOQuery createMOQuery(MDSSession session, NameCondition condition) {
        return new MOQuery(session, condition);
    }
}
