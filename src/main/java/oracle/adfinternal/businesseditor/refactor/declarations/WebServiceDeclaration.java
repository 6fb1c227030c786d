package oracle.adfinternal.businesseditor.refactor.declarations;

/**
 * A web service connection, named by its id. Scripts call its methods as {@code adf.webServices.id.method(...)}.
 */
public class WebServiceDeclaration extends BaseDeclaration {

    public WebServiceDeclaration(String id) {
        super(id, null, null);
    }
}
