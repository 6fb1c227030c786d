/* Stand-in for the ADF model design time (oracle.adfdt.model.objects): a data control of an application, by id,
 * with the design time context it is edited in. */
package oracle.adfdt.model.objects;

import oracle.adfdt.model.mds.MDSModelDesignTimeContext;

public class DataControl {
    private final String mId;
    private MDSModelDesignTimeContext mDesigntimeContext;

    public DataControl(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setDesigntimeContext(MDSModelDesignTimeContext context) {
        mDesigntimeContext = context;
    }
}
