/* Stand-in for ADF REST (oracle.adf.internal.model.rest): starts the REST servlet of the application module's
 * resource tree in embedded Jetty on 127.0.0.1. Settings (system property businesseditor.<name> or
 * businesseditor.properties): restPort (default 8480), restApplicationModule (default the REST service's). */
package oracle.adf.internal.model.rest;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;

import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

public final class RESTHostMain {
    private RESTHostMain() {
    }

    public static void main(String[] args) throws Exception {
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        Server server = start(Integer.parseInt(settings.getValue("restPort", "8480")));
        System.out.println("REST host listening on " + server.getURI());
        server.join();
    }

    /** Starts the host on the port (0: any free port). */
    public static Server start(int port) throws Exception {
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        String amName =
            settings.getValue("restApplicationModule", "oracle.adfinternal.businesseditor.restapi.model.RESTServiceManager");
        ResourceTree tree = ResourceTree.forApplicationModule(amName);

        Server server = new Server();
        // keys may hold an encoded '/' (policy names): the servlet decodes each path segment itself
        HttpConfiguration config = new HttpConfiguration();
        config.setUriCompliance(UriCompliance.UNSAFE);
        ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new RESTServlet(tree)), "/*");
        server.setHandler(context);
        server.start();
        return server;
    }
}
