/*
 * Serves HTTP on localhost from one handler that routes on the request path. A path ending in
 * /home_new.php gets JSON built from the posted form. A chart path gets an HTML table for the
 * market named in the query, and the root gets both Starline tables. Any other path is read as a
 * file under stubs/images, with a 404 if there is no such file. Users and markets come from
 * stubs/data.json, which is read once at construction. A market's result stays ***-* until the
 * clock passes its time. A JSONException while answering is rethrown as IOException.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here. On this machine it serves what the home
 * screen asks for: home_new.php, the chart pages, the result site and the images. Each reply is
 * computed from the request, stubs/data.json and the clock.
 */
public class StubServer {

    public final JSONObject data;
    private final Clock clock;
    private final HttpServer server;

    public StubServer(int port, Clock clock) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        this.clock = clock;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "text/html";
        byte[] body;
        try {
            if (path.endsWith("/home_new.php")) {
                type = "application/json";
                body = home(fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/chart2/getChart.php")) {
                String market = fields(exchange.getRequestURI().getRawQuery()).get("market");
                body = page(market + " chart", market);
            } else if (path.equals("/")) {
                body = page("Starline results", "Starline Day", "Starline Night");
            } else {
                Path image = Paths.get("stubs/images", path);
                if (!Files.isRegularFile(image)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                type = "image/png";
                body = Files.readAllBytes(image);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> fields(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** An unknown mobile or another session: session "0"; a disabled user: active "0". */
    private JSONObject home(Map<String, String> form) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!user.getString("mobile").equals(form.get("mobile")) || !user.getString("session").equals(form.get("session"))) {
                continue;
            }
            if (user.getString("active").equals("0")) {
                return new JSONObject().put("active", "0").put("session", "1");
            }
            JSONObject reply = new JSONObject(data.getJSONObject("reply").toString());
            reply.put("active", "1").put("session", "1");
            for (String key : new String[]{"verify", "wallet", "name"}) {
                reply.put(key, user.getString(key));
            }
            for (String key : new String[]{"Starline Day", "Starline Night"}) {
                reply.put(key, markets(key));
            }
            for (String key : new String[]{"msgs", "images"}) {
                if (data.has(key)) {
                    reply.put(key, data.get(key));
                }
            }
            return reply;
        }
        return new JSONObject().put("active", "1").put("session", "0");
    }

    /** A market is open while its time is still ahead of the clock; its result shows once it closes. */
    private JSONArray markets(String list) throws JSONException {
        LocalTime now = LocalTime.now(clock);
        JSONArray markets = new JSONArray();
        JSONArray given = data.getJSONArray(list);
        for (int i = 0; i < given.length(); i++) {
            JSONObject market = given.getJSONObject(i);
            boolean open = LocalTime.parse(market.getString("time")).isAfter(now);
            markets.put(new JSONObject().put("name", market.getString("name")).put("time", market.getString("time"))
                    .put("result", open ? "***-*" : market.getString("result")).put("is_open", open ? "1" : "0"));
        }
        return markets;
    }

    private byte[] page(String title, String... lists) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><h1>" + title + "</h1>");
        for (String list : lists) {
            JSONArray markets = markets(list);
            html.append("<h2>").append(list).append("</h2><table>");
            for (int i = 0; i < markets.length(); i++) {
                JSONObject market = markets.getJSONObject(i);
                html.append("<tr><td>").append(market.getString("name")).append("</td><td>").append(market.getString("time"))
                        .append("</td><td>").append(market.getString("result")).append("</td></tr>");
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }
}
