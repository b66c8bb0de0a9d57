package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

    /** The access tokens this service issued. */
    private static final SpeedService.Tokens TOKENS = new SpeedService.Tokens("backend.netlib.tokenTtl");

    private static JsonArray nodes;

    private NetlibRoutes() {
    }

    public static void register(HttpServer server) {
        nodes = JsonParser.parseString(LocalBackend.resource("netlib-nodes.json")).getAsJsonArray();
        server.createContext("/speedservice/search/v1/initAuth", NetlibRoutes::initAuth);
        server.createContext(V2 + "recentserverlist", ex -> authed(ex, body -> {
            JsonObject data = new JsonObject();
            data.add("servers", SpeedService.toArray(first(select(body, null, false), size(body))));
            return data;
        }));
        server.createContext(V2 + "serverlist", ex -> authed(ex, body -> page(select(body, null, false), body)));
        server.createContext(V2 + "fuzzyserverlist", ex -> authed(ex, body -> page(select(body, keyword(body), false), body)));
        server.createContext(V2 + "servernode", ex -> authed(ex, NetlibRoutes::serverNode));
        server.createContext(V1 + "recentserverlist", ex -> plain(ex, body -> {
            JsonObject answer = new JsonObject();
            answer.add("servers", SpeedService.toArray(first(select(body, null, true), size(body))));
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
        if (!TOKENS.isValid(ex.getRequestHeaders().getFirst("Authorization"))) {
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
        String token = TOKENS.issue(LocalBackend.bodyText(ex));
        if (token == null) {
            LocalBackend.reply(ex, 403, "{\"code\":\"403\",\"msg\":\"authentication token is invalid\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.addProperty("accessToken", token);
        LocalBackend.reply(ex, 200, answer.toString());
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
        return SpeedService.page(list, body.has("currentpage") ? body.get("currentpage").getAsInt() : 1,
            body.has("pagesize") ? body.get("pagesize").getAsInt() : 30);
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
        data.add("servers", SpeedService.toArray(found));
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
            if (word != null && !word.isEmpty() && !SpeedService.matches(node, word)) {
                continue;
            }
            list.add(node);
        }
        SpeedService.nearestFirst(list, body);
        List<JsonObject> served = new ArrayList<>();
        for (JsonObject node : list) {
            served.add(sdk ? sdkNode(node) : engineNode(node));
        }
        return served;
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
        SpeedService.download(ex, Long.getLong("backend.netlib.downloadSize", 8L * 1024 * 1024), "image/jpeg", rate());
    }

    private static void upload(HttpExchange ex) throws IOException {
        SpeedService.upload(ex, rate());
    }
}
