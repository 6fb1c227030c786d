/* Stand-in for ADF connections (oracle.adf.model.connection.webservice.api): a web service connection: its
 * JNDI name, WSDL and the WSDL's model, read once when the connection is made. */
package oracle.adf.model.connection.webservice.api;

import java.net.URL;

import javax.naming.Reference;
import javax.naming.StringRefAddr;

import oracle.webservices.model.Model;

public class WebServiceConnection {
    private final String mName;
    private final URL mWSDL;
    private final Model mModel;

    public WebServiceConnection(String name, URL wsdl, Model model) {
        mName = name;
        mWSDL = wsdl;
        mModel = model;
    }

    public String getJndiName() {
        return mName;
    }

    public Model getModel() {
        return mModel;
    }

    /** The reference under which the connection is bound in the connections context. */
    public Reference getReference() {
        return new Reference(WebServiceConnection.class.getName(), new StringRefAddr("wsdl", mWSDL.toExternalForm()));
    }
}
