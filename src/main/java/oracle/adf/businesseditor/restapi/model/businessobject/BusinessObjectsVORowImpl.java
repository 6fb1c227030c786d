package oracle.adf.businesseditor.restapi.model.businessobject;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the business objects, over a business object entity row (BusinessObjectEOImpl); its child
 * collections are named by the accessors of its AttributesEnum.
 */
public class BusinessObjectsVORowImpl extends ViewRowImpl {

    public enum AttributesEnum {
        apiName,
        fields,
        functions,
        triggers,
        validators
    }

    public BusinessObjectsVORowImpl() {
    }
}
