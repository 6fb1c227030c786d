package oracle.adf.businesseditor.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * The formatter of percentage fields (named by their FMT_FORMATTER property): formats a number with the
 * field's format mask (FMT_FORMAT, e.g. "##########%"), which shows 0.25 as "25%", and parses such text back.
 */
public class BusinessEditorPercentageFormatter {

    public BusinessEditorPercentageFormatter() {
    }

    /** The value shown with the format mask (a plain percentage for a null mask); "" for null. */
    public String format(String formatString, Object value) {
        if (value == null) {
            return "";
        }
        DecimalFormat format = formatOf(formatString);
        return format.format(value instanceof java.lang.Number ? value : new BigDecimal(value.toString()));
    }

    /** The number of text shown with the format mask; the percent sign is optional. */
    public Object parse(String formatString, String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String trimmed = text.trim();
        if (!trimmed.endsWith("%")) {
            return new BigDecimal(trimmed).movePointLeft(2);
        }
        DecimalFormat format = formatOf(formatString);
        format.setParseBigDecimal(true);
        return format.parse(trimmed);
    }

    private static DecimalFormat formatOf(String formatString) {
        return new DecimalFormat(formatString != null && !formatString.isEmpty() ? formatString : "#%");
    }
}
