package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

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
 * What the speed test services of the local backend (SpeedRoutes, NetlibRoutes, WlacRoutes' video
 * clips) share: access tokens issued for the app's signed token, node lists (nearest grid cell
 * first, matched by keyword, paged) and paced download/upload traffic.
 */
final class SpeedService {
    private static final int CHUNK = 16 * 1024;

    /** An open-ended download stops after this many bytes. */
    private static final long OPEN_LIMIT = 1024L * 1024 * 1024;

    private SpeedService() {
    }

    /**
     * Access tokens of one service: each is signed with the service's own key and expires after
     * the seconds that the given system property names (default 3600).
     */
    static final class Tokens {
        private final byte[] key = new byte[32];

        /** Issued tokens: token -> expiry (seconds since the epoch). */
        private final Map<String, Long> issued = new ConcurrentHashMap<>();

        private final String ttlProperty;

        Tokens(String ttlProperty) {
            this.ttlProperty = ttlProperty;
            new SecureRandom().nextBytes(key);
        }

        /**
         * The access token for the app's signed token (header.payload.signature, the payload
         * with packageName, apiKey, accessKey and iv), or null when it is not one.
         */
        String issue(String signed) {
            String[] parts = signed == null ? new String[0] : signed.trim().split("\\.");
            JsonObject payload = parts.length == 3 ? decode(parts[1]) : null;
            if (payload == null || parts[2].isEmpty() || !has(payload, "packageName") || !has(payload, "apiKey")
                || !has(payload, "accessKey") || !has(payload, "iv")) {
                return null;
            }
            long validTime = nowSeconds() + Long.getLong(ttlProperty, 3600L);
            JsonObject claims = new JsonObject();
            claims.addProperty("jti", UUID.randomUUID().toString());
            claims.addProperty("packageName", payload.get("packageName").getAsString());
            claims.addProperty("validTime", validTime);
            String head = encode("{\"typ\":\"JWT\",\"alg\":\"HMAC SHA256\"}");
            String body = encode(claims.toString());
            String token = head + "." + body + "." + sign(head + "." + body);
            issued.put(token, validTime);
            return token;
        }

        /** True when the token was issued here and has not expired. */
        boolean isValid(String token) {
            Long expiry = token == null ? null : issued.get(token);
            return expiry != null && expiry >= nowSeconds();
        }

        private String sign(String data) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
                return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        private static boolean has(JsonObject json, String key) {
            return json.has(key) && !json.get(key).isJsonNull() && !json.get(key).getAsString().isEmpty();
        }

        /** The app's token part form: URL-encoded JSON, then base64. */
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

        private static long nowSeconds() {
            return System.currentTimeMillis() / 1000L;
        }
    }

    // ---- nodes

    /** Sorts the nodes nearest grid cell (gridRow, gridColumn) first when the body gives row and column. */
    static void nearestFirst(List<JsonObject> nodes, JsonObject body) {
        if (body.has("row") && body.has("column")) {
            double row = body.get("row").getAsDouble();
            double column = body.get("column").getAsDouble();
            nodes.sort(Comparator.comparingDouble(node -> {
                double dr = node.get("gridRow").getAsDouble() - row;
                double dc = node.get("gridColumn").getAsDouble() - column;
                return dr * dr + dc * dc;
            }));
        }
    }

    /** Whether the name, operator or city (in any language the node lists) contains the word. */
    static boolean matches(JsonObject node, String word) {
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

    /** Page pageIndex (from 1) of pageSize items: {currentPage, totalNum, totalPage, servers}. */
    static JsonObject page(List<JsonObject> list, int pageIndex, int pageSize) {
        int size = Math.max(1, pageSize);
        int index = Math.max(1, pageIndex);
        int from = Math.min(list.size(), (index - 1) * size);
        int to = Math.min(list.size(), from + size);
        JsonObject answer = new JsonObject();
        answer.addProperty("currentPage", index);
        answer.addProperty("totalNum", list.size());
        answer.addProperty("totalPage", (list.size() + size - 1) / size);
        answer.add("servers", toArray(list.subList(from, to)));
        return answer;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    // ---- traffic

    /**
     * Streams size bytes (a negative size: until the client stops, at most 1 GB) of the given
     * content type, at most rate bytes/s, in slices of about 10 ms as a link of that rate would.
     * The caller has read the request body.
     */
    static void download(HttpExchange ex, long size, String contentType, long rate) throws IOException {
        long length = size < 0 ? OPEN_LIMIT : size;
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, size < 0 ? 0 : size);
        byte[] chunk = new byte[slice(rate)];
        long start = System.nanoTime();
        long sent = 0;
        try (OutputStream out = ex.getResponseBody()) {
            while (sent < length) {
                int n = (int) Math.min(chunk.length, length - sent);
                out.write(chunk, 0, n);
                out.flush();
                sent += n;
                LocalBackend.BYTES_SENT.addAndGet(n);
                pace(start, sent, rate);
            }
        } catch (IOException e) {
            // the client stopped reading: its test phase is over
        } finally {
            ex.close();
        }
    }

    /** Reads and counts the body at most rate bytes/s (slices of about 10 ms) and answers {"size": bytes read}. */
    static void upload(HttpExchange ex, long rate) throws IOException {
        long read = 0;
        long start = System.nanoTime();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[slice(rate)];
            int n;
            while ((n = in.read(buffer)) > 0) {
                read += n;
                LocalBackend.BYTES_READ.addAndGet(n);
                pace(start, read, rate);
            }
        } catch (IOException e) {
            ex.close();
            return;
        }
        LocalBackend.reply(ex, 200, "{\"size\":" + read + "}");
    }

    /**
     * About 10 ms of traffic at the rate, at most CHUNK: the bytes move steadily, not in bursts that
     * a per-app traffic counter would see as a jump every few hundred ms.
     */
    private static int slice(long rate) {
        return (int) Math.max(1L, Math.min(CHUNK, rate / 100));
    }

    /** Sleeps while a connection that started at startNanos and moved bytes is ahead of its rate. */
    private static void pace(long startNanos, long bytes, long rate) {
        long wait = startNanos + bytes * 1_000_000_000L / rate - System.nanoTime();
        if (wait > 1_000_000L) {
            try {
                Thread.sleep(wait / 1_000_000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
