/* Stand-in for ADF Business Components (oracle.jbo.server): a view accessor: a named view object of another view
 * definition that the rows of a view definition can reach (the choices of a list of values). */
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

public class ViewAccessorDef extends NamedObjectImpl {
    private String mViewDefFullName;

    public String getViewDefFullName() {
        return mViewDefFullName;
    }

    public void setViewDefFullName(String viewDefFullName) {
        mViewDefFullName = viewDefFullName;
    }
}
