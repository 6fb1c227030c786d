/* Stand-in for ADF Business Components (oracle.jbo.domain): converts values to the Java type of an attribute
 * (domain types, numbers, text, booleans); a value of the type, or null, is returned as it is. */
package oracle.jbo.domain;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.jbo.JboException;

public final class TypeFactory {
    private TypeFactory() {
    }

    /** The value as an instance of the type; JboException when it cannot be converted. */
    public static Object getInstance(Class type, Object value) {
        if (value == null || type == null || type.isInstance(value)) {
            return value;
        }
        try {
            if (type == Number.class) {
                return new Number(value.toString());
            }
            if (type == BigDecimal.class) {
                return value instanceof Number ? ((Number)value).bigDecimalValue() : new BigDecimal(value.toString().trim());
            }
            if (type == Integer.class) {
                return new BigDecimal(value.toString().trim()).intValueExact();
            }
            if (type == Long.class) {
                return new BigDecimal(value.toString().trim()).longValueExact();
            }
            if (type == String.class) {
                return value.toString();
            }
            if (type == Boolean.class) {
                return Boolean.valueOf(value.toString().trim());
            }
            if (type == Date.class) {
                return value instanceof java.sql.Date ? new Date((java.sql.Date)value) : new Date(value.toString());
            }
        } catch (SQLException | RuntimeException ex) {
            throw new JboException("The value " + value + " cannot be converted to " + type.getSimpleName());
        }
        return value;
    }
}
