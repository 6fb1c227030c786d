/* Stand-in for ADF Business Components (oracle.jbo.server): a parameter of a Groovy function. */
package oracle.jbo.server;

public class OperationParamImpl {
    private String mName;
    private String mType;

    public OperationParamImpl() {
    }

    public OperationParamImpl(String name, String type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
