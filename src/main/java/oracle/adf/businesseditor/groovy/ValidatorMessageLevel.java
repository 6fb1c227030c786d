package oracle.adf.businesseditor.groovy;

/**
 * Level of a message of a script check.
 */
public enum ValidatorMessageLevel {
    ERROR,
    WARNING
}
