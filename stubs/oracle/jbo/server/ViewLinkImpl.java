/* Stand-in for ADF Business Components (oracle.jbo.server): an instance of a view link definition in an
 * application module. */
package oracle.jbo.server;

public class ViewLinkImpl {
    private final ViewLinkDefImpl mViewLinkDef;

    public ViewLinkImpl(ViewLinkDefImpl viewLinkDef) {
        mViewLinkDef = viewLinkDef;
    }

    public ViewLinkDefImpl getViewLinkDef() {
        return mViewLinkDef;
    }
}
