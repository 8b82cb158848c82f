// Stand-in for the Fungroo server, for running the project without the real Fungroo backend.
package io.fun.groo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FungrooServer {

    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> UIDS = new ConcurrentHashMap<>();
    private static final AtomicInteger TRADE_COUNTER = new AtomicInteger();
    private static final AtomicInteger UID_COUNTER = new AtomicInteger();

    private static boolean started;
    private static JSONObject apps;

    // Starts the server once per JVM; later calls do nothing.
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            JSONObject settings = new JSONObject(Files.readString(Path.of("src/main/assets/fungroo_config.json")));
            int port = URI.create(settings.getString("serverUrl")).getPort();
            apps = new JSONObject(Files.readString(Path.of("stubs/server/fungroo-server.json"))).getJSONObject("apps");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/api/", FungrooServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        } catch (BindException e) {
            // Another class loader of this JVM (e.g. a second Robolectric sandbox) already serves the port.
            System.out.println("FungrooServer already serving: " + e.getMessage());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("FungrooServer could not start", e);
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            answer = answer(path, exchange);
        } catch (Exception e) {
            answer = reply(400, "unreadable request");
        }
        System.out.println("FungrooServer <- " + path + " code " + answer.optInt("code"));
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String path, HttpExchange exchange) throws Exception {
        JSONObject data;
        String sign;
        if (path.equals("/api/ad/slots")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            data = new JSONObject().put("appId", query.get("appId")).put("time", query.get("time"));
            sign = query.get("sign");
        } else {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            data = body.getJSONObject("data");
            sign = body.optString("sign");
        }
        JSONObject app = apps.optJSONObject(data.optString("appId"));
        if (app == null) {
            return reply(1001, "unknown app");
        }
        String secret = path.equals("/api/order") ? app.getString("gamesKey") : app.getString("appKey");
        if (!sign(data, secret).equals(sign)) {
            return reply(1002, "bad sign");
        }
        switch (path) {
            case "/api/init":
                JSONObject channel = app.getJSONObject("channels").optJSONObject(data.optString("channel"));
                if (channel == null) {
                    return reply(1003, "unknown channel");
                }
                return reply(0, "ok").put("data", new JSONObject()
                        .put("channelAppId", channel.getString("channelAppId"))
                        .put("channelAppKey", channel.getString("channelAppKey")));
            case "/api/order":
                String orderId = data.optString("orderId");
                // Orders are kept in memory by orderId; a repeated orderId replaces the earlier
                // entry, and tradeNo is a running counter.
                ORDERS.put(orderId, data);
                return reply(0, "ok").put("data", new JSONObject()
                        .put("orderId", orderId).put("tradeNo", "fg" + TRADE_COUNTER.incrementAndGet()));
            case "/api/login":
                // This login checks no credentials: each deviceId keeps one uid for the life of
                // the JVM, while the token is new on every call.
                String uid = UIDS.computeIfAbsent(data.optString("deviceId"), k -> "fg" + UID_COUNTER.incrementAndGet());
                JSONObject inner = new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString());
                return reply(0, "ok").put("data", new JSONObject()
                        .put("uid", uid).put("channel", "fungroo").put("data", inner));
            case "/api/ad/slots":
                return reply(0, "ok").put("slots", app.getJSONArray("slots"));
            default:
                return reply(400, "unknown path");
        }
    }

    // The sign rule: sorted key=value pairs joined by '&', then "&key=" + secret, MD5 as lowercase hex.
    private static String sign(JSONObject data, String secret) throws Exception {
        List<String> keys = new ArrayList<>();
        data.keys().forEachRemaining(keys::add);
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(data.optString(key));
        }
        text.append("&key=").append(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JSONObject reply(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
