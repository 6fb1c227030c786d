/* Stand-in for the IDE platform (oracle.ide.net): makes URLs from their text. */
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public final class URLFactory {
    private URLFactory() {
    }

    /** The URL of the text; an error when the text is no absolute URL. */
    public static URL newURL(String spec) {
        if (spec == null) {
            throw new IllegalArgumentException("No URL given");
        }
        try {
            return URI.create(spec).toURL();
        } catch (MalformedURLException | IllegalArgumentException ex) {
            throw new IllegalArgumentException("Not a URL: " + spec, ex);
        }
    }
}
