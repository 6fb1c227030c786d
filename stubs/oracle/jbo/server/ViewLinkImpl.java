/* Stand-in for ADF Business Components (oracle.jbo.server): an instance of a view link definition in an
 * application module. */
package oracle.jbo.server;

public class ViewLinkImpl {
    private final String mName;
    private final ViewLinkDefImpl mViewLinkDef;

    public ViewLinkImpl(String name, ViewLinkDefImpl viewLinkDef) {
        mName = name;
        mViewLinkDef = viewLinkDef;
    }

    public String getName() {
        return mName;
    }

    public ViewLinkDefImpl getViewLinkDef() {
        return mViewLinkDef;
    }
}
