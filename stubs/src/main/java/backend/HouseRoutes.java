package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the house server of the Wi-Fi simulation (the house SDK's house_server and
 * naie_server) on the local backend. Floor plans come from wifisim-houses.json: each house's search fields, its
 * thumbnail (Base64 PNG) and its plan in the text format the SDK's HouseDataParser reads
 * (millimetres, origin at the house centre; walls, doors, windows and furniture as four-corner
 * shapes).
 * <ul>
 * <li>GET /naie/house/v1/houses?communityId=&amp;name=&amp;minArea=&amp;maxArea=&amp;page=&amp;perPage=:
 * one page (from 1) of the houses of that community (all F: every community) whose name holds
 * name and whose area lies in [minArea, maxArea]: {totalElements, content[House]};</li>
 * <li>GET /naie/house/v1/houses/{id}/data: that house's plan (text), 404 for an unknown id;</li>
 * <li>POST /naie/simulation/v1/tasks (a SimulationTask: houseId, gridSize, planeHeight,
 * carrierFrequency in MHz, areaInfo in metres, deviceInfo[] AP positions in metres): computes the
 * signal grid at once and answers {status, statusText, data{taskId, simulateStatus,
 * tifFileNames}}; status 400/404 (in the body) for a task without APs or an unknown house;</li>
 * <li>GET /naie/simulation/v1/results/{file}: the grid of a finished task, {data[{x, y, value}],
 * min}: x and y the cell centres in metres, value the strongest AP's signal in dBm;</li>
 * <li>POST /naie/dataService/app/operation/third/upload/data (form field dataInfo = the JSON of an
 * operation record): accepted.</li>
 * </ul>
 * The signal at a cell is the AP's transmit power minus the free-space path loss at the carrier
 * frequency, 20 lg(d/m) + 20 lg(f/MHz) - 27.55 dB (d at least 0.1 m), minus a penalty for each
 * wall, door or window the straight line from the AP to the cell crosses.
 */
public final class HouseRoutes {
    /** Transmit power of a simulated AP, dBm. */
    public static final double TX_POWER_DBM = 20;

    /** Penalty of a bearing (concrete) wall crossed, dB. */
    public static final double BEARING_WALL_DB = 25;

    /** Penalty of a partition wall crossed, dB. */
    public static final double PARTITION_WALL_DB = 10;

    /** Penalty of a door crossed, dB. */
    public static final double DOOR_DB = 4;

    /** Penalty of a window crossed, dB. */
    public static final double WINDOW_DB = 3;

    private static final String ALL_COMMUNITIES = "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF";

    private static final String RESULTS_PATH = "/naie/simulation/v1/results/";

    /** Finished results kept; the oldest go first. */
    private static final int MAX_RESULTS = 50;

    private static final Object LOCK = new Object();

    private static List<JsonObject> houses;

