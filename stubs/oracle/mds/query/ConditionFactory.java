/* Stand-in for Oracle MDS (oracle.mds.query): makes the conditions of metadata queries. */
package oracle.mds.query;

public final class ConditionFactory {
    private ConditionFactory() {
    }

    /** The documents of the directory whose name is the name (a pattern, with % for any characters, if so said). */
    public static NameCondition createNameCondition(String directory, String name, boolean pattern) {
        return new NameCondition(directory, name, pattern);
    }
}
