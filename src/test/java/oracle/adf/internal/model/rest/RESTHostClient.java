package oracle.adf.internal.model.rest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

import org.eclipse.jetty.server.Server;

/**
 * Test client of the REST host, started once on a free port as the README's start command starts it.
 */
public final class RESTHostClient {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Set once, so every test in the JVM talks to one server.
     */
    private static String base;

    /** The answer to a request: its status and JSON body. */
    public static final class Answer {
        public final int status;
        public final JsonNode json;

        Answer(int status, JsonNode json) {
            this.status = status;
            this.json = json;
        }

        /** The text of a field of the body. */
        public String text(String name) {
            // Gives null, not an empty string, when the field is absent or JSON null.
            return json.path(name).asText(null);
        }

        @Override
        public String toString() {
            return status + " " + json;
        }
    }

    private RESTHostClient() {
    }

    /**
     * Synchronized so that tests running in parallel start only one server.
     */
    private static synchronized String base() throws Exception {
        if (base == null) {
            // Port 0 lets the system choose a free port.
            Server server = RESTHostMain.start(0);
            base = server.getURI().toString().replaceAll("/$", "");
        }
        return base;
    }

    /** Sends the request (in the sandbox when one is named) and reads the answer. */
    public static Answer send(String method, String path, String body, String sandbox) throws Exception {
        // Content-Type is sent on every request, even one without a body.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base() + path))
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json");
        if (sandbox != null) {
            // For example: sandbox="TestSandbox".
            request.header("Metadata-Context", "sandbox=\"" + sandbox + "\"");
        }
        HttpResponse<String> response = HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
        String text = response.body();
        // An empty body, as after a 204 DELETE, becomes MissingNode, so json is never null and
        // path() still works.
        return new Answer(response.statusCode(), text.isEmpty() ? MissingNode.getInstance() : MAPPER.readTree(text));
    }

    public static Answer get(String path) throws Exception {
        return send("GET", path, null, null);
    }

    /** A write in the sandbox "TestSandbox". */
    public static Answer write(String method, String path, String body) throws Exception {
        return send(method, path, body, "TestSandbox");
    }
}
