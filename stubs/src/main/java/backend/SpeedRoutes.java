package backend;

import com.google.gson.Gson;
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The speed test service of the petalspeed engine on the local backend:
 * <ul>
 * <li>POST /edge/v1/authorizations/init: checks the signed JWT in Authorization (header, payload
 * with packageName, apiKey, accessKey, iv) and issues an access token that expires after
 * {@code -Dbackend.speed.tokenTtl} seconds (default 3600); the other /search paths answer 401
 * without a valid one;</li>
 * <li>POST /search/v1/speed-nodes/{query-nearest,query,fuzzy-query,query-by-ids}: the nodes of
 * speed-nodes.json, nearest first when the body gives the grid row/column, filtered by
 * nodeTypes, paged, matched by keyword; each node's ping/download/upload URLs point here;</li>
 * <li>GET /speedtest/ping; GET /speedtest/download streams bytes; POST /speedtest/upload reads and
 * counts the body (each connection at most {@code -Dbackend.speed.rate} bytes/s, default 4 MB/s);</li>
 * <li>POST /search/v1/ranking/exceeded-user-ranking/query: the share of results (the table in
 * speed-ranking.json and every speed sent so far) that the given speed beats;</li>
 * <li>POST /search/v1/eval-models/query and GET /speedtest/models/{file}: the early-stop models;</li>
 * <li>GET /agc/remote-config/v1/values: the remote config values (speed-remote-config.json).</li>
 * </ul>
 */
public final class SpeedRoutes {
    private static final Gson GSON = new Gson();

    private static final String PING_PATH = "/speedtest/ping";

    private static final String DOWNLOAD_PATH = "/speedtest/download";

    private static final String UPLOAD_PATH = "/speedtest/upload";

    private static final String MODELS_PATH = "/speedtest/models/";

    private static final String[] MODEL_FILES = {"speed-model-dl.json", "speed-model-ul.json"};

    private static final int CHUNK = 16 * 1024;

    /** Secret the backend signs its access tokens with. */
    private static final byte[] TOKEN_KEY = new byte[32];

    /** Issued tokens: token -> expiry (seconds since the epoch). */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    /** Remote config values, key -> string value. */
    private static final Map<String, String> REMOTE_CONFIG = new ConcurrentHashMap<>();

    /** The node each of ping, download and upload was last asked for. */
    private static final Map<String, String> LAST_NODES = new ConcurrentHashMap<>();

    /** Download speeds (kbit/s) received by the ranking query, by network type. */
    private static final Map<String, List<Double>> RANKED = new ConcurrentHashMap<>();

    private static JsonArray nodes;

    private static JsonObject rankingTable;

    static {
        new SecureRandom().nextBytes(TOKEN_KEY);
    }

    private SpeedRoutes() {
    }

    public static void register(HttpServer server) {
        nodes = JsonParser.parseString(LocalBackend.resource("speed-nodes.json")).getAsJsonArray();
        rankingTable = JsonParser.parseString(LocalBackend.resource("speed-ranking.json")).getAsJsonObject();
        JsonObject config = JsonParser.parseString(LocalBackend.resource("speed-remote-config.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            REMOTE_CONFIG.put(entry.getKey(),
                entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        }
        server.createContext("/edge/v1/authorizations/init", SpeedRoutes::authorize);
        server.createContext("/search/v1/speed-nodes/query-nearest", ex -> authed(ex, SpeedRoutes::nearest));
        server.createContext("/search/v1/speed-nodes/query-by-ids", ex -> authed(ex, SpeedRoutes::byIds));
        server.createContext("/search/v1/speed-nodes/fuzzy-query", ex -> authed(ex, b -> page(b, true)));
        server.createContext("/search/v1/speed-nodes/query", ex -> authed(ex, b -> page(b, false)));
        server.createContext("/search/v1/ranking/exceeded-user-ranking/query", ex -> authed(ex, SpeedRoutes::rank));
        server.createContext("/search/v1/eval-models/query", ex -> authed(ex, b -> models()));
        server.createContext(MODELS_PATH, SpeedRoutes::modelFile);
        server.createContext(PING_PATH, SpeedRoutes::ping);
        server.createContext(DOWNLOAD_PATH, SpeedRoutes::download);
        server.createContext(UPLOAD_PATH, SpeedRoutes::upload);
        server.createContext("/agc/remote-config/v1/values",
            ex -> LocalBackend.reply(ex, 200, GSON.toJson(REMOTE_CONFIG)));
    }

    /** The node ("node" query parameter) each of ping, download and upload was last asked for. */
    public static Map<String, String> lastNodes() {
        return LAST_NODES;
    }

    private static void noteNode(HttpExchange ex, String route) {
        String query = ex.getRequestURI().getQuery();
        if (query != null && query.startsWith("node=")) {
            LAST_NODES.put(route, query.substring("node=".length()));
        }
    }

    /** The remote config values the backend serves; tests may change them. */
    public static Map<String, String> remoteConfig() {
        return REMOTE_CONFIG;
    }

    /** True when the Authorization value is an access token this backend issued and has not expired. */
    static boolean isValidToken(String token) {
        Long expiry = token == null ? null : TOKENS.get(token);
        return expiry != null && expiry >= nowSeconds();
    }

    private interface JsonHandler {
        JsonObject handle(JsonObject body) throws IOException;
    }

    private static void authed(HttpExchange ex, JsonHandler handler) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Long expiry = token == null ? null : TOKENS.get(token);
        if (expiry == null || expiry < nowSeconds()) {
            LocalBackend.body(ex);
            LocalBackend.reply(ex, 401, "{\"code\":\"401\",\"msg\":\"access token is invalid or expired\"}");
            return;
        }
        String text = LocalBackend.bodyText(ex);
        JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        LocalBackend.reply(ex, 200, GSON.toJson(handler.handle(body)));
    }

