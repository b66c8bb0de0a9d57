/*
 * Finds, caches and chooses speed test servers. It queries a remote service, whose base URL comes
 * from GrsManager plus a fixed path, sending the device's grid row and column when a location is
 * known and an optional list of node types. Every server it receives is stored in serversMap by
 * id, and then its distance from the device is filled in. The best server is found by a background
 * refresh that asks for the five nearest servers and pings them in parallel. getBestServer caches
 * the result by id, while network and GPS callbacks clear that id and start a new refresh.
 */
package com.huawei.hms.petalspeed.speedtest.http;

import android.text.TextUtils;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.petalspeed.speedtest.ServerFilter;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.http.response.RecentServerBean;
import com.huawei.hms.petalspeed.speedtest.http.response.ServerListBean;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.listener.ServerManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

public class ServerManagerImpl
        implements ServerManager, NetWorkHelper.OnNetWorkChangListener, GpsHelper.OnGpsChangListener {
    private static final String TAG = "ServerManagerImpl";

    /**
     * Each path is appended to the GrsManager base URL and selects the kind of query: nearest, by
     * id, paged list or keyword search.
     */
    private static final String RECENT_SERVER_LIST_PATH = "/search/v1/speed-nodes/query-nearest";

    private static final String SERVER_UPDATA_PATH = "/search/v1/speed-nodes/query-by-ids";

    private static final String SERVER_QUERY_PATH = "/search/v1/speed-nodes/query";

    private static final String FUZZY_SERVER_LIST_PATH = "/search/v1/speed-nodes/fuzzy-query";

    /**
     * How many nearest servers the best-server refresh asks for, and therefore how many are pinged
     * against each other.
     */
    private static final int RECENT_SERVER_SIZE = 5;

    private static volatile ServerManagerImpl instance = null;

    /**
     * Keyed by server id and shared across threads. Entries are only added or replaced, never
     * removed, so the map holds every server that any query has returned.
     */
    private final Map<String, EditableSpeedTestServer> serversMap =
            Collections.synchronizedMap(new LinkedHashMap<>(8));

    /**
     * Five threads are shared by all ping races. Ping tasks beyond five wait in the queue until a
     * thread is free.
     */
    private final ExecutorService pingExecute = ExecutorsUtils.newFixedThreadPool(5, "recent_servers_ping");

    /**
     * The pending best-server refresh, or null when none is pending. getBestServer sets and clears
     * it while holding the lock, but the listener callbacks overwrite it without the lock.
     */
    private volatile Future<EditableSpeedTestServer> future;

    private volatile String bestSpeedServerId;

    /**
     * Same value as onNetDisconnected sets, so after a disconnect, a connection of any other type
     * triggers a refresh.
     */
    private int lastNetWorkType = 5;

    /**
     * Loaded lazily by getLocation. After the first non-null result it is never read again from
     * the device.
     */
    private Location location;

    /**
     * Null or empty means requests carry no nodeTypes field.
     */
    private ArrayList<Integer> typeFilter;

    private ServerManagerImpl() {
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        GpsHelper.getInstance().addOnGpsChangListener(this);
    }

    /**
     * Double-checked locking. Because instance is volatile, a thread that sees it non-null also
     * sees the fully constructed object.
     */
    public static ServerManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ServerManagerImpl.class) {
                if (instance == null) {
                    instance = new ServerManagerImpl();
                }
            }
        }
        return instance;
    }

    private Location getLocation() {
        // A null result is not cached, so the lookup is tried again on the next call until a
        // location is found.
        if (location == null) {
            location = LocationUtils.getLocation(ContextHolder.getContext());
        }
        return location;
    }

    /**
     * Returns null for a page number or page size that is not positive. A missing location
     * permission is only logged, and the request still goes out, without row and column if no
     * location is known. It throws SpeedTestException when there is no response or the response
     * has no server list.
     */
    private List<SpeedTestServer> getServers(String keyword, int pageNumber, int pageSize, boolean isFuzzy)
            throws IOException {
        if (pageNumber <= 0) {
            LogManager.w(TAG, pageNumber + " is an illegal parameter." + "The pageNumber is expected to be a positive integer.");
            return null;
        }
        if (pageSize <= 0) {
            LogManager.w(TAG, pageSize + " is an illegal parameter." + "The pageSize is expected to be a positive integer.");
            return null;
        }

        if (!PermissionUtil.hasLocationPermission(ContextHolder.getContext())) {
            LogManager.w(TAG, "The application lacks location permissions.");
        }

        PetalRequest.Builder builder = new PetalRequest.Builder();
        String recentUrl;
        if (isFuzzy) {
            recentUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl() + FUZZY_SERVER_LIST_PATH;
            builder.body("keyword", keyword);
        } else {
            recentUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl() + SERVER_QUERY_PATH;
        }

        builder.url(recentUrl);
        builder.body("pageSize", Integer.valueOf(pageSize));
        builder.body("pageIndex", Integer.valueOf(pageNumber));
        // An empty array stands for unknown location, in which case the row and column fields are
        // left out of the body.
        int[] rowCol = new int[0];
        location = getLocation();
        if (location != null) {
            rowCol = location.getRowCol();
        }
        if (rowCol.length != 0) {
            // getRowCol is read as [row, column], so index 1 is sent as column and index 0 as row.
            builder.body("column", Integer.valueOf(rowCol[1]));
            builder.body("row", Integer.valueOf(rowCol[0]));
        }
        if (typeFilter != null && typeFilter.size() > 0) {
            JSONArray array = new JSONArray();
            for (Integer type : typeFilter) {
                array.put(type.intValue());
            }
            builder.body("nodeTypes", array);
        }
        builder.tokenType("PetalTokenGetFactory");
        PetalRequest request = builder.build();
        RecentServerBean.Servers recentSeverBean =
                com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager.getInstance().httpSyn(request,
                RecentServerBean.Servers.class);
        String message;
        if (recentSeverBean != null) {
            List<EditableSpeedTestServer> serverList = recentSeverBean.getServers();
            if (serverList != null) {
                List<SpeedTestServer> servers = new ArrayList<>();
                // Servers are cached before their distance is set. The same objects are then
                // updated in place, so the cached entries carry the distance too.
                putServersValidityInfo(serverList);
                for (EditableSpeedTestServer server : serverList) {
                    servers.add(getDistancesSpeedTestServer(server));
                }

                return servers;
            } else {
                message = "";
            }
        } else {
            message = "exception occurred in get server info";
        }
        throw new SpeedTestException(message);
    }

    private void putServersValidityInfo(List<EditableSpeedTestServer> beans) {
        for (EditableSpeedTestServer bean : beans) {
            putServersValidityInfo(bean);
        }
    }

    /**
     * Each call creates a new single-thread executor and submits one task to it. A missing
     * response or list raises PetalException inside the task, and a failed ping race raises
     * SpeedTestException. Callers see either one through Future.get as an ExecutionException.
     */
    private Future<EditableSpeedTestServer> refreshBestServer() {
        ExecutorService execute = ExecutorsUtils.newSingleThreadExecutor(TAG);
        return execute.submit(() -> {
            location = getLocation();
            String bestUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl() + RECENT_SERVER_LIST_PATH;
            int[] rowCol = new int[0];
            if (location != null) {
                rowCol = location.getRowCol();
            }
            PetalRequest.Builder builder = new PetalRequest.Builder();
            builder.url(bestUrl);
            if (rowCol.length != 0) {
                builder.body("column", Integer.valueOf(rowCol[1]));
                builder.body("row", Integer.valueOf(rowCol[0]));
            }
            builder.body("size", Integer.valueOf(RECENT_SERVER_SIZE));
            if (typeFilter != null && typeFilter.size() > 0) {
                JSONArray array = new JSONArray();
                for (Integer type : typeFilter) {
                    array.put(type.intValue());
                }
                builder.body("nodeTypes", array);
            }

            builder.tokenType("PetalTokenGetFactory");

            PetalRequest request = builder.build();
            RecentServerBean.Servers bestServerBean =
                    com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager.getInstance().httpSyn(request,
                    RecentServerBean.Servers.class);
            if (bestServerBean == null || bestServerBean.getServers() == null) {
                throw new PetalException(new IOException("bestServer is null"));
            }
            // The winner is the first server to answer a ping, not necessarily the nearest of the
            // five.
            EditableSpeedTestServer server = pingsForBestServerBean(bestServerBean.getServers());
            putServersValidityInfo(server);
            EditableSpeedTestServer temp = getDistancesSpeedTestServer(server);
            temp.setBestTestServeFlag(1);
            return temp;
        });
    }

    @Override
    public SpeedTestServer getBestServer() throws IOException {
        if (!PermissionUtil.hasLocationPermission(ContextHolder.getContext())) {
            LogManager.w(TAG, "The application lacks location permissions.");
        }
        // The whole method holds the instance lock, including the blocking wait on the refresh, so
        // concurrent callers are served one at a time.
        synchronized (this) {
            EditableSpeedTestServer bestServer = getSpeedServerById(bestSpeedServerId);
            // The cached best server is returned only when no refresh is pending, its id is still
            // known and the cached entry reports itself valid.
            if (future == null && bestServer != null && bestServer.isValid()) {
                return bestServer;
            }
            if (future == null) {
                future = refreshBestServer();
            }
            // A GPS connect or network change may start a newer refresh meanwhile; it is kept.
            Future<EditableSpeedTestServer> current = future;
            try {
                bestServer = current.get();
                // The id is recorded and the future cleared only if no callback replaced the
                // future during the wait. Otherwise the newer refresh stays pending for the next
                // call, while this call still returns the older result.
                if (future == current) {
                    bestSpeedServerId = bestServer.getId();
                    future = null;
                }
                return bestServer;
            } catch (ExecutionException | InterruptedException e) {
                // On failure the cached id is cleared, so the next call starts a fresh refresh
                // instead of returning a stale server.
                if (future == current) {
                    future = null;
                    bestSpeedServerId = "";
                }
                LogManager.w(TAG, "refreshing bestServer failed, exception message = " + e.getMessage());
                throw new IOException("refreshing bestServer failed", e);
            }
        }
    }

    /**
     * Sets the distance on the given server and returns that same object. The distance is -1.0
     * when no location has been loaded (the field is read directly, without getLocation) or when
     * either coordinate is empty or "-1". Otherwise the distance in metres is divided by 1000 and
     * rounded half up to one decimal. For example, 12345 becomes 12.3 and 12350 becomes 12.4. A
     * coordinate that cannot be parsed falls back to 0.0.
     */
    public EditableSpeedTestServer getDistancesSpeedTestServer(EditableSpeedTestServer speedServer) {
        String serverLatitude = speedServer.getLatitude();
        String serverLongitude = speedServer.getLongitude();
        if (location == null) {
            speedServer.setDistance(-1.0);
            return speedServer;
        } else {
            if (TextUtils.isEmpty(serverLongitude) || TextUtils.equals(serverLongitude.trim(), "-1")) {
                speedServer.setDistance(-1.0);
                return speedServer;
            } else if (TextUtils.isEmpty(serverLatitude) || TextUtils.equals(serverLatitude.trim(), "-1")) {
                speedServer.setDistance(-1.0);
                return speedServer;
            } else {
                int distance = location.getDistance(StringUtil.stringToDouble(serverLatitude, 0.0),
                        StringUtil.stringToDouble(serverLongitude, 0.0));
                speedServer.setDistance(
                        BigDecimal.valueOf(distance / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
                return speedServer;
            }
        }
    }

    @Override
    public List<SpeedTestServer> getServer(int pageNumber, int pageSize) throws IOException {
        return getServers("", pageNumber, pageSize, false);
    }

    public EditableSpeedTestServer getSpeedServerById(String id) {
        return serversMap.get(id);
    }

    /**
     * A type 0 server always passes. Any other server passes only if it is in serversMap and that
     * cached entry reports itself valid, so a server this class has never received is rejected.
     */
    public boolean isValidSpeedTestServer(SpeedTestServer server) {
        if (server.getType() == 0) {
            return true;
        }
        if (serversMap.containsKey(server.getId())) {
            return serversMap.get(server.getId()).isValid();
        } else {
            return false;
        }
    }

    @Override
    public void onGpsConnected() {
        bestSpeedServerId = "";
        // Starts a refresh without waiting and without locking. It replaces any pending future,
        // and a replaced refresh keeps running, but its result is not kept.
        future = refreshBestServer();
    }

    @Override
    public void onGpsDisconnected() {
    }

    @Override
    public void onNetConnected(int type) {
        // Only a change of network type invalidates the best server. Reconnecting on the same type
        // keeps the cached choice.
        if (lastNetWorkType != type) {
            bestSpeedServerId = "";
            future = refreshBestServer();
        }
        lastNetWorkType = type;
    }

    @Override
    public void onNetDisconnected() {
        lastNetWorkType = 5;
    }

    /**
     * Sends one request to the server's HTTP ping URL with its optional headers and returns
     * response-headers end time minus request-headers start time from the request metrics. Any
     * HTTP status counts as a successful ping because the code is only logged. A null server
     * raises IOException, and an empty ping URL raises SpeedTestException.
     */
    public long ping(EditableSpeedTestServer server) throws IOException {
        if (server == null) {
            throw new IOException("ping fail !!");
        }

        HttpClient client = HttpClientManager.getInstance().getPingHttpClient();
        Request.Builder builder = client.newRequest();
        if (!TextUtils.isEmpty(server.getHttpPingUrl())) {
            builder.url(server.getHttpPingUrl());
        } else {
            throw new SpeedTestException("requestFinishedInfo == null");
        }

        if (server.getHttpPingHeaders() != null && server.getHttpPingHeaders().size() != 0) {
            HashMap<String, String> headers = server.getHttpPingHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Submit submit = client.newSubmit(builder.build());
        Response<ResponseBody> response = submit.execute();
        try {
            LogManager.i(TAG, "ping response code: " + response.getCode());
        } finally {
            // The response is closed even if logging throws. The timing comes from the submit's
            // finished info after closing, not from the body.
            response.close();
        }
        RequestFinishedInfo requestFinishedInfo = submit.getRequestFinishedInfo();
        if (requestFinishedInfo != null) {
            return requestFinishedInfo.getMetricsRealTime().getResponseHeadersEndTime()
                    - requestFinishedInfo.getMetricsRealTime().getRequestHeadersStartTime();
        } else {
            throw new SpeedTestException("requestFinishedInfo == null");
        }
    }

    /**
     * Races all servers and returns the first to answer a ping, waiting with no timeout until a
     * server succeeds or all have failed. For servers A, B and C, if B succeeds first, B is
     * returned, and the other tasks skip their remaining attempts.
     */
    public EditableSpeedTestServer pingsForBestServerBean(List<EditableSpeedTestServer> servers) throws IOException {
        AtomicReference<Exception> errorRef = new AtomicReference<>();
        AtomicReference<EditableSpeedTestServer> bestServerRef = new AtomicReference<>();
        // An empty list gets a zero count, so await returns at once, the best server stays null
        // and SpeedTestException is thrown.
        CountDownLatch downLatch = new CountDownLatch(servers.isEmpty() ? 0 : 1);
        AtomicInteger failureCount = new AtomicInteger();
        for (int i = 0; i < servers.size(); i++) {
            final EditableSpeedTestServer server = servers.get(i);
            pingExecute.execute(
                    new PingTask(downLatch, server, i, bestServerRef, errorRef, failureCount, servers));
        }
        try {
            downLatch.await();
        } catch (InterruptedException e) {
            LogManager.w(TAG, "pingsForBestServerBean downLatch await time out.");
            // The interrupt flag is restored, and the method still returns a winner if one has
            // already been stored.
            Thread.currentThread().interrupt();
        }

        EditableSpeedTestServer bestServer = bestServerRef.get();
        if (bestServer == null) {
            throw new SpeedTestException("ping best speed server failed.", errorRef.get());
        }
        return bestServer;
    }

    /**
     * Asks the by-id query for this one server. It returns null unless exactly one server comes
     * back, and that server replaces the cached entry with the same id.
     */
    public EditableSpeedTestServer refreshServerById(SpeedTestServer server) throws IOException {
        PetalRequest.Builder builder = new PetalRequest.Builder();
        JSONArray list = new JSONArray();
        list.put(server.getId());
        builder.url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + SERVER_UPDATA_PATH);
        builder.body("list", list);
        builder.tokenType("PetalTokenGetFactory");

        PetalRequest request = builder.build();
        ServerListBean.ServerListData resultBeans =
                com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager.getInstance().httpSyn(request,
                ServerListBean.ServerListData.class);
        List<EditableSpeedTestServer> servers = resultBeans == null ? null : resultBeans.getList();
        if (servers == null || servers.size() != 1) {
            return null;
        }
        putServersValidityInfo(servers.get(0));
        return servers.get(0);
    }

    @Override
    public void setServerFilter(ServerFilter filter) {
        // A null filter clears the previous filter. An empty type array makes later requests send
        // no nodeTypes.
        if (filter != null) {
            int[] types = filter.getServerTypes();
            // The type values are copied into a new list, so later changes to the filter's array
            // do not alter the filter in use.
            typeFilter = new ArrayList<>();
            for (int type : types) {
                typeFilter.add(Integer.valueOf(type));
            }
        } else {
            typeFilter = null;
        }
    }

    @Override
    public List<SpeedTestServer> getServer(String keyword, int pageNumber, int pageSize) throws IOException {
        return getServers(keyword, pageNumber, pageSize, true);
    }

    /**
     * Null beans are ignored. A type 1 server is stamped with the current time in seconds. Storing
     * a server replaces any earlier entry with the same id.
     */
    private void putServersValidityInfo(EditableSpeedTestServer bean) {
        if (bean != null) {
            if (bean.getType() == 1) {
                bean.setRefreshTime(TimeUtil.getCurrentRealTimeSeconds());
            }
            serversMap.put(bean.getId(), bean);
        }
    }
}
