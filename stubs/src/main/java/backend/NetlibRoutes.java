package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The speed test service of the network speed-test engine (com.huawei.hms.network.speedtest) and
 * of the older speed test SDK (com.huawei.speedtestsdk) on the local backend. Nodes come from
 * netlib-nodes.json, nearest grid cell first when the body gives row and column (one of them,
 * nl-000, is listed at an address where nothing answers).
 * <ul>
 * <li>POST /speedservice/search/v1/initAuth: the body is the engine's signed token (header,
 * payload with packageName, apiKey, accessKey, iv); the answer is an access token that expires
 * after {@code -Dbackend.netlib.tokenTtl} seconds (default 3600). The v2 paths answer 401 without
 * a valid one in Authorization.</li>
 * <li>POST /api/speedoperation/searchservice/mobile/v2/{recentserverlist, serverlist,
 * fuzzyserverlist, servernode}: {code "0", msg, data} with the nodes, their ping/download/upload
 * URLs on this backend.</li>
 * <li>POST /api/speedoperation/searchservice/mobile/v1/{recentserverlist, serverlist,
 * fuzzyserverlist}: the SDK's server lists (type 0 nodes, url and ports on this backend).</li>
 * <li>GET /speedtest/latency.txt answers a ping; GET /speedtest/random4000x4000.jpg streams
 * {@code -Dbackend.netlib.downloadSize} bytes (default 8 MB); POST /speedtest/upload.php reads and
 * counts the body. Each connection moves at most {@code -Dbackend.netlib.rate} bytes/s (default
 * 4 MB/s).</li>
 * </ul>
 */
public final class NetlibRoutes {
    private static final String V2 = "/api/speedoperation/searchservice/mobile/v2/";

    private static final String V1 = "/api/speedoperation/searchservice/mobile/v1/";

    private static final String PING_PATH = "/speedtest/latency.txt";

    private static final String DOWNLOAD_PATH = "/speedtest/random4000x4000.jpg";

    private static final String UPLOAD_PATH = "/speedtest/upload.php";

    private static final int CHUNK = 16 * 1024;

    private static final byte[] TOKEN_KEY = new byte[32];

    /** Issued access tokens: token -> expiry (seconds since the epoch). */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    private static JsonArray nodes;

    static {
        new SecureRandom().nextBytes(TOKEN_KEY);
    }

    private NetlibRoutes() {
    }

    public static void register(HttpServer server) {
        nodes = JsonParser.parseString(LocalBackend.resource("netlib-nodes.json")).getAsJsonArray();
        server.createContext("/speedservice/search/v1/initAuth", NetlibRoutes::initAuth);
        server.createContext(V2 + "recentserverlist", ex -> authed(ex, body -> {
            JsonObject data = new JsonObject();
            data.add("servers", toArray(first(select(body, null, false), size(body))));
            return data;
        }));
        server.createContext(V2 + "serverlist", ex -> authed(ex, body -> page(select(body, null, false), body)));
        server.createContext(V2 + "fuzzyserverlist", ex -> authed(ex, body -> page(select(body, keyword(body), false), body)));
        server.createContext(V2 + "servernode", ex -> authed(ex, NetlibRoutes::serverNode));
        server.createContext(V1 + "recentserverlist", ex -> plain(ex, body -> {
            JsonObject answer = new JsonObject();
            answer.add("servers", toArray(first(select(body, null, true), size(body))));
            return answer;
        }));
        server.createContext(V1 + "serverlist", ex -> plain(ex, body -> page(select(body, null, true), body)));
        server.createContext(V1 + "fuzzyserverlist", ex -> plain(ex, body -> page(select(body, keyword(body), true), body)));
        server.createContext(PING_PATH, NetlibRoutes::ping);
        server.createContext(DOWNLOAD_PATH, NetlibRoutes::download);
        server.createContext(UPLOAD_PATH, NetlibRoutes::upload);
    }

