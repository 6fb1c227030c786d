/* Stand-in for ADF Business Components (oracle.jbo): the UI hints of an attribute. */
package oracle.jbo;

public interface AttributeHints {
    /** The label of the attribute in the locale. */
    String getLabel(LocaleContext locale);

    /** The help text (tooltip) of the attribute in the locale, or null. */
    String getTooltip(LocaleContext locale);
}
