package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The cellular speed-up (acceleration order and promotion) services and the video test's sources
 * on the local backend. Orders, coupons and tasks are kept in memory per account (the x-uid header
 * the app's account token adds); a new account starts with the coupons of wlac-promotion.json.
 * <ul>
 * <li>POST /accelerate/v1/order/quota/query: the usable coupons as the duration quota (type 1) and
 * the running order;</li>
 * <li>POST /accelerate/v1/order/start-accelerate {couponIds?}: uses the chosen coupon, or the one
 * that expires first, and opens a 30-minute order; refused when no coupon is usable;</li>
 * <li>POST /accelerate/v1/order/stop-accelerate {orderId}: ends that running order;</li>
 * <li>POST /promotion/v1/coupons/query {pageSize, pageIndex, couponStatus}: 1 usable, 2 expired,
 * 3 used;</li>
 * <li>POST /promotion/v1/app-tasks/query {taskType} and /complete {taskId}: the coupon tasks; a
 * task done as often as its totalNum gives its coupons;</li>
 * <li>POST /search/v1/configs/query {configKey} (Petal access token): videoSpeedTestSource = the
 * video test's clips;</li>
 * <li>GET /video/v1/clips/{360p,480p,720p,1080p,4k}: a clip's bytes at its bit rate, with its
 * length in Content-Duration (seconds), sent at most {@code -Dbackend.video.rate} bytes/s
 * (default 8 MB/s); {@code -Dbackend.video.seconds} sets the length.</li>
 * </ul>
 */
public final class WlacRoutes {
    private static final Gson GSON = new Gson();

    private static final String CLIPS_PATH = "/video/v1/clips/";

    private static final long DAY_MILLIS = 24L * 3600L * 1000L;

    private static final Object LOCK = new Object();

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();

    private static final AtomicLong COUPON_IDS = new AtomicLong(880000);

    private static final AtomicLong ORDER_IDS = new AtomicLong(5000000);

    private static JsonObject data;

    private WlacRoutes() {
    }

    /** One account's coupons, task progress and acceleration order. */
    private static final class Account {
        final List<JsonObject> coupons = new ArrayList<>();

        final Map<Long, Integer> taskProgress = new HashMap<>();

        JsonObject order;
    }

    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private interface Handler {
        Object handle(Account account, JsonObject body) throws Refusal;
    }

    public static void register(HttpServer server) {
        data = JsonParser.parseString(LocalBackend.resource("wlac-promotion.json")).getAsJsonObject();
        route(server, "/accelerate/v1/order/quota/query", WlacRoutes::quota);
        route(server, "/accelerate/v1/order/start-accelerate", WlacRoutes::start);
        route(server, "/accelerate/v1/order/stop-accelerate", WlacRoutes::stop);
        route(server, "/promotion/v1/coupons/query", WlacRoutes::coupons);
        route(server, "/promotion/v1/app-tasks/query", WlacRoutes::tasks);
        route(server, "/promotion/v1/app-tasks/complete", WlacRoutes::completeTask);
        server.createContext("/search/v1/configs/query", WlacRoutes::config);
        server.createContext(CLIPS_PATH, WlacRoutes::clip);
    }

    /** Forgets every account: the next request of each starts from the welcome coupons again. */
    public static void reset() {
        synchronized (LOCK) {
            ACCOUNTS.clear();
        }
    }

    /** True while the account has an acceleration order that has not ended. */
    public static boolean hasRunningOrder(String uid) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(uid);
            return account != null && runningOrder(account) != null;
        }
    }

    private static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            String text = LocalBackend.bodyText(ex);
            String uid = ex.getRequestHeaders().getFirst("x-uid");
            if (uid == null || uid.isEmpty()) {
                LocalBackend.reply(ex, 401, error("401", "sign in first"));
                return;
            }
            try {
                JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                Object answer;
                synchronized (LOCK) {
                    answer = handler.handle(ACCOUNTS.computeIfAbsent(uid, key -> newAccount()), body);
                }
                LocalBackend.reply(ex, 200, GSON.toJson(answer));
            } catch (Refusal refusal) {
                LocalBackend.reply(ex, refusal.status, error(String.valueOf(refusal.status), refusal.getMessage()));
            } catch (RuntimeException e) {
                LocalBackend.reply(ex, 400, error("400", String.valueOf(e.getMessage())));
            }
        });
    }

    private static String error(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body.toString();
    }

    private static Account newAccount() {
        Account account = new Account();
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("welcomeCoupons")) {
            JsonObject template = element.getAsJsonObject();
            JsonObject coupon = newCoupon(template, now + template.get("startDays").getAsLong() * DAY_MILLIS,
                now + template.get("endDays").getAsLong() * DAY_MILLIS);
            if (template.has("usedDaysAgo")) {
                coupon.addProperty("usageTime", now - template.get("usedDaysAgo").getAsLong() * DAY_MILLIS);
            }
            account.coupons.add(coupon);
        }
        return account;
    }

    private static JsonObject newCoupon(JsonObject template, long startTime, long endTime) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", COUPON_IDS.incrementAndGet());
        coupon.addProperty("couponType", template.get("couponType").getAsInt());
        coupon.addProperty("couponTitle", template.get("couponTitle").getAsString());
        coupon.addProperty("couponDesc", template.get("couponDesc").getAsString());
        coupon.addProperty("denomination", template.get("denomination").getAsDouble());
        coupon.addProperty("startTime", startTime);
        coupon.addProperty("endTime", endTime);
        coupon.addProperty("usageTime", 0L);
        coupon.addProperty("iconUrl", "");
        return coupon;
    }

    /** 1 usable, 2 expired unused, 3 used. */
    private static int status(JsonObject coupon, long now) {
        if (coupon.get("usageTime").getAsLong() > 0) {
            return 3;
        }
        return coupon.get("endTime").getAsLong() < now ? 2 : 1;
    }

    private static List<JsonObject> couponsOf(Account account, int status) {
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject coupon : account.coupons) {
            if (status(coupon, now) == status) {
                found.add(coupon);
            }
        }
        String key = status == 3 ? "usageTime" : "endTime";
        Comparator<JsonObject> order = Comparator.comparingLong(coupon -> coupon.get(key).getAsLong());
        found.sort(status == 1 ? order : order.reversed());
        return found;
    }

    private static long orderMillis() {
        return data.get("orderMinutes").getAsLong() * 60L * 1000L;
    }

    private static JsonObject runningOrder(Account account) {
        JsonObject order = account.order;
        if (order == null || order.get("endTime").getAsLong() <= System.currentTimeMillis()) {
            return null;
        }
        JsonObject copy = order.deepCopy();
        copy.addProperty("availableDuration", order.get("endTime").getAsLong() - System.currentTimeMillis());
        return copy;
    }

    // ---- acceleration orders

    private static Object quota(Account account, JsonObject body) {
        JsonObject quota = new JsonObject();
        quota.addProperty("quotaType", 1);
        quota.addProperty("availableQuota", couponsOf(account, 1).size());
        quota.addProperty("usedQuota", couponsOf(account, 3).size());
        quota.addProperty("unit", orderMillis());
        JsonArray quotas = new JsonArray();
        quotas.add(quota);
        JsonObject answer = new JsonObject();
        answer.add("quotas", quotas);
        answer.add("currentOrder", runningOrder(account));
        return answer;
    }

    private static Object start(Account account, JsonObject body) throws Refusal {
        List<JsonObject> usable = couponsOf(account, 1);
        JsonObject coupon = null;
        if (body.has("couponIds") && body.get("couponIds").isJsonArray() && body.getAsJsonArray("couponIds").size() > 0) {
            long wanted = body.getAsJsonArray("couponIds").get(0).getAsLong();
            for (JsonObject candidate : usable) {
                if (candidate.get("couponId").getAsLong() == wanted) {
                    coupon = candidate;
                }
            }
            if (coupon == null) {
                throw new Refusal(400, "coupon " + wanted + " can not be used");
            }
        } else if (!usable.isEmpty()) {
            coupon = usable.get(0);
        } else {
            throw new Refusal(400, "no acceleration quota left");
        }
        long now = System.currentTimeMillis();
        coupon.addProperty("usageTime", now);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", ORDER_IDS.incrementAndGet());
        order.addProperty("startTime", now);
        order.addProperty("endTime", now + orderMillis());
        order.addProperty("availableDuration", orderMillis());
        account.order = order;
        return order;
    }

    private static Object stop(Account account, JsonObject body) throws Refusal {
        long orderId = body.has("orderId") ? body.get("orderId").getAsLong() : 0L;
        JsonObject running = runningOrder(account);
        if (running == null || running.get("orderId").getAsLong() != orderId) {
            throw new Refusal(400, "no running order " + orderId);
        }
        account.order.addProperty("endTime", System.currentTimeMillis());
        account.order.addProperty("availableDuration", 0L);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        return answer;
    }

    // ---- promotion

    private static Object coupons(Account account, JsonObject body) {
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 15;
        int pageIndex = body.has("pageIndex") ? body.get("pageIndex").getAsInt() : 1;
        List<JsonObject> all = couponsOf(account, body.has("couponStatus") ? body.get("couponStatus").getAsInt() : 1);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < Math.min(all.size(), pageIndex * pageSize); i++) {
            page.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("couponInfoList", page);
        return answer;
    }

    private static JsonObject task(Account account, JsonObject template) {
        long taskId = template.get("taskId").getAsLong();
        int total = template.get("totalNum").getAsInt();
        int done = account.taskProgress.getOrDefault(taskId, 0);
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId);
        task.addProperty("title", template.get("title").getAsString());
        task.addProperty("subTitle", template.get("subTitle").getAsString());
        task.addProperty("iconUrl", "");
        task.addProperty("actionSchemeUrl", "");
        task.addProperty("taskStatus", done >= total ? 1 : 0);
        task.addProperty("taskDesc", template.get("taskDesc").getAsString());
        task.addProperty("totalNum", total);
        task.addProperty("completedNum", done);
        task.addProperty("subTaskType", template.get("subTaskType").getAsInt());
        return task;
    }

    private static Object tasks(Account account, JsonObject body) {
        int taskType = body.has("taskType") ? body.get("taskType").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("taskType").getAsInt() == taskType) {
                list.add(task(account, element.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static Object completeTask(Account account, JsonObject body) throws Refusal {
        long taskId = body.has("taskId") ? body.get("taskId").getAsLong() : 0L;
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject template = element.getAsJsonObject();
            if (template.get("taskId").getAsLong() != taskId) {
                continue;
            }
            int total = template.get("totalNum").getAsInt();
            int done = account.taskProgress.getOrDefault(taskId, 0);
            int couponNum = 0;
            if (done < total) {
                account.taskProgress.put(taskId, ++done);
                if (done == total) {
                    couponNum = template.get("couponNum").getAsInt();
                    JsonObject coupon = data.getAsJsonArray("welcomeCoupons").get(0).getAsJsonObject();
                    long now = System.currentTimeMillis();
                    for (int i = 0; i < couponNum; i++) {
                        account.coupons.add(newCoupon(coupon, now, now + 30L * DAY_MILLIS));
                    }
                }
            }
            JsonObject answer = task(account, template);
            answer.addProperty("couponNum", couponNum);
            answer.addProperty("couponType", 1);
            answer.addProperty("denomination", 0);
            return answer;
        }
        throw new Refusal(404, "no task " + taskId);
    }

    // ---- video test

    private static void config(HttpExchange ex) throws IOException {
        String text = LocalBackend.bodyText(ex);
        if (!SpeedRoutes.isValidToken(ex.getRequestHeaders().getFirst("Authorization"))) {
            LocalBackend.reply(ex, 401, error("401", "access token is invalid or expired"));
            return;
        }
        JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String key = body.has("configKey") ? body.get("configKey").getAsString() : "";
        if (!"videoSpeedTestSource".equals(key)) {
            LocalBackend.reply(ex, 404, error("404", "no config " + key));
            return;
        }
        String base = LocalBackend.url() + CLIPS_PATH;
        JsonObject paths = new JsonObject();
        paths.addProperty("videoPath360P", base + "360p");
        paths.addProperty("videoPath480P", base + "480p");
        paths.addProperty("videoPath720P", base + "720p");
        paths.addProperty("videoPath1K", base + "1080p");
        paths.addProperty("videoPath4K", base + "4k");
        JsonObject answer = new JsonObject();
        answer.addProperty("configKey", key);
        answer.addProperty("configValue", paths.toString());
        LocalBackend.reply(ex, 200, answer.toString());
    }

    private static void clip(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String name = ex.getRequestURI().getPath().substring(CLIPS_PATH.length());
        JsonObject video = data.getAsJsonObject("video");
        JsonObject kbps = video.getAsJsonObject("kbps");
        if (!kbps.has(name)) {
            LocalBackend.reply(ex, 404, error("404", "no clip " + name));
            return;
        }
        long seconds = Long.getLong("backend.video.seconds", video.get("durationSeconds").getAsLong());
        long length = kbps.get(name).getAsLong() * 1000L / 8L * seconds;
        ex.getResponseHeaders().set("Content-Duration", String.valueOf(seconds));
        SpeedService.download(ex, length, "video/mp4", Long.getLong("backend.video.rate", 8_000_000L));
    }
}
