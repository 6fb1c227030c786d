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
}
