package oracle.adfinternal.businesseditor.refactor.declarations;

/**
 * A business object, named by the full name of its view definition. Scripts name it by its short name in
 * newView('name').
 */
public class ObjectDeclaration extends BaseDeclaration {

    public ObjectDeclaration(String viewDefFullName) {
        super(viewDefFullName, null, null);
    }
}
