package oracle.adf.businesseditor.model;

/**
 * The properties of a field that a {@link FieldRecognizer} recognizes on an attribute definition.
 */
public enum FieldProperty {
    /** The logical type of the field, e.g. "Text", "Picklist" or "Number Formula". */
    LogicalType,
    /** The lookup type of a fixed choice list. */
    FixedChoiceLookupType,
    /** The full name of the view definition a dynamic choice list chooses from. */
    DynamicChoiceReferenceType,
    /** "true" when other choice lists may be constrained by this one, else "false". */
    IsConstrainingField
}
