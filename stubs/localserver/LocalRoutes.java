// Part of the servers' replacement (see LocalServer): sends every https:// request of this
// process to the LocalServer named by the setting toolsff.server (host:port), as
// http://<that>/<host>/<path>. The app's addresses stay as written.
package localserver;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class LocalRoutes extends URLStreamHandler {

    /** Installs the routes once for this JVM. */
    public static synchronized void install() {
        if (System.getProperty("toolsff.routes") != null) return;
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new LocalRoutes() : null);
        System.setProperty("toolsff.routes", "installed");
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String server = System.getProperty("toolsff.server");
        if (server == null) throw new IOException("toolsff.server is not set");
        String file = url.getFile().isEmpty() ? "/" : url.getFile();
        return new URL("http://" + server + "/" + url.getHost() + file).openConnection();
    }
}
