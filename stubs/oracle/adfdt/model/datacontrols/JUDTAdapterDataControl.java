/* Stand-in for the ADF model design time (oracle.adfdt.model.datacontrols): a data control made by an adapter:
 * its definition and its reference path ("<package of the configuration>.<id>"). */
package oracle.adfdt.model.datacontrols;

import oracle.adfdt.model.objects.DataControl;
import oracle.binding.meta.DataControlDefinition;

public class JUDTAdapterDataControl extends DataControl {
    private final String mReferencePath;
    private final DataControlDefinition mDefinition;

    public JUDTAdapterDataControl(String referencePath, DataControlDefinition definition) {
        super(definition.getName());
        mReferencePath = referencePath;
        mDefinition = definition;
    }

    public String getReferencePath() {
        return mReferencePath;
    }

    public DataControlDefinition getNativeDataControlDefinition() {
        return mDefinition;
    }
}
