/* Stand-in for ADF Business Components (oracle.jbo.server): an application module with its view object
 * instances; a root module owns the transaction and the session. */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Session;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements ApplicationModule {
    private String mName;
    private DBTransactionImpl mTransaction;
    private final Map<String, ViewObjectImpl> mViewObjects = new LinkedHashMap<String, ViewObjectImpl>();
    private int mGeneratedNames;

    /** Makes this module a root module named so, with a transaction in a new session. */
    public void initRoot(String name) {
        mName = name;
        mTransaction = new DBTransactionImpl(this, new Session());
    }

    public String getName() {
        return mName;
    }

    public DBTransactionImpl getDBTransaction() {
        return mTransaction;
    }

    public DBTransactionImpl getTransaction() {
        return mTransaction;
    }

    /** A new instance of the view definition; a null name is generated. */
    public ViewObject createViewObject(String instanceName, String viewDefFullName) {
        String name = instanceName != null ? instanceName : "_vo" + (++mGeneratedNames);
        ViewDefImpl vdef = ViewDefImpl.findDefObject(viewDefFullName);
        ViewObjectImpl vo = vdef.createViewObjectInstance();
        vo.initViewObject(this, name, vdef);
        mViewObjects.put(name, vo);
        return vo;
    }

    public ViewObject findViewObject(String instanceName) {
        return mViewObjects.get(instanceName);
    }

    void removeViewObject(ViewObjectImpl vo) {
        mViewObjects.remove(vo.getName());
    }
}