    private static final Map<String, String> RESULTS = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_RESULTS;
        }
    };

    private HouseRoutes() {
    }

    public static void register(HttpServer server) {
        synchronized (LOCK) {
            houses = new ArrayList<>();
            JsonObject data = JsonParser.parseString(LocalBackend.resource("wifisim-houses.json")).getAsJsonObject();
            for (JsonElement house : data.getAsJsonArray("houses")) {
                houses.add(house.getAsJsonObject());
            }
        }
        server.createContext("/naie/house/v1/houses", HouseRoutes::houses);
        server.createContext("/naie/simulation/v1/tasks", HouseRoutes::simulate);
        server.createContext(RESULTS_PATH, HouseRoutes::result);
        server.createContext("/naie/dataService/app/operation/third/upload/data", HouseRoutes::upload);
    }

    private static void houses(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String path = ex.getRequestURI().getPath();
        String[] parts = path.split("/");
        // /naie/house/v1/houses/{id}/data
        if (parts.length == 7 && "data".equals(parts[6])) {
            JsonObject house = find(parts[5]);
            if (house == null) {
                LocalBackend.reply(ex, 404, "{\"status\":404,\"statusText\":\"no such house\"}");
                return;
            }
            StringBuilder plan = new StringBuilder();
            for (JsonElement line : house.getAsJsonArray("plan")) {
                plan.append(line.getAsString()).append('\n');
            }
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
            LocalBackend.send(ex, 200, plan.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (parts.length != 5) {
            LocalBackend.reply(ex, 404, "{\"status\":404,\"statusText\":\"no such path\"}");
            return;
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        try {
            String community = query.getOrDefault("communityId", ALL_COMMUNITIES);
            String name = query.getOrDefault("name", "").toLowerCase(Locale.ROOT);
            double minArea = Double.parseDouble(query.getOrDefault("minArea", "0"));
            double maxArea = Double.parseDouble(query.getOrDefault("maxArea", String.valueOf(Double.MAX_VALUE)));
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            int perPage = Integer.parseInt(query.getOrDefault("perPage", "15"));
            if (page < 1 || perPage < 1) {
                throw new NumberFormatException("page and perPage start at 1");
            }
            List<JsonObject> found = new ArrayList<>();
            synchronized (LOCK) {
                for (JsonObject house : houses) {
                    double area = house.get("area").getAsDouble();
                    if ((ALL_COMMUNITIES.equals(community) || community.equals(house.get("communityId").getAsString()))
                        && house.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)
                        && area >= minArea && area <= maxArea) {
                        found.add(house);
                    }
                }
            }
            JsonArray content = new JsonArray();
            long from = (long) (page - 1) * perPage;
            for (long i = from; i < Math.min(found.size(), from + perPage); i++) {
                JsonObject house = found.get((int) i).deepCopy();
                house.remove("plan");
                house.remove("communityId");
                content.add(house);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("totalElements", found.size());
            answer.add("content", content);
            LocalBackend.reply(ex, 200, answer.toString());
        } catch (NumberFormatException e) {
            LocalBackend.reply(ex, 400, "{\"status\":400,\"statusText\":\"bad query\"}");
        }
    }

    private static void simulate(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject task = JsonParser.parseString(LocalBackend.bodyText(ex)).getAsJsonObject();
            JsonObject house = find(task.get("houseId").getAsString());
            JsonArray devices = task.has("deviceInfo") ? task.getAsJsonArray("deviceInfo") : new JsonArray();
            if (house == null) {
                answer.addProperty("status", 404);
                answer.addProperty("statusText", "no such house");
            } else if (devices.size() == 0) {
                answer.addProperty("status", 400);
                answer.addProperty("statusText", "no device to simulate");
            } else {
                String grid = grid(walls(house), task, devices);
                String taskId = UUID.randomUUID().toString();
                String file = taskId + ".json";
                synchronized (LOCK) {
                    RESULTS.put(file, grid);
                }
                JsonObject data = new JsonObject();
                data.addProperty("taskId", taskId);
                data.addProperty("simulateStatus", "SUCCESS");
                JsonArray files = new JsonArray();
                files.add(file);
                data.add("tifFileNames", files);
                answer.addProperty("status", 200);
                answer.addProperty("statusText", "OK");
                answer.add("data", data);
            }
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("status", 400);
            answer.addProperty("statusText", "bad task: " + e.getMessage());
        }
        LocalBackend.reply(ex, 200, answer.toString());
    }

    private static void result(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String file = ex.getRequestURI().getPath().substring(RESULTS_PATH.length());
        String grid;
        synchronized (LOCK) {
            grid = RESULTS.get(file);
        }
        if (grid == null) {
            LocalBackend.reply(ex, 404, "{\"status\":404,\"statusText\":\"no such result\"}");
        } else {
            LocalBackend.reply(ex, 200, grid);
        }
    }

    private static void upload(HttpExchange ex) throws IOException {
        String dataInfo = query(LocalBackend.bodyText(ex)).get("dataInfo");
        try {
            JsonParser.parseString(dataInfo).getAsJsonObject();
        } catch (RuntimeException e) {
            LocalBackend.reply(ex, 400, "{\"resultCode\":\"400\",\"resultMsg\":\"dataInfo is not a JSON object\"}");
            return;
        }
        LocalBackend.reply(ex, 200, "{\"resultCode\":\"0\",\"resultMsg\":\"OK\"}");
    }

    /** A shape that weakens the signal: its corners (metres) and its penalty in dB. */
    private static final class Wall {
        final double[] xs;

        final double[] ys;

        final double loss;

        Wall(double[] xs, double[] ys, double loss) {
            this.xs = xs;
            this.ys = ys;
            this.loss = loss;
        }

        /** Whether the segment from (x1, y1) to (x2, y2) touches this shape. */
        boolean crossedBy(double x1, double y1, double x2, double y2) {
            int n = xs.length;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                if (segmentsMeet(x1, y1, x2, y2, xs[i], ys[i], xs[j], ys[j])) {
                    return true;
                }
            }
            return contains(x1, y1) || contains(x2, y2);
        }

        private boolean contains(double x, double y) {
            boolean inside = false;
            for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
                if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    private static boolean segmentsMeet(double ax, double ay, double bx, double by, double cx, double cy,
        double dx, double dy) {
        double d1 = cross(cx, cy, dx, dy, ax, ay);
        double d2 = cross(cx, cy, dx, dy, bx, by);
        double d3 = cross(ax, ay, bx, by, cx, cy);
        double d4 = cross(ax, ay, bx, by, dx, dy);
        return ((d1 > 0) != (d2 > 0)) && ((d3 > 0) != (d4 > 0)) && d1 != 0 && d2 != 0 && d3 != 0 && d4 != 0;
    }

    private static double cross(double ox, double oy, double px, double py, double qx, double qy) {
        return (px - ox) * (qy - oy) - (py - oy) * (qx - ox);
    }

    /** The walls, doors and windows of a house's plan, in metres. */
    static List<Wall> walls(JsonObject house) {
        List<Wall> walls = new ArrayList<>();
        for (JsonElement element : house.getAsJsonArray("plan")) {
            String[] parts = element.getAsString().trim().split("\\s+");
            double loss;
            switch (parts[0]) {
                case "BEARINGWALL":
                    loss = BEARING_WALL_DB;
                    break;
                case "NONBEARINGWALL":
                    loss = PARTITION_WALL_DB;
                    break;
                case "DOOR":
                    loss = DOOR_DB;
                    break;
                case "WINDOW":
                    loss = WINDOW_DB;
                    break;
                default:
                    continue;
            }
            int n = parts.length - 2;
            double[] xs = new double[n];
            double[] ys = new double[n];
            for (int i = 0; i < n; i++) {
                String[] xy = parts[i + 2].split(",");
                xs[i] = Integer.parseInt(xy[0]) / 1000d;
                ys[i] = Integer.parseInt(xy[1]) / 1000d;
            }
            walls.add(new Wall(xs, ys, loss));
        }
        return walls;
    }

    /**
     * The signal grid of a task: cells of gridSize over areaInfo, each valued by its strongest AP.
     */
    static String grid(List<Wall> walls, JsonObject task, JsonArray devices) {
        double gridSize = task.get("gridSize").getAsDouble();
        if (!(gridSize > 0)) {
            throw new IllegalArgumentException("gridSize must be positive");
        }
        JsonObject area = task.getAsJsonObject("areaInfo");
        double xMin = area.get("xMin").getAsDouble();
        double xMax = area.get("xMax").getAsDouble();
        double yMin = area.get("yMin").getAsDouble();
        double yMax = area.get("yMax").getAsDouble();
        double planeHeight = task.has("planeHeight") ? task.getAsJsonArray("planeHeight").get(0).getAsDouble() : 0;
        double frequency = task.get("carrierFrequency").getAsDouble();
        double lossAtOneMetre = 20 * Math.log10(frequency) - 27.55;
        int columns = (int) Math.ceil((xMax - xMin) / gridSize);
        int rows = (int) Math.ceil((yMax - yMin) / gridSize);
        if (columns <= 0 || rows <= 0 || (long) columns * rows > 200_000) {
            throw new IllegalArgumentException("area too small or too large");
        }
        JsonArray data = new JsonArray();
        double min = Double.MAX_VALUE;
        for (int r = 0; r < rows; r++) {
            double y = yMin + (r + 0.5) * gridSize;
            for (int c = 0; c < columns; c++) {
                double x = xMin + (c + 0.5) * gridSize;
                double best = -Double.MAX_VALUE;
                for (JsonElement element : devices) {
                    if (element.isJsonNull()) {
                        continue;
                    }
                    JsonObject device = element.getAsJsonObject();
                    double ax = device.get("x").getAsDouble();
                    double ay = device.get("y").getAsDouble();
                    double az = device.get("z").getAsDouble();
                    double d = Math.max(0.1, Math.sqrt((x - ax) * (x - ax) + (y - ay) * (y - ay)
                        + (planeHeight - az) * (planeHeight - az)));
                    double signal = TX_POWER_DBM - (20 * Math.log10(d) + lossAtOneMetre);
                    for (Wall wall : walls) {
                        if (wall.crossedBy(ax, ay, x, y)) {
                            signal -= wall.loss;
                        }
                    }
                    best = Math.max(best, signal);
                }
                double value = Math.round(best * 100) / 100d;
                min = Math.min(min, value);
                JsonObject cell = new JsonObject();
                cell.addProperty("x", Math.round(x * 1000) / 1000d);
                cell.addProperty("y", Math.round(y * 1000) / 1000d);
                cell.addProperty("value", value);
                data.add(cell);
            }
        }
        JsonObject wifi = new JsonObject();
        wifi.add("data", data);
        wifi.addProperty("min", min);
        return wifi.toString();
    }

    private static JsonObject find(String id) {
        synchronized (LOCK) {
            for (JsonObject house : houses) {
                if (house.get("id").getAsString().equals(id)) {
                    return house;
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
