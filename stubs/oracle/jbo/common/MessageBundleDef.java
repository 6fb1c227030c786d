/* Stand-in for ADF Business Components (oracle.jbo.common): the message bundle of a definition. */
package oracle.jbo.common;

public class MessageBundleDef {
    private final Object mOwner;
    private Class mMsgClass;

    public MessageBundleDef(Object owner) {
        mOwner = owner;
    }

    public Object getOwner() {
        return mOwner;
    }

    public Class getMsgClass() {
        return mMsgClass;
    }

    public void setMsgClass(Class msgClass) {
        mMsgClass = msgClass;
    }
}