    // ---- authorization

    private static void authorize(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String jwt = ex.getRequestHeaders().getFirst("Authorization");
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        JsonObject payload = parts.length == 3 ? decode(parts[1]) : null;
        if (payload == null || parts[2].isEmpty() || !has(payload, "packageName") || !has(payload, "apiKey")
            || !has(payload, "accessKey") || !has(payload, "iv")) {
            LocalBackend.reply(ex, 403, "{\"code\":\"403\",\"msg\":\"authorization is invalid\"}");
            return;
        }
        long validTime = nowSeconds() + Long.getLong("backend.speed.tokenTtl", 3600L);
        JsonObject claims = new JsonObject();
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.addProperty("packageName", payload.get("packageName").getAsString());
        claims.addProperty("validTime", validTime);
        String head = encode("{\"typ\":\"JWT\",\"alg\":\"HMAC SHA256\"}");
        String body = encode(claims.toString());
        String token = head + "." + body + "." + sign(head + "." + body);
        TOKENS.put(token, validTime);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", token);
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        LocalBackend.reply(ex, 200, answer.toString());
    }

    private static boolean has(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() && !json.get(key).getAsString().isEmpty();
    }

    /** The app's JWT part form: URL-encoded JSON, then base64. */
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

    // ---- speed nodes

    private static JsonObject nearest(JsonObject body) {
        int size = body.has("size") ? body.get("size").getAsInt() : 5;
        List<JsonObject> list = select(body, null);
        JsonObject answer = new JsonObject();
        answer.add("servers", toArray(list.subList(0, Math.min(size, list.size()))));
        return answer;
    }

    private static JsonObject page(JsonObject body, boolean fuzzy) {
        String keyword = fuzzy && body.has("keyword") ? body.get("keyword").getAsString() : null;
        List<JsonObject> list = select(body, keyword);
        int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 30);
        int pageIndex = Math.max(1, body.has("pageIndex") ? body.get("pageIndex").getAsInt() : 1);
        int from = Math.min(list.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        JsonObject answer = new JsonObject();
        answer.addProperty("currentPage", pageIndex);
        answer.addProperty("totalNum", list.size());
        answer.addProperty("totalPage", (list.size() + pageSize - 1) / pageSize);
        answer.add("servers", toArray(list.subList(from, to)));
        return answer;
    }

