package oracle.adfinternal.businesseditor.util;

/**
 * Kinds of the Java types of attributes, by class name.
 */
public final class TypeUtil {

    private TypeUtil() {
    }

    /** Whether the class is a number type (a java.lang.Number, primitive numbers included). */
    public static boolean isNumericType(String className) {
        if (className == null) {
            return false;
        }
        switch (className) {
        case "byte":
        case "short":
        case "int":
        case "long":
        case "float":
        case "double":
            return true;
        default:
            return isSubclassOf(className, Number.class);
        }
    }

    /** Whether the class is a date or time type (java.util.Date and its SQL subclasses, java.time dates). */
    public static boolean isDateType(String className) {
        return className != null &&
               (isSubclassOf(className, java.util.Date.class) || isSubclassOf(className, java.time.temporal.Temporal.class));
    }

    private static boolean isSubclassOf(String className, Class<?> type) {
        try {
            return type.isAssignableFrom(Class.forName(className, false, TypeUtil.class.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError ex) {
            return false;
        }
    }
}
