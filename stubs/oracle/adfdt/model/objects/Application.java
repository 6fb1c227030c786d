/* Stand-in for the ADF model design time (oracle.adfdt.model.objects): an application's data binding registry
 * (cpx): its data controls by id, in the order they were installed. */
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Application {
    private final Map<String, DataControl> mDataControls = new LinkedHashMap<String, DataControl>();

    public synchronized ArrayList<String> getDataControlNames() {
        return new ArrayList<String>(mDataControls.keySet());
    }

    /** The data control of the id, or null. */
    public synchronized DataControl findDataControl(String id) {
        return mDataControls.get(id);
    }

    /** Installs the data control, replacing one of the same id. */
    public synchronized void installDataControl(DataControl dataControl) {
        mDataControls.put(dataControl.getId(), dataControl);
    }

    public synchronized void removeDataControl(String id) {
        mDataControls.remove(id);
    }
}
