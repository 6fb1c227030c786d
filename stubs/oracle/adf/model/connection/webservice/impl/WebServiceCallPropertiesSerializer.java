/* Stand-in for ADF connections (oracle.adf.model.connection.webservice.impl): names the port extension that
 * holds the call properties of a web service connection. */
package oracle.adf.model.connection.webservice.impl;

public class WebServiceCallPropertiesSerializer {
    public static final String CALL_PROPERTIES_EXTENSION_TYPE = WebServiceCallPropertiesSerializer.class.getName();
}
