/* Stand-in for the ADF model design time (oracle.adfdt.model.factories.adapter): makes the data control of an
 * adapter definition: adds the definition to its configuration (dcx) and, for a web service, builds the
 * structure and binds the web service connection in the shared connections context. */
package oracle.adfdt.model.factories.adapter;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.share.ADFContext;
import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Configuration;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;

public class DCAdapterFactory {

    /**
     * The data control of the definition, registered in the configuration named configName
     * ("<package>.DataControls"). The last argument (settings of the designer) is not used by this stand-in.
     */
    public DataControl createDataControl(MDSModelDesignTimeContext context, DataControlDefinition definition,
                                         String configName, Object settings) {
        Configuration config = context.getConfigurationService().findConfiguration(configName);
        if (definition instanceof WSDefinition) {
            WSDefinition wsDef = (WSDefinition)definition;
            wsDef.buildStructure();
            WebServiceConnection connection = wsDef.getConnection();
            try {
                Context connections = ADFContext.getCurrent().getSharedConnectionsContext();
                connections.rebind(connection.getJndiName(), connection.getReference());
            } catch (NamingException ex) {
                throw new IllegalStateException("Cannot bind the connection " + connection.getJndiName(), ex);
            }
        }
        config.addDataControl(definition);
        String dcxPackage = configName.substring(0, configName.lastIndexOf('.'));
        return new JUDTAdapterDataControl(dcxPackage + "." + definition.getName(), definition);
    }
}
