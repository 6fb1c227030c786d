/* Stand-in for ADF Business Components (oracle.jbo.domain): the NUMBER domain type, held as a BigDecimal. */
package oracle.jbo.domain;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Equality and order ignore scale: 1.0 equals 1.00, and hashCode strips trailing zeros so both
 * hash alike; toString gives plain digits, never an exponent.
 */
public class Number extends java.lang.Number implements Comparable<Number> {
    private final BigDecimal value;

    public Number(int value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(long value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(double value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(String value) throws SQLException {
        try {
            this.value = new BigDecimal(value.trim());
        } catch (NumberFormatException ex) {
            throw new SQLException("Invalid number: " + value, ex);
        }
    }

    public BigDecimal bigDecimalValue() {
        return value;
    }

    public int intValue() {
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public int compareTo(Number other) {
        return value.compareTo(other.value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Number && value.compareTo(((Number)other).value) == 0;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
