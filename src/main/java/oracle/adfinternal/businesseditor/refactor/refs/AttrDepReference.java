package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;

/**
 * A field that depends on the declared field: the declared field is among its dependency fields.
 */
public class AttrDepReference extends AttributeReference {

    public AttrDepReference(Declaration declaration, Importance importance, String objectName, String attrName) {
        super(declaration, importance, null, objectName, attrName);
    }

    @Override
    public String getSummary() {
        return message("summary", getAttrName(), shortName(getObjectName()));
    }

    @Override
    public String getDescription() {
        return message("description", getAttrName(), getDeclarationLabel());
    }
}
