/*
 * Chooses a speed-test server and pages through server lists for callers, through a lazily created
 * singleton. getBestServer and getServerList post row/column requests through OkHttpManager and
 * pass the caller's callback to response classes. When NetUtil.getRowCol returns null, they answer
 * at once with the built-in CDN entry or with mList instead. getServerBean ranks a candidate list
 * by measured latency through SpeedServerFilter, and falls back to the CDN entry when the list is
 * empty. setDistance fills a server's distance from the cached coordinates.
 */
package com.huawei.speedtestsdk.server;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.http.OkHttpManager;
import com.huawei.speedtestsdk.request.ServerBestRequest;
import com.huawei.speedtestsdk.request.ServerKeyListRequest;
import com.huawei.speedtestsdk.request.ServerListRequest;
import com.huawei.speedtestsdk.response.ServerBestData;
import com.huawei.speedtestsdk.response.ServerKeyListData;
import com.huawei.speedtestsdk.response.ServerListData;
import com.huawei.speedtestsdk.util.DataUtil;
import com.huawei.speedtestsdk.util.EmptyUtil;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器管理类，给外部提供获取服务的方法
 */
public class ServerManager {

    private static final String TAG = "ServerManager";

    /**
     * Page size sent with every full-list and keyword request; the page number itself comes from
     * the caller.
     */
    private static final int PAGESIZE = 30;

    /**
     * Number of servers asked for in the best-server request made by getBestServer.
     */
    private static final int BEST_URL_SIZE = 5;

    private static ServerManager INSTANCE;

    Handler mHandler = new ServerHandler(this);

    ServerCallBack mServerCallBack;

    /**
     * The constructor seeds this list with the CDN entry; getServerList returns it with isTotal
     * false when no row/column is available.
     */
    List<ServerBean> mList = new ArrayList<>();

    int bestBeanItem = 0;

    /**
     * count and isFirstSetTime are reset to 0 and true at the start of each getServerBean run.
     */
    int count = 0;

    boolean isFirstSetTime = true;

    private ServerManager() {
        mList.add(initCDNServer());
    }

