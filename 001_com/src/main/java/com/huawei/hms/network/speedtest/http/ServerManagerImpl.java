/*
 * Fetches speed test server lists from the backend, picks the best recent server by pinging
 * candidates in parallel, and adds each returned server's distance from the device. Every lookup
 * resolves the device location once and caches it, turns it into a row and column for the request,
 * and sends it through the shared REST service. Only an HTTP success whose body code is "0" counts
 * as usable data; anything else becomes a SpeedTestException carrying the codes and messages.
 * Type-1 servers get an expiry recorded in serversMap as they arrive, and isValidSpeedTestServer
 * checks it later. An optional type filter from setServerFilter trims the paged lists.
 */
package com.huawei.hms.network.speedtest.http;

import android.text.TextUtils;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.speedtest.ServerFilter;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.gps.LocationAddress;
import com.huawei.hms.network.speedtest.common.gps.LocationManager;
import com.huawei.hms.network.speedtest.common.gps.LocationUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.exception.SpeedTestException;
import com.huawei.hms.network.speedtest.http.request.RecentServersRequest;
import com.huawei.hms.network.speedtest.http.request.ServerKeyListRequest;
import com.huawei.hms.network.speedtest.http.request.ServerListRequest;
import com.huawei.hms.network.speedtest.http.response.RecentServerBean;
import com.huawei.hms.network.speedtest.http.response.ServerListBean;
import com.huawei.hms.network.speedtest.listener.ServerManager;
import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerManagerImpl implements ServerManager {

    /**
     * TAG
     */
    private static final String TAG = "ServerManagerImpl";

    // The number of ping attempts for a single server.
    public static final int PING_COUNT = 4;

    private static final String SERVER_LIST_PATH = "/api/speedoperation/searchservice/mobile/v2/serverlist";

    private static final String UPDATE_SERVER_BY_ID_PATH = "/api/speedoperation/searchservice/mobile/v2/servernode";

    /**
     * Network parameters sent with every ping, capping both connect and read at 500, so each of
     * the four pings per server is cut off at these limits.
     */
    private static final String PING_CONNECTION_TIMEOUT = "{\"connect_timeout\":500,\"read_timeout\":500}";

    private static final String RECENT_SERVER_LIST_PATH = "/api/speedoperation/searchservice/mobile/v2/recentserverlist";

    private static final String FUZZY_SERVER_LIST_PATH = "/api/speedoperation/searchservice/mobile/v2/fuzzyserverlist";

    /**
     * Serves both as the number of recent servers requested and as the ping pool's thread count.
     */
    private static final int RECENT_SERVER_SIZE = 5;

    // Server timeout, in seconds.
    private static final int SERVER_TIMEOUT = 300;

    /**
     * Maps a type-1 server id to the second at which its validity ends. An entry is overwritten
     * when the same id arrives again, and this class never removes entries.
     */
    private final Map<String, Long> serversMap = new LinkedHashMap<>(8);

    // Five threads ping the recent speed test servers concurrently.
    // Since the number of servers cannot be determined and errors may occur during the ping process, a CountDownLatch is used to wait for the result.
    private final ExecutorService pingExecute = ExecutorsUtils.newFixedThreadPool(RECENT_SERVER_SIZE, "recent_servers_ping");

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile ServerManagerImpl INSTANCE;

    private ServerFilter serverFilter;

    /**
     * Server types from the filter, boxed so contains can test them; null means every type passes.
     */
    private ArrayList<Integer> typeFilter;

    /**
     * Device location, looked up on first use and then reused by all later requests and distance
     * calculations.
     */
    private LocationAddress locationAddress;

    // The most recent best speed test server.
    private EditableSpeedTestServer recentTestServer;


    /**
     * calculate the distances between server and local places
     *
     * @param speedTestServer the server to update
     * @return the same server, with its distance set when it is editable
     */
    private SpeedTestServer getDistancesSpeedTestServer(SpeedTestServer speedTestServer) {
        // Servers that are not editable come back unchanged, since only the editable type can take
        // a distance.
        if (speedTestServer instanceof EditableSpeedTestServer) {
            EditableSpeedTestServer editableSpeedTestServer = (EditableSpeedTestServer) speedTestServer;
            String latitudeString = editableSpeedTestServer.getLatitude();
            String longitudeString = editableSpeedTestServer.getLongitude();
            // A distance is computed only when the device location is known and both coordinates
            // are non-empty and not -1 after trimming. Otherwise the distance is set to -1.0; for
            // example, a longitude of " -1 " trims to -1 and gives -1.0.
            if (locationAddress != null
                    && !TextUtils.isEmpty(longitudeString) && !TextUtils.equals(longitudeString.trim(), "-1")
                    && !TextUtils.isEmpty(latitudeString) && !TextUtils.equals(latitudeString.trim(), "-1")) {
                // Device coordinates come from LocationManager for the cached address, and server
                // coordinates are parsed from their strings.
                editableSpeedTestServer.setDistance(
                        LocationUtils.getDistance(LocationManager.getInstance().getLocation(locationAddress).getLat(),
                                LocationManager.getInstance().getLocation(locationAddress).getLng(),
                        Double.parseDouble(latitudeString), Double.parseDouble(longitudeString)));
            } else {
                editableSpeedTestServer.setDistance(-1.0);
            }
        }
        return speedTestServer;
    }



    /**
     * getInstance
     *
     * @return ServerManagerImpl
     */
    public static ServerManagerImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (ServerManagerImpl.class) {
                if (INSTANCE == null) {
                    ServerManagerImpl instance = new ServerManagerImpl();
                    // NetworkKit is initialised before the instance is written to the volatile
                    // field, so no thread can obtain the manager before that call has run.
                    NetworkKit.init(ContextHolder.getContext(), null);
                    INSTANCE = instance;
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public SpeedTestServer getBestServer() throws IOException {
        // Missing location permission is only logged; the request still goes out with whatever the
        // location lookup returns.
        if (!PermissionUtil.hasLocationPermission(ContextHolder.getContext())) {
            LogManager.w(TAG, "The application lacks location permissions, and access to speed test server information requires location permissions.");
        }
        if (locationAddress == null) {
            locationAddress = LocationManager.getInstance().getGpsLocation();
        }
        RecentServersRequest recentServerRequest = new RecentServersRequest();
        // A non-empty result gives the row at index 0 and the column at index 1; an empty one
        // leaves row and column unset in the request.
        int[] rowCol = LocationUtils.getRowCol(locationAddress);
        if (rowCol.length != 0) {
            recentServerRequest.setColumn(rowCol[1]);
            recentServerRequest.setRow(rowCol[0]);
        }
        recentServerRequest.setSize(RECENT_SERVER_SIZE);
        Response<RecentServerBean> response;
        // Transport errors are logged and rethrown unchanged; HTTP and body-code failures are
        // handled below.
        try {
            response = RestClientManager.getInstance().getSpeedTestHttpService()
                    .getRecentServerList(RECENT_SERVER_LIST_PATH, recentServerRequest).execute();
        } catch (IOException e) {
            LogManager.w(TAG, "Failed to get the recent server lists , ioException is "
                    + e.getMessage(), e);
            throw e;
        }
        String message;
        if (response.isSuccessful()) {
            RecentServerBean recentServerBean = response.getBody();
            // Body code "0" means success; any other code is reported together with the body's
            // message.
            if (TextUtils.equals(recentServerBean.getCode(), "0")) {
                List<EditableSpeedTestServer> servers = recentServerBean.getData().getServers();
                if (servers != null) {
                    // The best server is the recent server that first answers all its pings. It is
                    // stored in recentTestServer before its validity and distance are filled in.
                    recentTestServer = pingsForBestServerBean(servers);
                    putServersValidityInfo(recentTestServer);
                    return getDistancesSpeedTestServer(recentTestServer);
                }
                // A success that carries no server list yields a SpeedTestException with an empty
                // message.
                message = "";
            } else {
                message = "response data code is: " + recentServerBean.getCode()
                        + ", response data msg is: " + recentServerBean.getMsg();
            }
        } else {
            message = "response code is: " + response.getCode()
                    + ", response message is: " + response.getMessage();
        }
        throw new SpeedTestException(message);
    }

    @Override
    public List<SpeedTestServer> getServer(int pageNumber, int pageSize) throws IOException {
        // A non-positive page number or page size returns null without sending a request, instead
        // of throwing.
        if (pageNumber <= 0) {
            LogManager.w(TAG, pageNumber + " is an illegal parameter.The pageNumber is expected to be a positive integer.");
            return null;
        }
        if (pageSize <= 0) {
            LogManager.w(TAG, pageSize + " is an illegal parameter.The pageSize is expected to be a positive integer.");
            return null;
        }
        if (!PermissionUtil.hasLocationPermission(ContextHolder.getContext())) {
            LogManager.w(TAG, "The application lacks location permissions, and access to speed test server information requires location permissions.");
        }

        if (locationAddress == null) {
            locationAddress = LocationManager.getInstance().getGpsLocation();
        }
        ServerListRequest serverListRequest = new ServerListRequest();
        int[] rowCol = LocationUtils.getRowCol(locationAddress);
        if (rowCol.length != 0) {
            serverListRequest.setColumn(rowCol[1]);
            serverListRequest.setRow(rowCol[0]);
        }
        serverListRequest.setCurrentPage(pageNumber);
        serverListRequest.setPageSize(pageSize);
        // Unlike getBestServer, a transport IOException here propagates without being logged.
        Response<ServerListBean> listResponse =
                RestClientManager.getInstance().getSpeedTestHttpService().getServerList(SERVER_LIST_PATH, serverListRequest).execute();
        String message;
        if (listResponse.isSuccessful()) {
            ServerListBean data = listResponse.getBody();
            if (TextUtils.equals(data.getCode(), "0")) {
                List<EditableSpeedTestServer> list = data.getData().getList();
                if (list != null) {
                    List<SpeedTestServer> result = new ArrayList<>();
                    // Validity is recorded for every type-1 server in the page before the type
                    // filter runs, so servers filtered out here can still be checked later.
                    putServersValidityInfo(list);
                    for (SpeedTestServer serverBeanNew : list) {
                        // A server whose type is not in the filter is skipped; the result keeps
                        // the response's server order.
                        if (typeFilter != null && !typeFilter.contains(serverBeanNew.getType())) {
                            continue;
                        }
                        result.add(getDistancesSpeedTestServer(serverBeanNew));
                    }
                    return result;
                }
                message = "";
            } else {
                message = "response data code is: " + data.getCode()
                        + ", response data msg is: " + data.getMsg();
            }
        } else {
            message = "response code is: " + listResponse.getCode()
                    + ", response message is: " + listResponse.getMessage();
        }
        throw new SpeedTestException(message);
    }

    public boolean isValidSpeedTestServer(SpeedTestServer server) {
        // Type-0 servers are always valid. Any other type needs a recorded expiry with more than
        // SERVER_TIMEOUT (300) seconds still left.
        if (server.getType() == 0) {
            return true;
        }
        if (!serversMap.containsKey(server.getId())) {
            return false;
        }
        long now = TimeUtil.getCurrentTimeSeconds();
        // For example, with an expiry at 1000 and now at 600, 400 seconds remain and the server is
        // valid; at 750 only 250 remain and it is not.
        return serversMap.get(server.getId()) - now > SERVER_TIMEOUT;
    }

    public void ping(EditableSpeedTestServer server) throws IOException {
        // A null server counts as a failed ping, so pingsForBestServerBean treats it as a failure.
        if (server == null) {
            throw new IOException("ping fail !!");
        }
        // With no ping URL nothing is sent and the method returns normally, which the caller
        // counts as a successful ping.
        if (!TextUtils.isEmpty(server.getHttpPingUrl())) {
            HashMap<String, String> headers = new HashMap<>();
            // The server's own ping headers are sent only when present and non-empty; otherwise an
            // empty map is passed.
            if(server.getHttpPingHeaders() != null && server.getHttpPingHeaders().size() !=0){
                headers = server.getHttpPingHeaders();
            }
            // The body is never read and the response is closed at once; an IOException from
            // execute marks the ping as failed.
            RestClientManager.getInstance().getSpeedTestHttpService().syncPingServer
                    (server.getHttpPingUrl(),PING_CONNECTION_TIMEOUT,headers).execute().close();
        }
    }

    /**
     * set the criteria for selective search
     *
     * @param serverFilter serverFilter
     */
    @Override
    public void setServerFilter(ServerFilter serverFilter) {
        this.serverFilter = serverFilter;
        // Each call replaces the type list. An empty type array gives an empty list that then
        // excludes every server, while a null filter turns filtering off.
        if (serverFilter != null) {
            int[] serverTypes = serverFilter.getServerTypes();
            typeFilter = new ArrayList<>();
            for (int type : serverTypes) {
                typeFilter.add(type);
            }
        } else {
            typeFilter = null;
        }
    }

    /**
     * refresh a single server by its id
     *
     * @param server the server to refresh
     * @return the refreshed server, or null on failure
     */
    public EditableSpeedTestServer refreshServerById(SpeedTestServer server) {
        // The request body is the JSON object {"nodeId": id}, sent as a string.
        JSONObject params = new JSONObject();
        EditableSpeedTestServer updateServer = null;
        try {
            params.put("nodeId", server.getId());
            Response<RecentServerBean> response = RestClientManager.getInstance().getSpeedTestHttpService()
                    .syncRefreshServers(UPDATE_SERVER_BY_ID_PATH, params.toString()).execute();
            if (response.isSuccessful()) {
                RecentServerBean data = response.getBody();
                if (TextUtils.equals(data.getCode(), "0")) {
                    List<EditableSpeedTestServer> servers = data.getData().getServers();
                    // Only a response holding exactly one server is accepted; zero or several
                    // leave the result null.
                    if (servers.size() == 1) {
                        updateServer = servers.get(0);
                        putServersValidityInfo(updateServer);
                    }
                }
            }
        } catch (JSONException | IOException e) {
            // JSON and transport errors are logged, not thrown, so callers see null on every
            // failure path.
            LogManager.w(TAG,"refreshServerById catch a Exception:",e);
        }
        return updateServer;
    }

    /**
     * Keyword search follows the paged list above, but posts a ServerKeyListRequest with the
     * keyword to the fuzzy path through the same getServerList call. Its error messages are
     * prefixed with "fuzzy".
     */
    @Override
    public List<SpeedTestServer> getServer(String keyword, int pageNumber, int pageSize) throws IOException {
        if (pageNumber <= 0) {
            LogManager.w(TAG, pageNumber + " is an illegal parameter.The pageNumber is expected to be a positive integer.");
            return null;
        }
        if (pageSize <= 0) {
            LogManager.w(TAG, pageSize + " is an illegal parameter.The pageSize is expected to be a positive integer.");
            return null;
        }
        if (!PermissionUtil.hasLocationPermission(ContextHolder.getContext())) {
            LogManager.w(TAG, "The application lacks location permissions, and access to speed test server information requires location permissions.");
        }
        if (locationAddress == null) {
            locationAddress = LocationManager.getInstance().getGpsLocation();
        }
        int[] rowCol = LocationUtils.getRowCol(locationAddress);
        ServerKeyListRequest request = new ServerKeyListRequest();
        if (rowCol.length != 0) {
            request.setColumn(rowCol[1]);
            request.setRow(rowCol[0]);
        }
        request.setCurrentPage(pageNumber);
        request.setPageSize(pageSize);
        request.setKeyword(keyword);
        Response<ServerListBean> response = RestClientManager.getInstance().getSpeedTestHttpService().getServerList(FUZZY_SERVER_LIST_PATH, request).execute();
        String message;
        if (response.isSuccessful()) {
            ServerListBean data = response.getBody();
            if (TextUtils.equals(data.getCode(), "0")) {
                List<EditableSpeedTestServer> list = data.getData().getList();
                if (list != null) {
                    List<SpeedTestServer> result = new ArrayList<>();
                    putServersValidityInfo(list);
                    for (SpeedTestServer serverBeanNew : list) {
                        if (typeFilter != null && !typeFilter.contains(serverBeanNew.getType())) {
                            continue;
                        }
                        result.add(getDistancesSpeedTestServer(serverBeanNew));
                    }
                    return result;
                }
                message = "";
            } else {
                message = "fuzzy response data code is: " + data.getCode()
                        + ", fuzzy response data msg is: " + data.getMsg();
            }
        } else {
            message = "fuzzy response code is: " + response.getCode()
                    + ", fuzzy response message is: " + response.getMessage();
        }
        throw new SpeedTestException(message);

    }

    /**
     * putServersValidityInfo
     *
     * @param serverBeanListNew serverBeanListNew
     */
    private void putServersValidityInfo(List<EditableSpeedTestServer> serverBeanListNew) {
        // Expiry is now plus the server's validity, so a validity of 600 read at second 1000
        // stores 1600. Only non-null type-1 servers are recorded.
        long now = TimeUtil.getCurrentTimeSeconds();
        for (EditableSpeedTestServer serverBeanNew : serverBeanListNew) {
            if (serverBeanNew != null && serverBeanNew.getType() == 1) {
                serversMap.put(serverBeanNew.getId(), now + serverBeanNew.getValidity());
            }
        }
    }

    /**
     * putServersValidityInfo
     *
     * @param serverBeanNew serverBeanNew
     */
    private void putServersValidityInfo(EditableSpeedTestServer serverBeanNew) {
        // Single-server form used for the best server and a refreshed server; it applies the same
        // rule as the list form.
        long now = TimeUtil.getCurrentTimeSeconds();
        if (serverBeanNew != null && serverBeanNew.getType() == 1) {
            serversMap.put(serverBeanNew.getId(), serverBeanNew.getValidity() + now);
        }
    }

    /**
     * ping the servers concurrently and return the first one that answers
     *
     * @param speedTestServerList servers to ping
     * @return the server that answered
     * @throws IOException if no server answered
     */
    private EditableSpeedTestServer pingsForBestServerBean(List<EditableSpeedTestServer> speedTestServerList) throws IOException {
        // The winning server and the last ping failure are shared across pool threads, hence
        // atomic references.
        AtomicReference<EditableSpeedTestServer> bestServer = new AtomicReference<>();
        AtomicReference<IOException> exceptionReference = new AtomicReference<>();
        // A count of one releases await as soon as one server answers all its pings, or once every
        // server has failed.
        CountDownLatch downLatch = new CountDownLatch(speedTestServerList.isEmpty() ? 0 : 1);
        // Counts servers that failed, so the last failure can release the latch when no server has
        // answered.
        AtomicInteger failures = new AtomicInteger();
        for (int index = 0; index < speedTestServerList.size(); index++) {
            EditableSpeedTestServer server = speedTestServerList.get(index);
            final int tempIndex = index;
            // Each server gets its own task on the five-thread ping pool.
            pingExecute.execute(() -> {
                try {
                    for (int i = 0; i < PING_COUNT; i++) {
                        // A server answers only when all PING_COUNT (4) pings succeed in a row;
                        // the first failure abandons that server.
                        getInstance().ping(server);
                    }
                    // The first server to answer is kept; later successes do not change the
                    // result.
                    bestServer.compareAndSet(null, server);
                } catch (IOException e) {
                    LogManager.i(TAG, "serverBeans ping failed,  index = " + tempIndex
                            + ", ioException message = " + e.getMessage());
                    exceptionReference.set(e);
                    // A failure releases the latch only when it is the last one, e.g. the third
                    // failure among three servers. Earlier failures return without counting down.
                    if (failures.incrementAndGet() < speedTestServerList.size()) {
                        return;
                    }
                }
                // Reached after a success, or after the final failure. Extra countDowns on a latch
                // already at zero have no effect.
                downLatch.countDown();
            });
        }
        try {
            // Blocks until one server succeeds or all have failed; an empty list makes the latch
            // zero, so it returns at once. Tasks still running keep pinging after the winner is
            // chosen.
            downLatch.await();
        } catch (InterruptedException e) {
            LogManager.w(TAG, "pingsForBestServerBean downLatch await time out.");
            // The interrupt flag is restored and the method continues, throwing below if no server
            // had answered yet.
            Thread.currentThread().interrupt();
        }
        EditableSpeedTestServer testServer = bestServer.get();
        if (testServer == null) {
            // The last recorded ping error is attached as the cause; with an empty list it is
            // null.
            throw new SpeedTestException("ping best speed server failed.", exceptionReference.get());
        }
        return testServer;
    }
}
