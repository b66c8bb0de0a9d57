package com.huawei.hms.network.speedtest.inner.http;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;
import com.huawei.hms.petalspeed.speedtest.inner.response.AccessTokenBean;

/**
 * The SDK authentication call: the signed token goes up, an access token comes back.
 */
public interface SpeedTestAuthenticService {
    @POST
    Submit<AccessTokenBean> syncAuthenticPost(@Url String url, @Body String token);
}
