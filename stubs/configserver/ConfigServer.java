/*
 * Stand-in for the remote-config server that AdConfigLoader asks (a hosted data service, not
 * rebuilt here). It answers GET /1.1/classes/aids?where={"channel":...} with
 * {"results":[the rows of that channel]}, read from a JSON file (an array of rows) at each
 * request. It listens on this machine only; point Volley at it with a HurlStack UrlRewriter.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigServer {
    private final HttpServer server;
    private final Path rows;

    public ConfigServer(Path rows) throws IOException {
        this.rows = rows;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/1.1/classes/aids", this::answer);
        server.start();
    }

    /** The base URL that stands for the hosted service's https://host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Request headers, the method and any other query parameter or where key are never read, so no
     * application id or key is checked; the hosted service rejects a request that lacks those
     * keys.
     */
    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            String query = exchange.getRequestURI().getQuery();
            String channel = new JSONObject(query.substring(query.indexOf("where=") + 6)).optString("channel");
            JSONArray all = new JSONArray(new String(Files.readAllBytes(rows), StandardCharsets.UTF_8));
            JSONArray results = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (channel.equals(all.getJSONObject(i).optString("channel"))) {
                    results.put(all.getJSONObject(i));
                }
            }
            body = new JSONObject().put("results", results).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
