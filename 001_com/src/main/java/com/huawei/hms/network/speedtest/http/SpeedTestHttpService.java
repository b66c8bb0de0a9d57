package com.huawei.hms.network.speedtest.http;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.Headers;
import com.huawei.hms.network.restclient.anno.NetworkParameters;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;
import com.huawei.hms.network.speedtest.http.request.RecentServersRequest;
import com.huawei.hms.network.speedtest.http.request.ServerListRequest;
import com.huawei.hms.network.speedtest.http.response.RecentServerBean;
import com.huawei.hms.network.speedtest.http.response.ServerListBean;

import java.util.HashMap;

/**
 * SpeedTestHttpService
 */
public interface SpeedTestHttpService {

    /**
     * Only this call declares explicit JSON content type and user agent headers.
     */
    @Headers({"content-type:application/json;charset=utf-8", "user-agent:android"})
    @POST
    Submit<RecentServerBean> getRecentServerList(@Url String url, @Body RecentServersRequest recentServersRequest);

    /**
     * get server list
     *
     * @param url url
     * @param serverListRequest serverListRequest
     * @return ServerListBean
     */
    @POST
    Submit<ServerListBean> getServerList(@Url String url, @Body ServerListRequest serverListRequest);

    /**
     * ping a server
     *
     * @param serverUrl ping url
     * @param params network parameters
     * @param headers request headers
     * @return the response body
     */
    @GET
    Submit<ResponseBody> syncPingServer(@Url String serverUrl, @NetworkParameters String params, @HeaderMap HashMap<String,String> headers);

    /**
     * get server info by serverId
     *
     * @param serverUrl url
     * @param params json body with the node id
     * @return RecentServerBean
     */
    @POST
    Submit<RecentServerBean> syncRefreshServers(@Url String serverUrl, @Body String params);

}
