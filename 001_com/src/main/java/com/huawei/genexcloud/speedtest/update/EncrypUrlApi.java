package com.huawei.genexcloud.speedtest.update;

import com.huawei.cloudtwopizza.storm.foundation.http.HttpResponse;

import h.c.a_2;
import h.c.l;

import java.util.Map;

/**
 * MP4 encrypted URL interface
 *
 */
public interface EncrypUrlApi {

    /**
     * Get Multiple MP4 EncrypUrl
     * @param requestParam Request parameters
     * @return observable of the response
     */
    @l("digixtalk/v1/video/querySecretMp4UrlAll")
    d.a.d_2<HttpResponse<Map<String, String>>> getUrlEncrypInfos(
            @a_2 RequestParam requestParam);

    /**
     * Get Multiple MP4 EncrypUrl (Sync Mode)
     * @param requestParam Request parameters
     * @return call to execute synchronously
     */
    @l("digixtalk/v1/video/querySecretMp4UrlAll")
    h.b_2<HttpResponse<Map<String, String>>> getUrlEncrypInfosSyn(
            @a_2 RequestParam requestParam);
}
