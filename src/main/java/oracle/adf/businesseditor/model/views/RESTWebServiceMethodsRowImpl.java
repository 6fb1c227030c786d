package oracle.adf.businesseditor.model.views;

import oracle.jbo.server.ViewRowImpl;

/**
 * Row of the view of the methods of a REST web service; its attribute names name the code samples of a
 * method's request and response.
 */
public class RESTWebServiceMethodsRowImpl extends ViewRowImpl {

    public enum AttributesEnum {
        RequestCodeSample,
        ResponseCodeSample
    }
}
