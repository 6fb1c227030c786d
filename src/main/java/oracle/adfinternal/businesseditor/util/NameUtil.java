/*
 * Converts names to and from the personalization namespace "persdef.", strips an optional prefix
 * and suffix from a name, and exposes a fixed set of SQL reserved words. For a non-null name that
 * does not already start with "persdef.", ensureBaseDefNamespace undoes ensurePDefNamespace.
 */
package oracle.adfinternal.businesseditor.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Name helpers shared by the customization code.
 */
public final class NameUtil {
    /** Namespace of personalization definitions. */
    private static final String PDEF_NAMESPACE = "persdef.";

    /**
     * Lookups are exact and case-sensitive, so "select" is not found unless it is upper-cased
     * first. Every caller shares this one unmodifiable set.
     */
    private static final Collection<String> SQL_RESERVED_WORDS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
        "ACCESS", "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT", "BETWEEN", "BY", "CHAR", "CHECK",
        "CLUSTER", "COLUMN", "COMMENT", "COMPRESS", "CONNECT", "CREATE", "CURRENT", "DATE", "DECIMAL", "DEFAULT",
        "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "EXCLUSIVE", "EXISTS", "FILE", "FLOAT", "FOR", "FROM",
        "GRANT", "GROUP", "HAVING", "IDENTIFIED", "IMMEDIATE", "IN", "INCREMENT", "INDEX", "INITIAL", "INSERT",
        "INTEGER", "INTERSECT", "INTO", "IS", "LEVEL", "LIKE", "LOCK", "LONG", "MAXEXTENTS", "MINUS", "MLSLABEL",
        "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "NUMBER", "OF", "OFFLINE", "ON",
        "ONLINE", "OPTION", "OR", "ORDER", "PCTFREE", "PRIOR", "PRIVILEGES", "PUBLIC", "RAW", "RENAME",
        "RESOURCE", "REVOKE", "ROW", "ROWID", "ROWNUM", "ROWS", "SELECT", "SESSION", "SET", "SHARE", "SIZE",
        "SMALLINT", "START", "SUCCESSFUL", "SYNONYM", "SYSDATE", "TABLE", "THEN", "TO", "TRIGGER", "UID", "UNION",
        "UNIQUE", "UPDATE", "USER", "VALIDATE", "VALUES", "VARCHAR", "VARCHAR2", "VIEW", "WHENEVER", "WHERE",
        "WITH")));

    private NameUtil() {
    }

    /** The name in the personalization namespace. */
    public static String ensurePDefNamespace(String fullName) {
        // A name that already has the prefix is kept as it is, so the prefix is never doubled:
        // "Emp" gives "persdef.Emp", and that gives itself again.
        return fullName == null || fullName.startsWith(PDEF_NAMESPACE) ? fullName : PDEF_NAMESPACE + fullName;
    }

    /** The name without the personalization namespace. */
    public static String ensureBaseDefNamespace(String fullName) {
        // Only one leading "persdef." is removed. A null name, or a name without the prefix, comes
        // back unchanged.
        return fullName != null && fullName.startsWith(PDEF_NAMESPACE) ?
               fullName.substring(PDEF_NAMESPACE.length()) : fullName;
    }

    /** SQL reserved words, upper case. */
    public static Collection<String> getSQLReservedWords() {
        return SQL_RESERVED_WORDS;
    }

    /** The name without the prefix and the suffix it carries. */
    public static String unprefixAndUnsuffixName(String name, String prefix, String suffix) {
        if (name == null) {
            return null;
        }
        String result = name;
        // A null or empty prefix or suffix is skipped, and each part is removed only when
        // something would remain: "x" with prefix "x" stays "x".
        if (prefix != null && prefix.length() > 0 && result.startsWith(prefix) && result.length() > prefix.length()) {
            result = result.substring(prefix.length());
        }
        // The suffix is tested on the text left after the prefix is gone: "ab" with prefix "a" and
        // suffix "b" gives "b".
        if (suffix != null && suffix.length() > 0 && result.endsWith(suffix) && result.length() > suffix.length()) {
            result = result.substring(0, result.length() - suffix.length());
        }
        return result;
    }
}
