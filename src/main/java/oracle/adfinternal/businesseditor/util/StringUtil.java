package oracle.adfinternal.businesseditor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of names kept in one property as comma-separated values.
 */
public final class StringUtil {
    private static final String SEPARATOR = ",";

    private StringUtil() {
    }

    /** The names of the comma-separated values, trimmed, empty ones left out; a new list the caller may change. */
    public static List<String> csvToList(String csv) {
        List<String> list = new ArrayList<String>();
        if (csv != null) {
            for (String value : csv.split(SEPARATOR)) {
                if (!value.trim().isEmpty()) {
                    list.add(value.trim());
                }
            }
        }
        return list;
    }

    /** The names as comma-separated values; null for no names. */
    public static String toCSV(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return String.join(SEPARATOR, list);
    }
}
