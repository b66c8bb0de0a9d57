/*
 * Holds one lazily created OkHttp client and sends request beans through it as asynchronous JSON
 * POSTs. getInstance builds the client on the first call from the SDK's cached application
 * context, so that context must be set before then. Each of the three post methods serialises the
 * request with Gson and posts it to request.getUrl() with a UTF-8 JSON media type. Building and
 * calling go through the instrumentation helpers, and each method hands the response to its own
 * callback class, which gets this manager, the caller's callback and the target class.
 */
package com.huawei.speedtestsdk.http;

import android.content.Context;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.util.GsonUtil;
import com.huawei.speedtestsdk.util.LogUtil;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求类。
 *
 */
@Instrumented
public class OkHttpManager 
{
    private static final String TAG = "OkHttpManager";

    private static OkHttpManager mInstance;

    private OkHttpClient mOkHttpClient;

    private OkHttpManager() 
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Context applicationContext = SdkCacheData.getInstance().getContext();
        // With no context the constructor returns before build(), so mOkHttpClient stays null for
        // the lifetime of this singleton.
        if(null == applicationContext)
        {
            LogUtil.logI(TAG, "context is null");
            return;
        }

        try 
        {
            // The socket factory and the X509 trust manager both come from the secure library for
            // the same context. If either throws, the builder keeps OkHttp's default TLS settings
            // and the client is still built below.
            SSLSocketFactory factory = SecureSSLSocketFactory.getInstance(applicationContext);
            builder.sslSocketFactory(factory, SecureX509SingleInstance.getInstance(applicationContext));
            LogUtil.logE(TAG, "SSLSocketFactory init success");
		}
		catch (Exception e)
		{
		    LogUtil.logE(TAG, "SSLSocketFactory init fail: IOException");
		}

        mOkHttpClient = builder.build();
    }

    public static OkHttpManager getInstance() 
    {
        // The whole check-and-create runs under the class lock, so concurrent first calls create
        // only one instance.
        synchronized (OkHttpManager.class) 
        {
            if (mInstance == null) 
            {
                mInstance = new OkHttpManager();
            }
        }
        return mInstance;
    }

    /**
     * isJson() is not consulted here; the body is always the Gson form of the whole request bean.
     */
    public <T> void post(BaseRequest request, final HttpCallBack<T> callBack, final Class<T> cls) 
    {
        LogUtil.logI(TAG, "post begin");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
            GsonUtil.fromBeanToString(request));
        Request req = OkHttp3Instrumentation.build(new Request.Builder().url(request.getUrl()).post(requestBody));
        // enqueue returns at once; the response is delivered later to PostCallback on OkHttp's
        // dispatcher thread.
        OkHttp3Instrumentation.newCall(mOkHttpClient, req).enqueue(new PostCallback(this, callBack, cls));
    }

    /**
     * Same request path as post; only the callback class that reads the response differs.
     */
    public <T> void postOfDiagnosisUpdate(BaseRequest request, final HttpCallBack<T> callBack, final Class<T> cls) 
    {
        LogUtil.logI(TAG, "postOfDiagnosisUpdate  begin");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
            GsonUtil.fromBeanToString(request));
        Request req = OkHttp3Instrumentation.build(new Request.Builder().url(request.getUrl()).post(requestBody));
        OkHttp3Instrumentation.newCall(mOkHttpClient, req)
            .enqueue(new DiagnosisUpdateCallback(this, callBack, cls));
    }

    /**
     * Same request path as post, with its own callback class for the response.
     */
    public <T> void weChatShareCheckPost(BaseRequest request, final HttpCallBack<T> callBack, final Class<T> cls) 
    {
        LogUtil.logI(TAG, "weChatShareCheckPost begin");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
            GsonUtil.fromBeanToString(request));
        Request req = OkHttp3Instrumentation.build(new Request.Builder().url(request.getUrl()).post(requestBody));
        OkHttp3Instrumentation.newCall(mOkHttpClient, req)
            .enqueue(new WeChatShareCheckCallback(this, callBack, cls));
    }
}
