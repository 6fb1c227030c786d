/* Stand-in for ADF Business Components (oracle.jbo.common): the map of database column types to SQL types and
 * Java types. */
package oracle.jbo.common;

import java.sql.Types;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JboTypeMap {
    private static final Map<String, JboTypeMap> BY_COLUMN_TYPE = new HashMap<String, JboTypeMap>();

    static {
        add(new JboTypeMap("VARCHAR2", "VARCHAR", Types.VARCHAR, "java.lang.String"));
        add(new JboTypeMap("VARCHAR", "VARCHAR", Types.VARCHAR, "java.lang.String"));
        add(new JboTypeMap("CHAR", "CHAR", Types.CHAR, "java.lang.String"));
        add(new JboTypeMap("NUMBER", "NUMERIC", Types.NUMERIC, "java.math.BigDecimal"));
        add(new JboTypeMap("DATE", "DATE", Types.DATE, "java.sql.Date"));
        add(new JboTypeMap("TIMESTAMP", "TIMESTAMP", Types.TIMESTAMP, "java.sql.Timestamp"));
    }

    private final String mColumnType;
    private final String mSQLType;
    private final int mSQLTypeId;
    private final String mJavaType;

    private JboTypeMap(String columnType, String sqlType, int sqlTypeId, String javaType) {
        mColumnType = columnType;
        mSQLType = sqlType;
        mSQLTypeId = sqlTypeId;
        mJavaType = javaType;
    }

    private static void add(JboTypeMap map) {
        BY_COLUMN_TYPE.put(map.mColumnType, map);
    }

    /** The entry of the column type (VARCHAR2, NUMBER, DATE, TIMESTAMP...), or null. */
    public static JboTypeMap findByColumnType(String columnType) {
        return columnType == null ? null : BY_COLUMN_TYPE.get(columnType.toUpperCase(Locale.ROOT));
    }

    /** The java.sql.Types id of the SQL or column type name; Types.OTHER when unknown. */
    public static int sqlTypeToSQLTypeId(String sqlType) {
        JboTypeMap map = findByColumnType(sqlType);
        if (map != null) {
            return map.mSQLTypeId;
        }
        for (JboTypeMap entry : BY_COLUMN_TYPE.values()) {
            if (entry.mSQLType.equalsIgnoreCase(sqlType)) {
                return entry.mSQLTypeId;
            }
        }
        return Types.OTHER;
    }

    public String getJavaType() {
        return mJavaType;
    }

    public String getSQLType() {
        return mSQLType;
    }

    /** The column type of the Java class name (VARCHAR2, NUMBER, DATE, TIMESTAMP), or null. */
    public static String javaTypeToColumnType(String javaType) {
        if (javaType == null) {
            return null;
        }
        if ("java.lang.String".equals(javaType)) {
            return "VARCHAR2";
        }
        for (JboTypeMap map : BY_COLUMN_TYPE.values()) {
            if (map.mJavaType.equals(javaType)) {
                return map.mColumnType;
            }
        }
        int typeId = javaTypeToSQLTypeId(javaType);
        return isNumericType(typeId) ? "NUMBER" : typeId == Types.TIMESTAMP ? "TIMESTAMP" : typeId == Types.DATE ? "DATE" : null;
    }

    /** The Java class name of the values of the column type, or null. */
    public static String columnTypeToJavaType(String columnType) {
        JboTypeMap map = findByColumnType(columnType);
        return map == null ? null : map.mJavaType;
    }

    /** The java.sql.Types id of values of the Java class name; Types.OTHER when unknown. */
    public static int javaTypeToSQLTypeId(String javaType) {
        if (javaType == null) {
            return Types.OTHER;
        }
        for (JboTypeMap map : BY_COLUMN_TYPE.values()) {
            if (map.mJavaType.equals(javaType)) {
                return map.mSQLTypeId;
            }
        }
        try {
            Class cls = Class.forName(javaType);
            if (Number.class.isAssignableFrom(cls)) {
                return Types.NUMERIC;
            }
            if (java.sql.Timestamp.class.isAssignableFrom(cls)) {
                return Types.TIMESTAMP;
            }
            if (java.util.Date.class.isAssignableFrom(cls)) {
                return Types.DATE;
            }
            if (CharSequence.class.isAssignableFrom(cls)) {
                return Types.VARCHAR;
            }
        } catch (ClassNotFoundException ex) {
            // not a class on the class path
        }
        return Types.OTHER;
    }

    public static boolean isNumericType(int sqlTypeId) {
        switch (sqlTypeId) {
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
            return true;
        default:
            return false;
        }
    }

    public static boolean isCharType(int sqlTypeId) {
        return sqlTypeId == Types.VARCHAR || sqlTypeId == Types.CHAR || sqlTypeId == Types.LONGVARCHAR ||
               sqlTypeId == Types.NVARCHAR || sqlTypeId == Types.NCHAR || sqlTypeId == Types.CLOB;
    }
}
