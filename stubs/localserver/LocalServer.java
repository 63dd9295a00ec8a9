// Replacement, on this machine, for the app's servers, which can't be reached from here: the
// config server (files under stubs/data/<host>/, the config at www.config.example/Output.txt),
// the nickname lookup (uid -> nickname from stubs/data/nicknames.properties) and the giveaway
// (one claim per UID, remembered while it runs). A request for https://<host>/<path> reaches it as
// /<host>/<path> (see LocalRoutes).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LocalServer {
    private final Path data;
    private final Properties nicknames = new Properties();
    private final Set<String> claimed = new HashSet<>();
    private final HttpServer server;

    public LocalServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        try (InputStream in = new FileInputStream(this.data.resolve("nicknames.properties").toFile())) {
            nicknames.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port at which it answers. */
    public String address() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/Nickname")) {
            String nickname = nicknames.getProperty(query.getOrDefault("uid", ""));
            send(exchange, nickname == null ? 404 : 200, nickname == null ? new byte[0] : nickname.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/Giveaway")) {
            send(exchange, 200, claim(query.getOrDefault("uid", "")).getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = data.resolve(path.substring(1)).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) send(exchange, 200, Files.readAllBytes(file));
            else send(exchange, 404, new byte[0]);
        }
    }

    private synchronized String claim(String uid) {
        if (uid.isEmpty()) return "[{\"status\":\"0\",\"pesan\":\"UID kosong\"}]";
        if (!claimed.add(uid)) return "[{\"status\":\"0\",\"pesan\":\"UID " + uid + " sudah pernah klaim giveaway ini\"}]";
        return "[{\"status\":\"1\",\"pesan\":\"Hadiah untuk UID " + uid + " sedang dikirim\"}]";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
