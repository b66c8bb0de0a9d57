package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engagement part's services on the local backend (GRS speedtest service). The caller's
 * account is the x-uid header the app's account token adds; without it these paths answer 401.
 * Errors answer 400 with the app's error body {code, msg, extendItem}.
 * <ul>
 * <li>POST /task/v1/missions/nearby/list {row, column, scope, pageSize, pageIndex}: the tasks of
 * engage-tasks.json within scope metres of the grid cell (the app's 20 m grid; row and column are
 * the odd and even bits of the cell's full geo id), nearest first;</li>
 * <li>POST /task/v1/missions/claim {taskId}: a claim record; 2001 when the task's claims are used
 * up, 2002 when the account has done the task perUserNum times, 2003 (extendItem = the limit)
 * when the account has claimed perDayMaxLimit tasks today;</li>
 * <li>POST /task/v1/missions/complete {taskId, resultType, record}: turns the account's open claim
 * into a task record (with the task's reward, unclaimed when resultType is 1, failed otherwise),
 * same 2001/2002/2003 rules; answers the record id and this month's count;</li>
 * <li>POST /task/v1/rewards/claim {recordId} and /task/v1/rewards/claim-all; 2008 when the reward
 * was already claimed;</li>
 * <li>POST /task/v1/records/query {pageSize, pageIndex}: the account's records, newest first;</li>
 * <li>POST /promotion/v1/invitation-activities/query, -tasks/get, -rewards/claim, -codes/get,
 * -codes/verify: the activities and the inviters' codes of engage-invitations.json, each inviter's
 * code and invited count; a device can be invited once per activity (the server keeps which device used which
 * code); codes 3000 (no such code), 3001 (activity over), 3003 (device already invited), 3004
 * (activity full), 3005 (inviter full), 3009 (nothing to claim);</li>
 * <li>GET /promotion/v1/invitation-activities/detail?activityId= and /promotion/v1/users/avatar:
 * the rules page and the inviter's picture;</li>
 * <li>POST /search/v1/speed-map/query {geoId, zoom, scale, networkType}: the crowd-sourced points
 * of engage-speedmap.json of that network type within the screen radius around the cell.</li>
 * </ul>
 */
public final class EngageRoutes {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final ZoneId ZONE = ZoneId.systemDefault();

    /** Grid of the app's GridEncodeUtil.initByLatitude(0.0, 20): cell size in 1E-8 degrees. */
    private static final double GRID_DELTA = 20 * 1.8E10 / 2.0015099362391185E07;

    private static final int GRID_HALF = 1 << 20;

    private static final double EARTH_RADIUS = 6371008.8;

    private static final int STATUS_FAILED = -2;

    private static final int STATUS_UNCLAIMED = 1;

    private static final int STATUS_CLAIMED = 2;

    private static final Object LOCK = new Object();

    private static JsonObject taskData;

    private static List<JsonObject> activities;

    private static JsonArray speedMapPoints;

    /** Claim records: id -> {taskId, uid, day, open}. */
    private static final Map<Long, Claim> CLAIMS = new LinkedHashMap<>();

    /** Task records: id -> record JSON (the app's VipTaskBean) plus the owner. */
    private static final Map<Long, JsonObject> RECORDS = new LinkedHashMap<>();

    /** Invitation code -> inviter. */
    private static final Map<String, Invite> CODES = new ConcurrentHashMap<>();

    /** activityId + "/" + deviceId -> code used. */
    private static final Map<String, String> USED_BY_DEVICE = new ConcurrentHashMap<>();

    /** activityId + "/" + uid -> reward already claimed. */
    private static final Map<String, Integer> CLAIMED_INVITE_REWARD = new ConcurrentHashMap<>();

    private static final AtomicLong IDS = new AtomicLong(70000);

    private static final Random RANDOM = new Random();

    private EngageRoutes() {
    }

    private static final class Claim {
        final long taskId;

        final String uid;

        final LocalDate day;

        boolean open = true;

        Claim(long taskId, String uid, LocalDate day) {
            this.taskId = taskId;
            this.uid = uid;
            this.day = day;
        }
    }

    private static final class Invite {
        final String uid;

        final String activityId;

        int invited;

        Invite(String uid, String activityId) {
            this.uid = uid;
            this.activityId = activityId;
        }
    }

    /** An answer with a non-2xx status and the app's error body. */
    private static final class Refusal extends Exception {
        final int status;

        final String code;

        final String extendItem;

        Refusal(int status, String code, String msg, String extendItem) {
            super(msg);
            this.status = status;
            this.code = code;
            this.extendItem = extendItem;
        }
    }

    private interface Handler {
        Object handle(String uid, JsonObject body) throws Refusal;
    }

    public static void register(HttpServer server) {
        reset();
        route(server, "/task/v1/missions/nearby/list", false, EngageRoutes::nearby);
        route(server, "/task/v1/missions/claim", true, EngageRoutes::claimTask);
        route(server, "/task/v1/missions/complete", true, EngageRoutes::complete);
        route(server, "/task/v1/rewards/claim", true, EngageRoutes::claimReward);
        route(server, "/task/v1/rewards/claim-all", true, EngageRoutes::claimAll);
        route(server, "/task/v1/records/query", true, EngageRoutes::records);
        route(server, "/promotion/v1/invitation-activities/query", false, EngageRoutes::activitiesQuery);
        route(server, "/promotion/v1/invitation-tasks/get", true, EngageRoutes::inviteTask);
        route(server, "/promotion/v1/invitation-rewards/claim", true, EngageRoutes::inviteClaim);
        route(server, "/promotion/v1/invitation-codes/get", true, EngageRoutes::codeGet);
        route(server, "/promotion/v1/invitation-codes/verify", false, EngageRoutes::codeVerify);
        route(server, "/search/v1/speed-map/query", true, EngageRoutes::speedMap);
        server.createContext("/promotion/v1/invitation-activities/detail", EngageRoutes::detailPage);
        server.createContext("/promotion/v1/users/avatar", EngageRoutes::avatar);
    }

    /** Back to the data files' state: no claims, records, codes or invitations. */
    public static void reset() {
        synchronized (LOCK) {
            taskData = JsonParser.parseString(LocalBackend.resource("engage-tasks.json")).getAsJsonObject();
            activities = new ArrayList<>();
            long now = System.currentTimeMillis();
            JsonObject invitations = JsonParser.parseString(LocalBackend.resource("engage-invitations.json")).getAsJsonObject();
            for (JsonElement element : invitations.getAsJsonArray("activities")) {
                JsonObject activity = element.getAsJsonObject().deepCopy();
                long days = activity.remove("durationDays").getAsLong();
                activity.addProperty("expiredTime", now + days * 24L * 3600L * 1000L);
                activity.addProperty("status", days > 0 ? 0 : 1);
                activity.addProperty("detailUrl", LocalBackend.url() + "/promotion/v1/invitation-activities/detail?activityId="
                        + activity.get("activityId").getAsString());
                activity.addProperty("promotionPicUrl", "");
                activity.addProperty("invitationPicUrl", "");
                activities.add(activity);
            }
            speedMapPoints = JsonParser.parseString(LocalBackend.resource("engage-speedmap.json")).getAsJsonArray();
            CLAIMS.clear();
            RECORDS.clear();
            CODES.clear();
            if (invitations.has("codes")) {
                for (JsonElement element : invitations.getAsJsonArray("codes")) {
                    JsonObject code = element.getAsJsonObject();
                    Invite invite = new Invite(code.get("uid").getAsString(), code.get("activityId").getAsString());
                    invite.invited = code.get("invited").getAsInt();
                    CODES.put(code.get("invitationCode").getAsString(), invite);
                }
            }
            USED_BY_DEVICE.clear();
            CLAIMED_INVITE_REWARD.clear();
        }
    }

    private static void route(HttpServer server, String path, boolean needsAccount, Handler handler) {
        server.createContext(path, ex -> {
            String text = LocalBackend.bodyText(ex);
            String uid = ex.getRequestHeaders().getFirst("x-uid");
            if (needsAccount && (uid == null || uid.isEmpty())) {
                LocalBackend.reply(ex, 401, error("401", "sign in first", null));
                return;
            }
            JsonObject body;
            try {
                body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                LocalBackend.reply(ex, 400, error("400", "body is not a JSON object", null));
                return;
            }
            try {
                Object answer;
                synchronized (LOCK) {
                    answer = handler.handle(uid, body);
                }
                LocalBackend.reply(ex, 200, answer instanceof String ? (String) answer : GSON.toJson(answer));
            } catch (Refusal refusal) {
                LocalBackend.reply(ex, refusal.status, error(refusal.code, refusal.getMessage(), refusal.extendItem));
            } catch (RuntimeException e) {
                LocalBackend.reply(ex, 400, error("400", String.valueOf(e.getMessage()), null));
            }
        });
    }

    private static String error(String code, String msg, String extendItem) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (extendItem != null) {
            body.addProperty("extendItem", extendItem);
        }
        return body.toString();
    }

    private static Refusal refuse(String code, String msg) {
        return new Refusal(400, code, msg, null);
    }

    private static int intOf(JsonObject body, String key, int defaultValue) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : defaultValue;
    }

    private static long longOf(JsonObject body, String key) throws Refusal {
        if (!body.has(key) || body.get(key).isJsonNull()) {
            throw refuse("400", "missing " + key);
        }
        return body.get(key).getAsLong();
    }

    private static String stringOf(JsonObject body, String key) throws Refusal {
        if (!body.has(key) || body.get(key).isJsonNull() || body.get(key).getAsString().isEmpty()) {
            throw refuse("400", "missing " + key);
        }
        return body.get(key).getAsString();
    }

    // ---- geometry

    /** Latitude and longitude of the centre of the app's grid cell. */
    static double[] cellCentre(long row, long column) {
        return new double[] {(row - GRID_HALF + 0.5) * GRID_DELTA / 1E8, (column - GRID_HALF + 0.5) * GRID_DELTA / 1E8};
    }

    /** The cell of the app's full geo id (version and band in the low 14 bits, then the grid id). */
    static long[] geoIdToRowColumn(long fullGeoId) {
        long geoId = fullGeoId >> 14;
        long row = 0;
        long column = 0;
        int bit = 0;
        while (geoId > 0) {
            column |= (geoId & 1) << bit;
            geoId >>= 1;
            row |= (geoId & 1) << bit;
            geoId >>= 1;
            bit++;
        }
        return new long[] {row, column};
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- tasks

    private static JsonObject task(long id) throws Refusal {
        for (JsonElement element : taskData.getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw refuse("2001", "no such task");
    }

    private static int completedBy(String uid, long taskId) {
        int count = 0;
        for (JsonObject record : RECORDS.values()) {
            if (record.get("userId").getAsString().equals(uid) && record.get("missionId").getAsLong() == taskId
                    && record.get("status").getAsInt() != STATUS_FAILED) {
                count++;
            }
        }
        return count;
    }

    private static int usedClaims(long taskId) {
        int count = 0;
        for (Claim claim : CLAIMS.values()) {
            if (claim.taskId == taskId) {
                count++;
            }
        }
        return count;
    }

    private static int claimsToday(String uid) {
        LocalDate today = LocalDate.now(ZONE);
        int count = 0;
        for (Claim claim : CLAIMS.values()) {
            if (claim.uid.equals(uid) && claim.day.equals(today)) {
                count++;
            }
        }
        return count;
    }

    private static int recordsThisMonth(String uid) {
        YearMonth month = YearMonth.now(ZONE);
        int count = 0;
        for (JsonObject record : RECORDS.values()) {
            long seconds = record.get("createTime").getAsLong();
            if (record.get("userId").getAsString().equals(uid) && record.get("status").getAsInt() != STATUS_FAILED
                    && YearMonth.from(java.time.Instant.ofEpochSecond(seconds).atZone(ZONE)).equals(month)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The cell of the row/column the task tab sends: the app's GaodeConverterUtils.getRowCol
     * splits the full geo id (band and version bits included) into its odd and even bits, so the
     * two are woven back into the full id before it is decoded.
     */
    static long[] sentRowColumnToCell(long sentRow, long sentColumn) {
        long fullId = 0;
        for (int bit = 0; bit < 32; bit++) {
            fullId |= ((sentRow >> bit) & 1L) << (bit * 2 + 1);
            fullId |= ((sentColumn >> bit) & 1L) << (bit * 2);
        }
        return geoIdToRowColumn(fullId);
    }

    private static Object nearby(String uid, JsonObject body) throws Refusal {
        long[] cell = sentRowColumnToCell(longOf(body, "row"), longOf(body, "column"));
        double[] centre = cellCentre(cell[0], cell[1]);
        int scope = intOf(body, "scope", 500);
        int pageSize = Math.max(1, intOf(body, "pageSize", 10));
        int pageIndex = Math.max(1, intOf(body, "pageIndex", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : taskData.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            double distance = metres(centre[0], centre[1], task.get("latitude").getAsDouble(), task.get("longitude").getAsDouble());
            if (distance <= scope) {
                JsonObject item = task.deepCopy();
                item.addProperty("userCompletedNum", uid == null ? 0 : completedBy(uid, task.get("id").getAsLong()));
                item.addProperty("distance", (int) distance);
                found.add(item);
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt()));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(found.size(), pageIndex * pageSize); i++) {
            JsonObject item = found.get(i);
            item.remove("distance");
            page.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        answer.addProperty("total", found.size());
        return answer;
    }

    /** The claim and completion rules: the task's claims, the account's count, the daily limit. */
    private static void checkLimits(String uid, JsonObject task, boolean newClaim) throws Refusal {
        long taskId = task.get("id").getAsLong();
        if (newClaim && usedClaims(taskId) >= task.get("totalNum").getAsInt()) {
            throw refuse("2001", "all claims of the task are used");
        }
        if (completedBy(uid, taskId) >= task.get("perUserNum").getAsInt()) {
            throw refuse("2002", "the account has done this task as often as allowed");
        }
        int limit = taskData.get("perDayMaxLimit").getAsInt();
        if (newClaim && claimsToday(uid) >= limit) {
            throw new Refusal(400, "2003", "daily claim limit reached", String.valueOf(limit));
        }
    }

    private static Object claimTask(String uid, JsonObject body) throws Refusal {
        JsonObject task = task(longOf(body, "taskId"));
        long taskId = task.get("id").getAsLong();
        for (Map.Entry<Long, Claim> entry : CLAIMS.entrySet()) {
            Claim claim = entry.getValue();
            if (claim.open && claim.taskId == taskId && claim.uid.equals(uid)) {
                return claimAnswer(entry.getKey(), task, uid);
            }
        }
        checkLimits(uid, task, true);
        long id = IDS.incrementAndGet();
        CLAIMS.put(id, new Claim(taskId, uid, LocalDate.now(ZONE)));
        return claimAnswer(id, task, uid);
    }

    private static JsonObject claimAnswer(long id, JsonObject task, String uid) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("taskId", task.get("taskId").getAsLong());
        answer.addProperty("userId", uid);
        answer.addProperty("perDayMaxLimit", taskData.get("perDayMaxLimit").getAsInt());
        answer.addProperty("taskedCountCurMonth", recordsThisMonth(uid));
        return answer;
    }

    private static Object complete(String uid, JsonObject body) throws Refusal {
        JsonObject task = task(longOf(body, "taskId"));
        long taskId = task.get("id").getAsLong();
        Claim open = null;
        for (Claim claim : CLAIMS.values()) {
            if (claim.open && claim.taskId == taskId && claim.uid.equals(uid)) {
                open = claim;
                break;
            }
        }
        if (open == null) {
            checkLimits(uid, task, true);
            open = new Claim(taskId, uid, LocalDate.now(ZONE));
            CLAIMS.put(IDS.incrementAndGet(), open);
        } else {
            checkLimits(uid, task, false);
        }
        open.open = false;
        int resultType = intOf(body, "resultType", 0);
        JsonObject sent = body.has("record") && body.get("record").isJsonObject() ? body.getAsJsonObject("record") : new JsonObject();
        long id = IDS.incrementAndGet();
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("projectId", task.get("projectId").getAsLong());
        record.addProperty("taskId", task.get("taskId").getAsLong());
        record.addProperty("missionId", taskId);
        record.addProperty("userId", uid);
        record.addProperty("timestamp", body.has("timestamp") ? body.get("timestamp").getAsLong() : System.currentTimeMillis() / 1000);
        record.addProperty("networkType", intOf(sent, "networkType", 0));
        record.addProperty("carrier", sent.has("carrier") ? sent.get("carrier").getAsString() : "");
        record.addProperty("location", sent.has("location") ? sent.get("location").getAsString() : task.get("location").getAsString());
        record.addProperty("latency", intOf(sent, "latency", 0));
        record.addProperty("loessrater", sent.has("lossRate") ? sent.get("lossRate").getAsDouble() : 0);
        record.addProperty("jitter", intOf(sent, "jitter", 0));
        record.addProperty("ulspeed", sent.has("uploadRate") ? (int) sent.get("uploadRate").getAsDouble() : 0);
        record.addProperty("dlspeed", sent.has("downloadRate") ? (int) sent.get("downloadRate").getAsDouble() : 0);
        record.addProperty("ultraffic", intOf(sent, "uploadTraffic", 0));
        record.addProperty("dltraffic", intOf(sent, "downloadTraffic", 0));
        record.addProperty("serverName", sent.has("serverName") ? sent.get("serverName").getAsString() : "");
        record.addProperty("bonusType", task.get("bonusType").getAsInt());
        record.addProperty("bonusCredit", task.get("bonusCredit").getAsString());
        record.addProperty("status", resultType == 1 ? STATUS_UNCLAIMED : STATUS_FAILED);
        record.addProperty("createTime", System.currentTimeMillis() / 1000);
        RECORDS.put(id, record);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("taskId", task.get("taskId").getAsLong());
        answer.addProperty("userId", uid);
        answer.addProperty("taskedCountCurMonth", recordsThisMonth(uid));
        return answer;
    }

    private static JsonObject ownRecord(String uid, long id) throws Refusal {
        JsonObject record = RECORDS.get(id);
        if (record == null || !record.get("userId").getAsString().equals(uid)) {
            throw refuse("2007", "no such record");
        }
        return record;
    }

    private static Object claimReward(String uid, JsonObject body) throws Refusal {
        JsonObject record = ownRecord(uid, longOf(body, "recordId"));
        int status = record.get("status").getAsInt();
        if (status == STATUS_CLAIMED) {
            throw refuse("2008", "the reward was already claimed");
        }
        if (status == STATUS_FAILED) {
            throw refuse("2006", "the task was not completed");
        }
        record.addProperty("status", STATUS_CLAIMED);
        JsonObject answer = new JsonObject();
        answer.addProperty("recordId", record.get("id").getAsLong());
        answer.addProperty("bonusCredit", record.get("bonusCredit").getAsString());
        return answer;
    }

    private static Object claimAll(String uid, JsonObject body) {
        double amount = 0;
        int count = 0;
        for (JsonObject record : RECORDS.values()) {
            if (record.get("userId").getAsString().equals(uid) && record.get("status").getAsInt() == STATUS_UNCLAIMED) {
                record.addProperty("status", STATUS_CLAIMED);
                amount += Double.parseDouble(record.get("bonusCredit").getAsString());
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("rewardAmount", amount);
        answer.addProperty("taskNum", count);
        return answer;
    }

    private static Object records(String uid, JsonObject body) {
        int pageSize = Math.max(1, intOf(body, "pageSize", 10));
        int pageIndex = Math.max(1, intOf(body, "pageIndex", 1));
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject record : RECORDS.values()) {
            if (record.get("userId").getAsString().equals(uid)) {
                own.add(record);
            }
        }
        Collections.reverse(own);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(own.size(), pageIndex * pageSize); i++) {
            page.add(own.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        answer.addProperty("total", own.size());
        return answer;
    }

    // ---- invitations

    private static JsonObject activity(String activityId) throws Refusal {
        for (JsonObject activity : activities) {
            if (activity.get("activityId").getAsString().equals(activityId)) {
                return activity;
            }
        }
        throw refuse("3001", "no such activity");
    }

    private static boolean expired(JsonObject activity) {
        return activity.get("expiredTime").getAsLong() <= System.currentTimeMillis();
    }

    /** The reward cap: the sum of the tier increments of "count:increment;..." rules. */
    static int rewardCap(String rules) {
        int cap = 0;
        for (String rule : rules.split(";")) {
            int colon = rule.indexOf(':');
            cap += Integer.parseInt(rule.substring(colon + 1).trim());
        }
        return cap;
    }

    private static Invite inviterOf(String uid, String activityId) {
        for (Invite invite : CODES.values()) {
            if (invite.uid.equals(uid) && invite.activityId.equals(activityId)) {
                return invite;
            }
        }
        return null;
    }

    private static Object activitiesQuery(String uid, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject activity : activities) {
            list.add(activity.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("activityInfos", list);
        return answer;
    }

    private static Object inviteTask(String uid, JsonObject body) throws Refusal {
        JsonObject activity = activity(stringOf(body, "activityId"));
        String rules = activity.get("rewardRules").getAsString();
        Invite invite = inviterOf(uid, activity.get("activityId").getAsString());
        int invited = invite == null ? 0 : invite.invited;
        int earned = Math.min(invited, rewardCap(rules));
        int claimed = CLAIMED_INVITE_REWARD.getOrDefault(activity.get("activityId").getAsString() + "/" + uid, 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("invitedUsersNum", invited);
        answer.addProperty("claimedReward", claimed);
        answer.addProperty("unclaimedReward", earned - claimed);
        answer.addProperty("currentTime", System.currentTimeMillis());
        answer.addProperty("status", expired(activity) || invited >= rewardCap(rules) ? 1 : 0);
        answer.addProperty("rewardRules", rules);
        answer.addProperty("expiredTime", activity.get("expiredTime").getAsLong());
        answer.addProperty("detailUrl", activity.get("detailUrl").getAsString());
        return answer;
    }

    private static Object inviteClaim(String uid, JsonObject body) throws Refusal {
        JsonObject activity = activity(stringOf(body, "activityId"));
        String key = activity.get("activityId").getAsString() + "/" + uid;
        Invite invite = inviterOf(uid, activity.get("activityId").getAsString());
        int earned = Math.min(invite == null ? 0 : invite.invited, rewardCap(activity.get("rewardRules").getAsString()));
        int claimed = CLAIMED_INVITE_REWARD.getOrDefault(key, 0);
        if (earned <= claimed) {
            throw refuse("3009", "nothing left to claim");
        }
        CLAIMED_INVITE_REWARD.put(key, earned);
        JsonObject answer = new JsonObject();
        answer.addProperty("claimedReward", earned - claimed);
        return answer;
    }

    private static Object codeGet(String uid, JsonObject body) throws Refusal {
        JsonObject activity = activity(stringOf(body, "activityId"));
        if (expired(activity)) {
            throw refuse("3001", "the activity is over");
        }
        String activityId = activity.get("activityId").getAsString();
        for (Map.Entry<String, Invite> entry : CODES.entrySet()) {
            if (entry.getValue().uid.equals(uid) && entry.getValue().activityId.equals(activityId)) {
                return codeAnswer(entry.getKey());
            }
        }
        String code;
        do {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                text.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            }
            code = text.toString();
        } while (CODES.containsKey(code));
        CODES.put(code, new Invite(uid, activityId));
        return codeAnswer(code);
    }

    private static JsonObject codeAnswer(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("invitationCode", code);
        return answer;
    }

    private static Object codeVerify(String uid, JsonObject body) throws Refusal {
        String deviceId = stringOf(body, "deviceId");
        String code = stringOf(body, "invitationCode").toUpperCase(Locale.ROOT);
        stringOf(body, "accessKey");
        stringOf(body, "sign");
        Invite invite = CODES.get(code);
        if (invite == null) {
            throw refuse("3000", "no such invitation code");
        }
        JsonObject activity = activity(invite.activityId);
        if (expired(activity)) {
            throw new Refusal(400, "3001", "the activity is over", invite.activityId);
        }
        String deviceKey = invite.activityId + "/" + deviceId;
        if (USED_BY_DEVICE.containsKey(deviceKey)) {
            throw new Refusal(400, "3003", "this device was already invited", invite.activityId);
        }
        int total = 0;
        for (Invite other : CODES.values()) {
            if (other.activityId.equals(invite.activityId)) {
                total += other.invited;
            }
        }
        if (total >= activity.get("maxInvitations").getAsInt()) {
            throw new Refusal(400, "3004", "the activity has no places left", invite.activityId);
        }
        if (invite.invited >= rewardCap(activity.get("rewardRules").getAsString())) {
            throw new Refusal(400, "3005", "the inviter has invited enough people", invite.activityId);
        }
        USED_BY_DEVICE.put(deviceKey, code);
        invite.invited++;
        JsonObject answer = new JsonObject();
        answer.addProperty("activityId", invite.activityId);
        answer.addProperty("detailUrl", activity.get("detailUrl").getAsString());
        answer.addProperty("headPictureUrl", LocalBackend.url() + "/promotion/v1/users/avatar?uid=" + invite.uid);
        answer.addProperty("userName", "User " + invite.uid.substring(Math.max(0, invite.uid.length() - 4)));
        return answer;
    }

    /** The invitation code of an inviter for an activity, or null. */
    public static String codeOf(String uid, String activityId) {
        for (Map.Entry<String, Invite> entry : CODES.entrySet()) {
            if (entry.getValue().uid.equals(uid) && entry.getValue().activityId.equals(activityId)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Which code a device used for an activity, or null. */
    public static String codeUsedBy(String activityId, String deviceId) {
        return USED_BY_DEVICE.get(activityId + "/" + deviceId);
    }

    private static void detailPage(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String query = ex.getRequestURI().getQuery();
        String id = query != null && query.startsWith("activityId=") ? query.substring("activityId=".length()) : "";
        String name = "Invitation";
        String rules = "";
        synchronized (LOCK) {
            for (JsonObject activity : activities) {
                if (activity.get("activityId").getAsString().equals(id)) {
                    name = activity.get("name").getAsString();
                    rules = activity.get("rewardRules").getAsString();
                }
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(name).append("</h1><ul>");
        for (String rule : rules.isEmpty() ? new String[0] : rules.split(";")) {
            String[] parts = rule.split(":");
            html.append("<li>").append(parts[0]).append(" friends invited: +").append(parts[1]).append(" flower coins</li>");
        }
        html.append("</ul></body></html>");
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        LocalBackend.send(ex, 200, html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void avatar(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        try (InputStream in = EngageRoutes.class.getResourceAsStream("/backend/engage-avatar.png")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            LocalBackend.send(ex, 200, in.readAllBytes());
        }
    }

    // ---- speed map

    private static Object speedMap(String uid, JsonObject body) throws Refusal {
        long[] cell = geoIdToRowColumn(longOf(body, "geoId"));
        double[] centre = cellCentre(cell[0], cell[1]);
        int zoom = Math.max(3, Math.min(20, intOf(body, "zoom", 17)));
        int scale = intOf(body, "scale", 0);
        String networkType = body.has("networkType") ? body.get("networkType").getAsString() : "0";
        // Half the screen diagonal (scale, in cm) at 160 px per inch, in metres at this zoom.
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(centre[0])) / Math.pow(2, zoom);
        double radius = scale > 0 ? scale / 2.54 * 160 * metresPerPixel : 1000;
        JsonArray data = new JsonArray();
        for (JsonElement element : speedMapPoints) {
            JsonObject point = element.getAsJsonObject();
            if (!networkType.equals(point.get("networkType").getAsString())) {
                continue;
            }
            double distance = metres(centre[0], centre[1], Double.parseDouble(point.get("latitude").getAsString()),
                    Double.parseDouble(point.get("longitude").getAsString()));
            if (distance <= radius) {
                data.add(point.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("geoId", String.valueOf(body.get("geoId").getAsLong()));
        answer.addProperty("zoom", String.valueOf(zoom));
        answer.add("data", data);
        return answer;
    }
}
