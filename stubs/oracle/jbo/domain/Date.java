/* Stand-in for ADF Business Components (oracle.jbo.domain): the DATE domain type, a calendar day (ISO text
 * yyyy-MM-dd). */
package oracle.jbo.domain;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

public class Date implements Comparable<Date> {
    private final LocalDate value;

    /** The day of the ISO text (yyyy-MM-dd, a time part after it is ignored). */
    public Date(String value) {
        try {
            this.value = LocalDate.parse(value.trim().length() > 10 ? value.trim().substring(0, 10) : value.trim());
        } catch (DateTimeParseException ex) {
            throw new IllegalArgumentException("Invalid date: " + value, ex);
        }
    }

    public Date(java.sql.Date value) {
        this.value = value.toLocalDate();
    }

    public java.sql.Date dateValue() {
        return java.sql.Date.valueOf(value);
    }

    public int compareTo(Date other) {
        return value.compareTo(other.value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Date && value.equals(((Date)other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