    private interface JsonHandler {
        JsonObject handle(JsonObject body);
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        String text = LocalBackend.bodyText(ex).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** v2: needs a valid access token; answers {code, msg, data}. */
    private static void authed(HttpExchange ex, JsonHandler handler) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Long expiry = token == null ? null : TOKENS.get(token);
        if (expiry == null || expiry < nowSeconds()) {
            LocalBackend.body(ex);
            LocalBackend.reply(ex, 401, "{\"code\":\"401\",\"msg\":\"access token is invalid or expired\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("data", handler.handle(readJson(ex)));
        LocalBackend.reply(ex, 200, answer.toString());
    }

    /** v1: answers the data object itself. */
    private static void plain(HttpExchange ex, JsonHandler handler) throws IOException {
        LocalBackend.reply(ex, 200, handler.handle(readJson(ex)).toString());
    }

    // ---- authentication

    private static void initAuth(HttpExchange ex) throws IOException {
        String[] parts = LocalBackend.bodyText(ex).trim().split("\\.");
        JsonObject payload = parts.length == 3 ? decode(parts[1]) : null;
        if (payload == null || parts[2].isEmpty() || !has(payload, "packageName") || !has(payload, "apiKey")
            || !has(payload, "accessKey") || !has(payload, "iv")) {
            LocalBackend.reply(ex, 403, "{\"code\":\"403\",\"msg\":\"authentication token is invalid\"}");
            return;
        }
        long validTime = nowSeconds() + Long.getLong("backend.netlib.tokenTtl", 3600L);
        JsonObject claims = new JsonObject();
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.addProperty("packageName", payload.get("packageName").getAsString());
        claims.addProperty("validTime", validTime);
        String head = encode("{\"typ\":\"JWT\",\"alg\":\"HMAC SHA256\"}");
        String body = encode(claims.toString());
        String token = head + "." + body + "." + sign(head + "." + body);
        TOKENS.put(token, validTime);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.addProperty("accessToken", token);
        LocalBackend.reply(ex, 200, answer.toString());
    }

    private static boolean has(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() && !json.get(key).getAsString().isEmpty();
    }

    /** The engine's token part form: URL-encoded JSON, then base64. */
    private static String encode(String json) {
        try {
            return Base64.getEncoder().encodeToString(URLEncoder.encode(json, "UTF-8").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject decode(String part) {
        try {
            String json = URLDecoder.decode(new String(Base64.getDecoder().decode(part), StandardCharsets.UTF_8), "UTF-8");
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException | IOException e) {
            return null;
        }
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- nodes

    private static int size(JsonObject body) {
        return body.has("size") ? body.get("size").getAsInt() : 5;
    }

    private static String keyword(JsonObject body) {
        return body.has("keyword") ? body.get("keyword").getAsString() : null;
    }

    private static List<JsonObject> first(List<JsonObject> list, int size) {
        return list.subList(0, Math.max(0, Math.min(size, list.size())));
    }

    private static JsonObject page(List<JsonObject> list, JsonObject body) {
        int pageSize = Math.max(1, body.has("pagesize") ? body.get("pagesize").getAsInt() : 30);
        int currentPage = Math.max(1, body.has("currentpage") ? body.get("currentpage").getAsInt() : 1);
        int from = Math.min(list.size(), (currentPage - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", currentPage);
        data.addProperty("totalNum", list.size());
        data.addProperty("totalPage", (list.size() + pageSize - 1) / pageSize);
        data.add("servers", toArray(list.subList(from, to)));
        return data;
    }

    private static JsonObject serverNode(JsonObject body) {
        String nodeId = body.has("nodeId") ? body.get("nodeId").getAsString() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement node : nodes) {
            if (nodeId.equals(node.getAsJsonObject().get("id").getAsString())) {
                found.add(engineNode(node.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("servers", toArray(found));
        return data;
    }

    /**
     * The nodes that match the keyword (name, operator or city), nearest grid cell first when the
     * body gives row and column, in the engine's form or (sdk) the SDK's form with type 0 only.
     */
    private static List<JsonObject> select(JsonObject body, String keyword, boolean sdk) {
        String word = keyword == null ? null : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            if (sdk && node.get("type").getAsInt() != 0) {
                continue;
            }
            if (word != null && !word.isEmpty() && !matches(node, word)) {
                continue;
            }
            list.add(node);
        }
        if (body.has("row") && body.has("column")) {
            double row = body.get("row").getAsDouble();
            double column = body.get("column").getAsDouble();
            list.sort(Comparator.comparingDouble(node -> {
                double dr = node.get("gridRow").getAsDouble() - row;
                double dc = node.get("gridColumn").getAsDouble() - column;
                return dr * dr + dc * dc;
            }));
        }
        List<JsonObject> served = new ArrayList<>();
        for (JsonObject node : list) {
            served.add(sdk ? sdkNode(node) : engineNode(node));
        }
        return served;
    }

    private static boolean matches(JsonObject node, String word) {
        for (String key : new String[] {"name", "operator", "city"}) {
            if (node.get(key).getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A node as the network engine reads it: its ping/download/upload URLs on this backend, or on
     * the node's own host when the data names one (where nothing may answer).
     */
    private static JsonObject engineNode(JsonObject node) {
        JsonObject copy = node.deepCopy();
        copy.remove("gridRow");
        copy.remove("gridColumn");
        copy.remove("host");
        String host = node.has("host") ? node.get("host").getAsString() : LocalBackend.url();
        copy.addProperty("httpPingUrl", host + PING_PATH);
        copy.addProperty("httpDlUrl", host + DOWNLOAD_PATH);
        copy.addProperty("httpUlUrl", host + UPLOAD_PATH);
        JsonObject nodeHeader = new JsonObject();
        nodeHeader.addProperty("x-node-id", node.get("id").getAsString());
        copy.add("headers", new JsonObject());
        copy.add("httpPingHeaders", nodeHeader);
        copy.add("httpDlHeaders", nodeHeader);
        copy.add("httpUlHeaders", nodeHeader);
        return copy;
    }

    /** A node as the SDK reads it: url and ports on this backend. */
    private static JsonObject sdkNode(JsonObject node) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", node.get("id").getAsString());
        bean.addProperty("type", node.get("type").getAsInt());
        bean.addProperty("name", node.get("name").getAsString());
        bean.addProperty("sponsor", node.get("operator").getAsString());
        bean.addProperty("carrier", node.get("operator").getAsString());
        bean.addProperty("city", node.get("city").getAsString());
        bean.addProperty("latitude", node.get("latitude").getAsString());
        bean.addProperty("longitude", node.get("longitude").getAsString());
        bean.addProperty("url", LocalBackend.url() + UPLOAD_PATH);
        bean.addProperty("dlport", LocalBackend.port());
        bean.addProperty("ulport", LocalBackend.port());
        bean.addProperty("domainname", "127.0.0.1");
        return bean;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    // ---- ping, download, upload

    private static long rate() {
        return Long.getLong("backend.netlib.rate", 4L * 1024 * 1024);
    }

    private static void ping(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        LocalBackend.send(ex, 200, "0".getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        long size = Long.getLong("backend.netlib.downloadSize", 8L * 1024 * 1024);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, size);
        byte[] chunk = new byte[CHUNK];
        long start = System.nanoTime();
        long sent = 0;
        try (OutputStream out = ex.getResponseBody()) {
            while (sent < size) {
                int n = (int) Math.min(chunk.length, size - sent);
                out.write(chunk, 0, n);
                out.flush();
                sent += n;
                LocalBackend.BYTES_SENT.addAndGet(n);
                pace(start, sent);
            }
        } catch (IOException e) {
            // the client stopped reading: its test phase is over
        } finally {
            ex.close();
        }
    }

    private static void upload(HttpExchange ex) throws IOException {
        long read = 0;
        long start = System.nanoTime();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) > 0) {
                read += n;
                LocalBackend.BYTES_READ.addAndGet(n);
                pace(start, read);
            }
        } catch (IOException e) {
            ex.close();
            return;
        }
        LocalBackend.reply(ex, 200, "{\"size\":" + read + "}");
    }

    /** Sleeps while this connection is ahead of its rate. */
    private static void pace(long startNanos, long bytes) {
        long wait = startNanos + bytes * 1_000_000_000L / rate() - System.nanoTime();
        if (wait > 1_000_000L) {
            try {
                Thread.sleep(wait / 1_000_000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
