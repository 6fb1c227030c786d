/* Stand-in for the ADF model design time (oracle.adfdt.model.objects): a data control configuration (dcx): the
 * definitions of its data controls by id. */
package oracle.adfdt.model.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.binding.meta.DataControlDefinition;

public class Configuration {
    private final Map<String, DataControlDefinition> mDefinitions = new LinkedHashMap<String, DataControlDefinition>();

    /** Adds the definition, replacing one of the same name. */
    public synchronized void addDataControl(DataControlDefinition definition) {
        mDefinitions.put(definition.getName(), definition);
    }

    public synchronized void removeDataControl(String id) {
        mDefinitions.remove(id);
    }
}
