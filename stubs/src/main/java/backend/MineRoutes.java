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
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The mine part's services on the local backend:
 * <ul>
 * <li>the agreement service (GRS agreementservice): POST / with nsp_svc=as.user.query or
 * as.user.sign and the account's access_token, keeping each account's signed versions (from
 * mine-agreements.json: the current versions, which {@code -Dbackend.agreement.terms} and
 * {@code -Dbackend.agreement.privacy} replace, and the accounts that signed before); POST
 * /user/getVersion for the current versions without an account; GET
 * /legal/speedservice/{privacy-statement,terms}.htm, the pages;</li>
 * <li>POST /promotion/v1/user-info/delete, the account's cloud data;</li>
 * <li>GET /updatesdk/v1/check and /update/v1/package/{name}: the latest version and its package
 * with its sha256;</li>
 * <li>GET /feedback/v1/init, POST /feedback/v1/submit, GET /faq/v1/list: help and feedback.</li>
 * </ul>
 * Access tokens of the HMS Account stand-in have the form "AT.&lt;uid&gt;.&lt;random&gt;".
 */
public final class MineRoutes {
    public static final int AGR_TERMS = 361;

    public static final int AGR_PRIVACY = 10163;

    private static final Gson GSON = new Gson();

    /** Current version of each agreement type. */
    private static final Map<Integer, Integer> VERSIONS = new ConcurrentHashMap<>();

    /** uid -> agreement type -> what the account signed. */
    private static final Map<String, Map<Integer, Signed>> SIGNED = new ConcurrentHashMap<>();

    /** uids whose cloud data was deleted. */
    private static final Set<String> DELETED = ConcurrentHashMap.newKeySet();

    /** Feedback received, by problem id. */
    private static final Map<String, JsonObject> FEEDBACK = new ConcurrentHashMap<>();

    private static final AtomicLong PROBLEM_IDS = new AtomicLong(1000);

    private MineRoutes() {
    }

    /** One account's signature of one agreement. */
    public static final class Signed {
        public final boolean agreed;

        public final int version;

        public final long signTime;

        Signed(boolean agreed, int version, long signTime) {
            this.agreed = agreed;
            this.version = version;
            this.signTime = signTime;
        }
    }

    public static void register(HttpServer server) {
        loadVersions();
        server.createContext("/", MineRoutes::agreementRoot);
        server.createContext("/user/getVersion", MineRoutes::getVersion);
        server.createContext("/legal/speedservice/", MineRoutes::legalPage);
        server.createContext("/promotion/v1/user-info/delete", MineRoutes::deleteUserInfo);
        server.createContext("/updatesdk/v1/check", MineRoutes::updateCheck);
        server.createContext("/update/v1/package/", MineRoutes::updatePackage);
        server.createContext("/feedback/v1/init", MineRoutes::feedbackInit);
        server.createContext("/feedback/v1/submit", MineRoutes::feedbackSubmit);
        server.createContext("/faq/v1/list", MineRoutes::faqList);
    }

