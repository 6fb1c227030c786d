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
        // An instance name already in use silently replaces the earlier view object in this stub,
        // while ADF's createViewObject throws NameClashException.
        mViewObjects.put(name, vo);
        vo.applyPersonalization();
        return vo;
    }

    public ViewObject findViewObject(String instanceName) {
        return mViewObjects.get(instanceName);
    }

    void removeViewObject(ViewObjectImpl vo) {
        mViewObjects.remove(vo.getName());
    }

    private final Map<String, ViewLinkImpl> mViewLinks = new LinkedHashMap<String, ViewLinkImpl>();

    /** Called once when the module is made, after its view object and view link instances. */
    protected void create() {
    }

    /** Called when the module joins the session of its transaction. */
    protected void prepareApplicationModuleSession(Session session) {
    }

    /** A new instance of the view link definition. */
    public ViewLinkImpl createViewLink(String instanceName, String viewLinkDefFullName) {
        ViewLinkImpl link = new ViewLinkImpl(ViewLinkDefImpl.findDefObject(viewLinkDefFullName));
        mViewLinks.put(instanceName, link);
        return link;
    }

    public ViewLinkImpl findViewLink(String instanceName) {
        return mViewLinks.get(instanceName);
    }

    /** Drops the module: what its transaction still holds is rolled back, its instances are removed. */
    public void remove() {
        if (mTransaction != null) {
            mTransaction.rollback();
        }
        mViewObjects.clear();
        mViewLinks.clear();
    }
}
