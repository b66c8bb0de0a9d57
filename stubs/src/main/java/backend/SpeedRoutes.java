package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * <li>GET /agc/remote-config/v1/values: the remote config values (speed-remote-config.json);
 * {@code -Dbackend.speed.ai=true} turns the AI early stop on for every test (PETALSPEED_AI_CONFIG).</li>
 * </ul>
 */
public final class SpeedRoutes {
    private static final Gson GSON = new Gson();

    private static final String PING_PATH = "/speedtest/ping";

    private static final String DOWNLOAD_PATH = "/speedtest/download";

    private static final String UPLOAD_PATH = "/speedtest/upload";

    private static final String MODELS_PATH = "/speedtest/models/";

    private static final String[] MODEL_FILES = {"speed-model-dl.json", "speed-model-ul.json"};

    /** The access tokens this service issued. */
    private static final SpeedService.Tokens TOKENS = new SpeedService.Tokens("backend.speed.tokenTtl");

    /** Remote config values, key -> string value. */
    private static final Map<String, String> REMOTE_CONFIG = new ConcurrentHashMap<>();

    /** The node each of ping, download and upload was last asked for. */
    private static final Map<String, String> LAST_NODES = new ConcurrentHashMap<>();

    /** Download speeds (kbit/s) received by the ranking query, by network type. */
    private static final Map<String, List<Double>> RANKED = new ConcurrentHashMap<>();

    private static JsonArray nodes;

    private static JsonObject rankingTable;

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
        if (Boolean.getBoolean("backend.speed.ai")) {
            REMOTE_CONFIG.put("PETALSPEED_AI_CONFIG", "{\"sdk_ai_switch\": true, \"sdk_ai_rate\": 100}");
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
        return TOKENS.isValid(token);
    }

    private interface JsonHandler {
        JsonObject handle(JsonObject body) throws IOException;
    }

    private static void authed(HttpExchange ex, JsonHandler handler) throws IOException {
        if (!TOKENS.isValid(ex.getRequestHeaders().getFirst("Authorization"))) {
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
        String token = TOKENS.issue(ex.getRequestHeaders().getFirst("Authorization"));
        if (token == null) {
            LocalBackend.reply(ex, 403, "{\"code\":\"403\",\"msg\":\"authorization is invalid\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", token);
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        LocalBackend.reply(ex, 200, answer.toString());
    }

    // ---- speed nodes

    private static JsonObject nearest(JsonObject body) {
        int size = body.has("size") ? body.get("size").getAsInt() : 5;
        List<JsonObject> list = select(body, null);
        JsonObject answer = new JsonObject();
        answer.add("servers", SpeedService.toArray(list.subList(0, Math.min(size, list.size()))));
        return answer;
    }

    private static JsonObject page(JsonObject body, boolean fuzzy) {
        String keyword = fuzzy && body.has("keyword") ? body.get("keyword").getAsString() : null;
        return SpeedService.page(select(body, keyword), body.has("pageIndex") ? body.get("pageIndex").getAsInt() : 1,
            body.has("pageSize") ? body.get("pageSize").getAsInt() : 30);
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
        answer.add("servers", SpeedService.toArray(found));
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
            if (word != null && !word.isEmpty() && !SpeedService.matches(node, word)) {
                continue;
            }
            list.add(node);
        }
        SpeedService.nearestFirst(list, body);
        List<JsonObject> served = new ArrayList<>();
        for (JsonObject node : list) {
            served.add(served(node));
        }
        return served;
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
        SpeedService.download(ex, -1, "application/octet-stream", rate());
    }

    private static void upload(HttpExchange ex) throws IOException {
        noteNode(ex, "upload");
        SpeedService.upload(ex, rate());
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