    private static void loadVersions() {
        if (!VERSIONS.isEmpty()) {
            return;
        }
        JsonObject data = JsonParser.parseString(LocalBackend.resource("mine-agreements.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("versions").entrySet()) {
            VERSIONS.put(Integer.valueOf(e.getKey()), e.getValue().getAsInt());
        }
        for (Map.Entry<String, JsonElement> account : data.getAsJsonObject("signed").entrySet()) {
            Map<Integer, Signed> mine = SIGNED.computeIfAbsent(account.getKey(), k -> new ConcurrentHashMap<>());
            for (Map.Entry<String, JsonElement> e : account.getValue().getAsJsonObject().entrySet()) {
                mine.put(Integer.valueOf(e.getKey()), new Signed(true, e.getValue().getAsInt(), 0L));
            }
        }
        // The settings publish newer versions than the data file's.
        VERSIONS.put(AGR_TERMS, Integer.getInteger("backend.agreement.terms", VERSIONS.get(AGR_TERMS)));
        VERSIONS.put(AGR_PRIVACY, Integer.getInteger("backend.agreement.privacy", VERSIONS.get(AGR_PRIVACY)));
    }

    /** Publishes a new version of an agreement (the operator's side of the service). */
    public static void setAgreementVersion(int agrType, int version) {
        loadVersions();
        VERSIONS.put(agrType, version);
    }

    public static int agreementVersion(int agrType) {
        loadVersions();
        return VERSIONS.getOrDefault(agrType, 0);
    }

    /** What the account signed, or null. */
    public static Signed signed(String uid, int agrType) {
        Map<Integer, Signed> m = SIGNED.get(uid);
        return m == null ? null : m.get(agrType);
    }

    public static boolean isDeleted(String uid) {
        return DELETED.contains(uid);
    }

    public static JsonObject feedback(String problemId) {
        return FEEDBACK.get(problemId);
    }

    /** The uid of an access token of the account stand-in, or null. */
    static String uidOfToken(String token) {
        // The uid is read straight out of the token's own text, so any string of the form
        // AT.<uid>.<anything> is accepted for that account without asking any account service,
        // whereas a real token-checking service would verify the token itself before trusting the
        // uid in it.
        if (token == null) {
            return null;
        }
        String t = URLDecoder.decode(token.trim(), StandardCharsets.UTF_8);
        if (t.startsWith("Bearer ")) {
            t = t.substring("Bearer ".length());
        }
        String[] parts = t.split("\\.");
        if (parts.length != 3 || !"AT".equals(parts[0]) || parts[1].isEmpty()) {
            return null;
        }
        return parts[1];
    }

    // ---- agreement service ----

    private static void agreementRoot(HttpExchange ex) throws IOException {
        if (!"/".equals(ex.getRequestURI().getPath())) {
            LocalBackend.reply(ex, 404, "{\"error\":\"no such path\"}");
            return;
        }
        String body = LocalBackend.bodyText(ex);
        String svc = formValue(body, "nsp_svc", "&access_token=");
        String token = formValue(body, "access_token", "&request=");
        int req = body.indexOf("&request=");
        String request = req < 0 ? "" : body.substring(req + "&request=".length());
        String uid = uidOfToken(token);
        if (uid == null) {
            LocalBackend.reply(ex, 200, "{\"errorCode\":\"401\",\"error\":\"invalid access_token\"}");
            return;
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(request).getAsJsonObject();
        } catch (RuntimeException e) {
            LocalBackend.reply(ex, 200, "{\"errorCode\":\"400\",\"error\":\"bad request\"}");
            return;
        }
        if ("as.user.query".equals(svc)) {
            LocalBackend.reply(ex, 200, query(uid, json).toString());
        } else if ("as.user.sign".equals(svc)) {
            LocalBackend.reply(ex, 200, sign(uid, json).toString());
        } else {
            LocalBackend.reply(ex, 200, "{\"errorCode\":\"404\",\"error\":\"unknown nsp_svc\"}");
        }
    }

    /** The value of a form field written as name=value followed by next (or the end). */
    private static String formValue(String body, String name, String next) {
        String key = name + "=";
        int start = body.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = body.indexOf(next, start);
        return end < 0 ? body.substring(start) : body.substring(start, end);
    }

    private static JsonObject query(String uid, JsonObject request) {
        JsonArray signInfo = new JsonArray();
        Map<Integer, Signed> mine = SIGNED.getOrDefault(uid, new HashMap<>());
        for (int agrType : requestedTypes(request, "agrInfo")) {
            Signed s = mine.get(agrType);
            if (s == null) {
                continue;
            }
            int current = agreementVersion(agrType);
            JsonObject o = agreementInfo(agrType, current);
            o.addProperty("isAgree", s.agreed);
            o.addProperty("needSign", !s.agreed || s.version < current);
            o.addProperty("version", s.version);
            o.addProperty("signTime", s.signTime);
            signInfo.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", 0);
        r.add("signInfo", signInfo);
        return r;
    }

    private static JsonObject sign(String uid, JsonObject request) {
        Map<Integer, Signed> mine = SIGNED.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
        JsonArray list = request.getAsJsonArray("signInfo");
        long now = System.currentTimeMillis();
        if (list != null) {
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                int agrType = o.get("agrType").getAsInt();
                boolean agree = o.has("isAgree") && o.get("isAgree").getAsBoolean();
                Signed before = mine.get(agrType);
                // Withdrawing keeps the version that was signed.
                int version = agree ? agreementVersion(agrType) : before == null ? 0 : before.version;
                mine.put(agrType, new Signed(agree, version, now));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", "0");
        return r;
    }

    private static int[] requestedTypes(JsonObject request, String field) {
        JsonArray arr = request.getAsJsonArray(field);
        if (arr == null) {
            return new int[] {AGR_TERMS, AGR_PRIVACY};
        }
        int[] types = new int[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            types[i] = arr.get(i).getAsJsonObject().get("agrType").getAsInt();
        }
        return types;
    }

    private static JsonObject agreementInfo(int agrType, int current) {
        JsonObject o = new JsonObject();
        o.addProperty("agrType", agrType);
        o.addProperty("branchId", 0);
        o.addProperty("country", "cn");
        o.addProperty("newestVersion", current);
        o.addProperty("latestVersion", current);
        o.addProperty("matchedVersion", current);
        return o;
    }

    private static void getVersion(HttpExchange ex) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(LocalBackend.bodyText(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            LocalBackend.reply(ex, 400, "{\"errorCode\":400}");
            return;
        }
        JsonArray versionInfo = new JsonArray();
        for (int agrType : requestedTypes(request, "agrInfo")) {
            JsonObject o = agreementInfo(agrType, agreementVersion(agrType));
            o.addProperty("needSign", false);
            versionInfo.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", 0);
        r.add("versionInfo", versionInfo);
        LocalBackend.reply(ex, 200, r.toString());
    }

    private static void legalPage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String title;
        int agrType;
        if (path.endsWith("/privacy-statement.htm")) {
            title = "Privacy Statement";
            agrType = AGR_PRIVACY;
        } else if (path.endsWith("/terms.htm")) {
            title = "User Agreement";
            agrType = AGR_TERMS;
        } else {
            LocalBackend.reply(ex, 404, "{\"error\":\"no such page\"}");
            return;
        }
        String version = query(ex.getRequestURI()).get("version");
        if (version == null || version.isEmpty() || "0".equals(version)) {
            version = String.valueOf(agreementVersion(agrType));
        }
        String html = LocalBackend.resource("mine-legal.html").replace("{title}", title)
                .replace("{version}", version);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        LocalBackend.send(ex, 200, html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- account data ----

    private static void deleteUserInfo(HttpExchange ex) throws IOException {
        String uid = uidOfToken(ex.getRequestHeaders().getFirst("Authorization"));
        JsonObject body;
        try {
            body = JsonParser.parseString(LocalBackend.bodyText(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            LocalBackend.reply(ex, 400, "{\"resultCode\":\"400\",\"resultDesc\":\"bad request\"}");
            return;
        }
        if (uid == null) {
            LocalBackend.reply(ex, 401, "{\"resultCode\":\"401\",\"resultDesc\":\"token expired\"}");
            return;
        }
        if (!body.has("userId") || !uid.equals(body.get("userId").getAsString())) {
            LocalBackend.reply(ex, 403, "{\"resultCode\":\"403\",\"resultDesc\":\"not your account\"}");
            return;
        }
        SIGNED.remove(uid);
        DELETED.add(uid);
        LocalBackend.reply(ex, 200, "{\"resultCode\":\"0\",\"resultDesc\":\"success\"}");
    }

    // ---- update ----

    private static JsonObject updateInfo() {
        return JsonParser.parseString(LocalBackend.resource("mine-update.json")).getAsJsonObject();
    }

    private static byte[] packageBytes(String name) throws IOException {
        try (InputStream in = MineRoutes.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                return null;
            }
            return in.readAllBytes();
        }
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void updateCheck(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI());
        int installed;
        try {
            installed = Integer.parseInt(q.getOrDefault("versionCode", "0"));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        JsonObject info = updateInfo();
        JsonObject r = new JsonObject();
        if (info.get("versionCode").getAsInt() <= installed) {
            r.addProperty("hasUpgrade", false);
            LocalBackend.reply(ex, 200, r.toString());
            return;
        }
        String name = info.get("package").getAsString();
        byte[] bytes = packageBytes(name);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.addProperty("hasUpgrade", true);
        r.addProperty("version", info.get("version").getAsString());
        r.addProperty("versionCode", info.get("versionCode").getAsInt());
        r.addProperty("newFeatures", info.get("newFeatures").getAsString());
        r.addProperty("downurl", "http://" + (host == null ? "127.0.0.1:" + LocalBackend.port() : host)
                + "/update/v1/package/" + name);
        r.addProperty("sha256", sha256(bytes));
        r.addProperty("size", bytes.length);
        LocalBackend.reply(ex, 200, r.toString());
    }

    private static void updatePackage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/update/v1/package/".length());
        byte[] bytes = name.contains("/") || name.isEmpty() ? null : packageBytes(name);
        if (bytes == null) {
            LocalBackend.reply(ex, 404, "{\"error\":\"no such package\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        LocalBackend.send(ex, 200, bytes);
    }

    // ---- help and feedback ----

    private static void feedbackInit(HttpExchange ex) throws IOException {
        String appId = query(ex.getRequestURI()).get("appId");
        if (appId == null || appId.isEmpty()) {
            LocalBackend.reply(ex, 400, "{\"responseCode\":400,\"responseDesc\":\"appId missing\"}");
            return;
        }
        LocalBackend.reply(ex, 200, "{\"responseCode\":0,\"responseDesc\":\"ok\"}");
    }

    private static void feedbackSubmit(HttpExchange ex) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(LocalBackend.bodyText(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            LocalBackend.reply(ex, 400, "{\"responseCode\":400,\"responseDesc\":\"bad request\"}");
            return;
        }
        String token = ex.getRequestHeaders().getFirst("accessToken");
        if (token != null && !token.isEmpty() && uidOfToken(token) == null) {
            LocalBackend.reply(ex, 401, "{\"responseCode\":401,\"responseDesc\":\"accessToken invalid\"}");
            return;
        }
        if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
            LocalBackend.reply(ex, 400, "{\"responseCode\":400,\"responseDesc\":\"content missing\"}");
            return;
        }
        String problemId = String.valueOf(PROBLEM_IDS.incrementAndGet());
        if (token != null) {
            body.addProperty("uid", uidOfToken(token));
        }
        FEEDBACK.put(problemId, body);
        JsonObject r = new JsonObject();
        r.addProperty("responseCode", 0);
        r.addProperty("problemId", problemId);
        LocalBackend.reply(ex, 200, GSON.toJson(r));
    }

    private static void faqList(HttpExchange ex) throws IOException {
        LocalBackend.reply(ex, 200, LocalBackend.resource("mine-faq.json"));
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
