package oracle.adf.businesseditor.model;

import oracle.jbo.AttributeDef;

/**
 * Recognizes the field properties of an attribute definition. The settings may name a class of this interface
 * for the standard (non-custom) attributes.
 */
public interface FieldRecognizer {

    /** The value of the field property of the attribute, or null when it has none. */
    String recognizeFieldProperty(AttributeDef attrDef, FieldProperty property);
}
