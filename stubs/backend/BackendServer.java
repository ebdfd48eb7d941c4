// Stand-in for the app maker's config server (api/queryConfigByKey, api/getPolicyInfo) and the
// filing lookup API (api/icp): a small HTTP server on 127.0.0.1 answering from backend.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private final HttpServer server;
    private final JsonObject data;

    private BackendServer() throws IOException {
        data = new Gson().fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("backend.json"), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        if (path.endsWith("/api/queryConfigByKey")) {
            JsonObject entry = entry("config", params.get("key"));
            answer = entry != null ? entry : failure(404, "no config for this key");
        } else if (path.endsWith("/api/getPolicyInfo")) {
            JsonObject page = entry("policy", params.get("umengid"));
            if (page == null) {
                answer = failure(404, "no such document");
            } else {
                page.addProperty("channelId", params.get("channelId"));
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.add("obj", page);
            }
        } else if (path.endsWith("/api/icp") && "6".equals(params.get("type"))) {
            JsonObject record = entry("icp", params.get("name"));
            if (record == null) {
                answer = failure(201, "未查询到备案信息");
            } else {
                JsonObject list = new JsonObject();
                list.addProperty("list", "[" + record + "]");
                answer.addProperty("code", 200);
                answer.add("data", list);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject entry(String table, String key) {
        JsonObject rows = data.getAsJsonObject(table);
        return key != null && rows.has(key) ? rows.getAsJsonObject(key).deepCopy() : null;
    }

    private static JsonObject failure(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
