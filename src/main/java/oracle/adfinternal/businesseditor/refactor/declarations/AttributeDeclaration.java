package oracle.adfinternal.businesseditor.refactor.declarations;

/**
 * A field of a business object, named by its API name (the name of its view attribute). The scripts of the
 * object name it as a variable.
 */
public class AttributeDeclaration extends BaseDeclaration {

    public AttributeDeclaration(ObjectDeclaration object, String attrApiName) {
        super(attrApiName, null, object);
    }

    /** The business object of the field. */
    public ObjectDeclaration getObjectDeclaration() {
        return (ObjectDeclaration)getOwningDeclaration();
    }
}