    public static ServerManager getInstance() {
        // The instance is created under the class lock, so concurrent first calls share one
        // instance.
        synchronized (ServerManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new ServerManager();
            }
        }
        return INSTANCE;
    }

    /**
     * 过滤出最佳的服务器（根据时延）
     *
     * @param list 需要过滤的servers
     * @param callBack 通过{@link ServerCallBack} 返回过滤出来的服务器
     */
    final void getServerBean(List<ServerBean> list, ServerCallBack callBack) {
        LogUtil.logI(TAG, "getServerBean list size=" + list.size());
        // Per-run state is reset before ranking. An empty list gets the CDN entry directly on the
        // calling thread, with no latency test.
        count = 0;
        isFirstSetTime = true;
        if (list.isEmpty()) {
            callBack.getBestServer(initCDNServer());
            return;
        }
        // SpeedServerFilter.getBestServer starts a BestServerThread, so this method returns before
        // ranking finishes and the result arrives through BestServerFilterCallBack.
        SpeedServerFilter.getBestServer(list, new BestServerFilterCallBack(this, callBack));
    }

    /**
     * 获取最佳服务器信息
     *
     * @param callBack {@link ServerCallBack}
     * @param column 列号
     * @param row 行号
     * @param size 需要获取的服务器的个数
     */
    private void initBestServer(ServerCallBack callBack, int column, int row, int size) {
        LogUtil.logI(TAG, "initBestServer");
        ServerBestRequest serverBestRequest = new ServerBestRequest();
        serverBestRequest.setColumn(column);
        serverBestRequest.setRow(row);
        serverBestRequest.setSize(size);
        // The response and the caller's callback both go to BestServerResponseCallBack; this
        // method itself returns nothing to the caller.
        OkHttpManager.getInstance().post(serverBestRequest, new BestServerResponseCallBack(this, callBack),
                ServerBestData.class);
    }

    /**
     * 封装CDN服务器
     *
     * @return cdn服务器信息
     */
    final ServerBean initCDNServer() {
        LogUtil.logI(TAG, "initCDNServer");
        // A new bean is built on every call, so callers may change it. Type 1 makes
        // SpeedServerFilter probe it through getCdnUrl rather than a carrier URL, and its distance
        // is fixed at 0.
        ServerBean bestServerData = new ServerBean();
        bestServerData.setDistance(0);
        bestServerData.setType(1);
        bestServerData.setDomainName("speedtest-cdn.example");
        // The city is read from SdkCacheData at call time, so it reflects the latest cached value.
        bestServerData.setCity(SdkCacheData.getInstance().getCity());
        bestServerData.setCarrier("\u4e91\u6d4b\u8282\u70b9");
        bestServerData.setSponsor("\u4e91\u6d4b\u8282\u70b9");
        bestServerData.setDownloadPort(80);
        bestServerData.setUploadPort(8080);
        return bestServerData;
    }

    private void initKeyServerList(ServerListCallBack callBack, String sponsor, int column, int row, int page) {
        LogUtil.logI(TAG, "initKeyServerList");
        ServerKeyListRequest serverKeyListRequest = new ServerKeyListRequest();
        serverKeyListRequest.setCurrentPage(page);
        serverKeyListRequest.setPageSize(ServerManager.PAGESIZE);
        serverKeyListRequest.setKeyWord(sponsor);
        serverKeyListRequest.setColumn(column);
        serverKeyListRequest.setRow(row);
        // KeyServerListCallBack receives the requested page together with the caller's callback.
        OkHttpManager.getInstance()
                .post(serverKeyListRequest, new KeyServerListCallBack(this, page, callBack),
                        ServerKeyListData.class);
    }

    private void initServerList(ServerListCallBack callBack, int column, int row, int page) {
        LogUtil.logI(TAG, "initServerList");
        ServerListRequest serverListRequest = new ServerListRequest();
        serverListRequest.setCurrentPage(page);
        serverListRequest.setPageSize(ServerManager.PAGESIZE);
        serverListRequest.setColumn(column);
        serverListRequest.setRow(row);
        OkHttpManager.getInstance()
                .post(serverListRequest, new ServerListResponseCallBack(this, page, callBack),
                        ServerListData.class);
    }

    final void setDistance(ServerBean bestServerData) {
        // If either coordinate is empty, getDifferenceDistance is used, truncated to int; for
        // example 12.7 becomes 12.
        if (EmptyUtil.isEmpty(bestServerData.getLatitude()) || EmptyUtil
                .isEmpty(bestServerData.getLongitude())) {
            bestServerData.setDistance((int) bestServerData.getDifferenceDistance());
        } else {
            // Both coordinates must be numeric text. Otherwise Double.parseDouble throws
            // NumberFormatException, and this method does not catch it.
            int distance = DataUtil
                    .getDistance(SdkCacheData.getInstance().getLat(), SdkCacheData.getInstance().getLng(),
                            Double.parseDouble(bestServerData.getLatitude()),
                            Double.parseDouble(bestServerData.getLongitude()));
            // A computed distance of 0 or less gets the same fallback as missing coordinates.
            if (distance > 0) {
                bestServerData.setDistance(distance);
            } else {
                bestServerData.setDistance((int) bestServerData.getDifferenceDistance());
            }
        }
    }

    /**
     * 获取最好的服务器接口
     *
     * @param callBack 通过 {@link ServerCallBack } 返回的服务器
     */
    public void getBestServer(ServerCallBack callBack) {
        LogUtil.logI(TAG, "getBestServer");
        // Element 0 of getRowCol is sent as the row and element 1 as the column; getServerList
        // uses the same order.
        int[] rowCol = NetUtil.getRowCol();
        if (rowCol != null) {
            initBestServer(callBack, rowCol[1], rowCol[0], BEST_URL_SIZE);
        } else {
            // With no row/column, the CDN entry is returned synchronously; a null callback only
            // means no answer is sent.
            if (callBack != null) {
                callBack.getBestServer(initCDNServer());
            }
            LogUtil.logI(TAG, "rowCol is null, use initCDNServer");
        }
    }

    /**
     * 获取服务器列表
     *
     * @param callBack 回调 {@link ServerListCallBack} 返回服务器列表
     * @param sponsor 搜索关键字，为空时获取全部服务器列表
     * @param page 请求的页码
     */
    public void getServerList(ServerListCallBack callBack, String sponsor, int page) {
        LogUtil.logI(TAG, "servermanager list.size()=" + mList.size());
        LogUtil.logI(TAG, "servermanager list.page=" + page);
        int[] rowCol = NetUtil.getRowCol();
        if (rowCol != null) {
            // TextUtils.isEmpty treats null and "" alike, so either one fetches the unfiltered
            // list; any other text is sent as the keyword.
            if (TextUtils.isEmpty(sponsor)) {
                initServerList(callBack, rowCol[1], rowCol[0], page);
            } else {
                initKeyServerList(callBack, sponsor, rowCol[1], rowCol[0], page);
            }
        } else {
            if (callBack != null) {
                LogUtil.logI(TAG, "rowCol is null");
                // mList itself is passed, not a copy, so any change the receiver makes shows up in
                // later fallback answers.
                callBack.getServerList(mList, false);
            }
        }
    }

    public interface ServerCallBack {

        /**
         * 获取最佳服务器的回调接口
         *
         * @param serverBean 最佳服务器
         */
        void getBestServer(ServerBean serverBean);
    }

    /**
     * 获取服务器列表回调
     */
    public interface ServerListCallBack {

        /**
         * 服务器列表
         *
         * @param list 服务器列表
         * @param isTotal 是否获取完所有服务器
         */
        void getServerList(List<ServerBean> list, boolean isTotal);
    }

    /**
     * Package-private bridge through which SpeedServerFilter delivers the ranked server;
     * requestBestServer passes null when no server was measured.
     */
    interface ServerBeanCallBack {

        /**
         * 最佳服务回调
         *
         * @param serverBean 最佳服务器
         */
        void callBack(ServerBean serverBean);
    }
}
