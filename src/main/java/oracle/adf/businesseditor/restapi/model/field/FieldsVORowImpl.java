package oracle.adf.businesseditor.restapi.model.field;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the fields of a business object, over a field entity row (FieldEOImpl or a subclass); its child
 * collections are named by the accessors of its AttributesEnum.
 */
public class FieldsVORowImpl extends ViewRowImpl {

    /**
     * Each constant names a child collection accessor of the row, so it must match that accessor's
     * name.
     */
    public enum AttributesEnum {
        requiredExpression,
        updateableExpression,
        defaultValueExpression,
        dependencyFields,
        triggers,
        validators
    }

    public FieldsVORowImpl() {
    }
}
