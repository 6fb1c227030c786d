/* Stand-in for the ADF REST adapter (oracle.adfinternal.model.adapter): one operation (method) of a REST data
 * control: its id, HTTP method, media type ("XSD" or "JSON") and the locations of its request and response
 * schemas or samples. */
package oracle.adfinternal.model.adapter;

public class ChildOperation {
    private final String mId;
    private String mHttpMethod;
    private String mChildMediaType;
    private String mInputXSDLoc;
    private String mXSDLocation;

    public ChildOperation(String id) {
        mId = id;
    }

    public String getID() {
        return mId;
    }

    public String getHttpMethod() {
        return mHttpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        mHttpMethod = httpMethod;
    }

    public String getChildMediaType() {
        return mChildMediaType;
    }

    public void setChildMediaType(String childMediaType) {
        mChildMediaType = childMediaType;
    }

    /** Location of the request payload's schema or sample. */
    public String getInputXSDLoc() {
        return mInputXSDLoc;
    }

    public void setInputXSDLoc(String inputXSDLoc) {
        mInputXSDLoc = inputXSDLoc;
    }

    /** Location of the response payload's schema or sample. */
    public String getXSDLocation() {
        return mXSDLocation;
    }

    public void setXSDLocation(String xsdLocation) {
        mXSDLocation = xsdLocation;
    }
}