    private static JsonObject byIds(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.has("list")) {
            for (JsonElement id : body.getAsJsonArray("list")) {
                ids.add(id.getAsString());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement node : nodes) {
            if (ids.contains(node.getAsJsonObject().get("id").getAsString())) {
                found.add(served(node.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currentPage", 1);
        answer.addProperty("totalNum", found.size());
        answer.addProperty("totalPage", 1);
        answer.add("servers", toArray(found));
        return answer;
    }

    /** Nodes of the wanted types that match the keyword, nearest first when row/column are given. */
    private static List<JsonObject> select(JsonObject body, String keyword) {
        List<Integer> types = new ArrayList<>();
        if (body.has("nodeTypes")) {
            for (JsonElement type : body.getAsJsonArray("nodeTypes")) {
                types.add(type.getAsInt());
            }
        }
        String word = keyword == null ? null : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            if (!types.isEmpty() && !types.contains(node.get("type").getAsInt())) {
                continue;
            }
            if (word != null && !word.isEmpty() && !matches(node, word)) {
                continue;
            }
            list.add(node);
        }
        if (body.has("row") && body.has("column")) {
            long row = body.get("row").getAsLong();
            long column = body.get("column").getAsLong();
            list.sort(Comparator.comparingDouble(node -> {
                double dr = node.get("gridRow").getAsLong() - row;
                double dc = node.get("gridColumn").getAsLong() - column;
                return dr * dr + dc * dc;
            }));
        }
        List<JsonObject> served = new ArrayList<>();
        for (JsonObject node : list) {
            served.add(served(node));
        }
        return served;
    }

    /** Whether the name, operator or city (in any language) contains the word. */
    private static boolean matches(JsonObject node, String word) {
        List<JsonObject> texts = new ArrayList<>();
        texts.add(node);
        if (node.has("multiLanguageInfos")) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject("multiLanguageInfos").entrySet()) {
                texts.add(entry.getValue().getAsJsonObject());
            }
        }
        for (JsonObject text : texts) {
            for (String key : new String[] {"name", "operator", "city"}) {
                if (text.has(key) && text.get(key).getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A node as the app gets it: its URLs on this backend, without the grid cell. */
    private static JsonObject served(JsonObject node) {
        JsonObject copy = node.deepCopy();
        copy.remove("gridRow");
        copy.remove("gridColumn");
        copy.addProperty("httpPingUrl", LocalBackend.url() + PING_PATH + "?node=" + node.get("id").getAsString());
        copy.addProperty("httpDlUrl", LocalBackend.url() + DOWNLOAD_PATH + "?node=" + node.get("id").getAsString());
        copy.addProperty("httpUlUrl", LocalBackend.url() + UPLOAD_PATH + "?node=" + node.get("id").getAsString());
        return copy;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    // ---- ping, download, upload

    private static void ping(HttpExchange ex) throws IOException {
        noteNode(ex, "ping");
        LocalBackend.body(ex);
        LocalBackend.send(ex, 200, "pong".getBytes(StandardCharsets.UTF_8));
    }

    private static long rate() {
        return Long.getLong("backend.speed.rate", 4L * 1024 * 1024);
    }

    private static void download(HttpExchange ex) throws IOException {
        noteNode(ex, "download");
        LocalBackend.body(ex);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        byte[] chunk = new byte[CHUNK];
        long limit = 1024L * 1024 * 1024;
        long start = System.nanoTime();
        long sent = 0;
        try (OutputStream out = ex.getResponseBody()) {
            while (sent < limit) {
                out.write(chunk);
                out.flush();
                sent += chunk.length;
                LocalBackend.BYTES_SENT.addAndGet(chunk.length);
                pace(start, sent);
            }
        } catch (IOException e) {
            // the client closed the connection: the test phase is over
        } finally {
            ex.close();
        }
    }

    private static void upload(HttpExchange ex) throws IOException {
        noteNode(ex, "upload");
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
        long due = startNanos + bytes * 1_000_000_000L / rate();
        long wait = due - System.nanoTime();
        if (wait > 1_000_000L) {
            try {
                Thread.sleep(wait / 1_000_000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- ranking

    private static JsonObject rank(JsonObject body) {
        String type = body.has("networkType") ? body.get("networkType").getAsString() : "default";
        double speed = body.has("speed") ? body.get("speed").getAsDouble() : 0.0;
        List<Double> all = new ArrayList<>();
        JsonArray table = rankingTable.has(type) ? rankingTable.getAsJsonArray(type)
            : rankingTable.getAsJsonArray("default");
        for (JsonElement value : table) {
            all.add(value.getAsDouble());
        }
        List<Double> received = RANKED.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>());
        all.addAll(received);
        int below = 0;
        for (double value : all) {
            if (value < speed) {
                below++;
            }
        }
        received.add(speed);
        JsonObject answer = new JsonObject();
        answer.addProperty("rank", all.isEmpty() ? 0 : below * 100 / all.size());
        return answer;
    }

    // ---- evaluation models

    private static JsonObject models() {
        JsonArray data = new JsonArray();
        for (int type = 0; type < MODEL_FILES.length; type++) {
            String file = MODEL_FILES[type];
            JsonObject item = new JsonObject();
            item.addProperty("id", "model-" + type);
            item.addProperty("version", JsonParser.parseString(LocalBackend.resource(file)).getAsJsonObject()
                .get("version").getAsString());
            item.addProperty("type", type);
            item.addProperty("url", LocalBackend.url() + MODELS_PATH + file);
            item.addProperty("sign", sha256(LocalBackend.resource(file).getBytes(StandardCharsets.UTF_8)));
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("refreshTime", 86400);
        return answer;
    }

    private static void modelFile(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String name = ex.getRequestURI().getPath().substring(MODELS_PATH.length());
        for (String file : MODEL_FILES) {
            if (file.equals(name)) {
                LocalBackend.reply(ex, 200, LocalBackend.resource(file));
                return;
            }
        }
        LocalBackend.reply(ex, 404, "{\"code\":\"404\"}");
    }

    private static String sha256(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
