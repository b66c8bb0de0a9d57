/*
 * Sends privacy agreement requests (version, query, sign) as POST calls through one shared HTTP
 * client, each running on a cached thread pool so the caller is not blocked. Each public method
 * hands a parameter string and target URL to privacyIssueRequest. That method runs the call
 * synchronously on the worker thread, parses a successful body through GsonUtil into the requested
 * class, and reports through HttpCallBack. The query and sign calls build their parameters from
 * the current account token when the user is logged in.
 */
package com.huawei.genexcloud.speedtest.privacy;

import com.huawei.genexcloud.speedtest.privacy.bean.SignInfo;
import com.huawei.genexcloud.speedtest.privacy.response.SubmitIssueResponse;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;

import java.util.concurrent.ExecutorService;

/**
 * PrivacyManager
 */
public class PrivacyIssueManager {
    /**
     * These are nsp_svc values that choose the service in the parameter strings built by
     * issueQuery and issueSign.
     */
    public static final String ISSUE_QUERY = "as.user.query";
    public static final String ISSUE_SIGN = "as.user.sign";

    private static final String TAG = "PrivacyManager";

    /**
     * An eagerly created singleton; the private constructor means getInstance is the only way to
     * obtain it.
     */
    private static final PrivacyIssueManager INSTANCE = new PrivacyIssueManager();

    /**
     * A cached pool runs each submitted request on an idle or new thread, so concurrent requests
     * do not queue behind one another.
     */
    private static final ExecutorService EXECUTOR_SERVICE = ExecutorsUtils.newCachedThreadPool(TAG);

    /**
     * Connect, write and read timeouts are 10000 ms each, and the TLS socket factory, trust
     * manager and hostname verifier all come from HttpSSLSocketFactoryHelper.
     */
    private final HttpClient agreementClient = new HttpClient.Builder().connectTimeout(10000).writeTimeout(10000).readTimeout(10000).sslSocketFactory(
            HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
            HttpSSLSocketFactoryHelper.getInstance().getTrustManager()).hostnameVerifier(
                    HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier()).build();

    private PrivacyIssueManager() {
    }

    /**
     * getInstance
     *
     * @return PrivacyManager
     */
    public static PrivacyIssueManager getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks until the response arrives, and callbacks run on the executor thread, not the UI
     * thread. An exception thrown inside onSuccess is also caught and reported through onFail.
     */
    private <T> void privacyIssueRequest(String param, String path, HttpCallBack<T> callBack, Class<T> cls) {
        Request request =
                agreementClient.newRequest().url(path).method("POST").requestBody(RequestBodyProviders.create(param)).build();
        // Try-with-resources closes the response and its body whether parsing succeeds or throws.
        try (Response response = agreementClient.newSubmit(request).execute()) {
            if (response.isSuccessful()) {
                callBack.onSuccess(GsonUtil.fromReaderToBean(((ResponseBody) response.getBody()).charStream(), cls));
            } else {
                // A non-successful status is reported with its code, for example 404 becomes
                // "privacyIssueRequest response code: 404".
                callBack.onFail(new PetalException(
                        new IllegalStateException("privacyIssueRequest response code: " + response.getCode())));
            }
        } catch (Exception e) {
            LogManager.w(TAG, "privacyIssueRequest catch a exception", e);
            callBack.onFail(new PetalException(e));
        }
    }

    /**
     * The parameter string is posted unchanged, with no token added.
     */
    public <T> void issueGetVersion(String nspParam, String path, HttpCallBack<T> callBack, Class<T> cls) {
        EXECUTOR_SERVICE.execute(() -> {
            privacyIssueRequest(nspParam, path, callBack, cls);
        });
    }

    public <T> void issueQuery(String serviceRequest, String path, HttpCallBack<T> callBack, Class<T> cls) {
        EXECUTOR_SERVICE.execute(() -> {
            BaseToken accountToken = AccountMessageProvider.getInstance().getAccountToken();
            String nspParam;
            // When no user is logged in or no token exists, serviceRequest is posted as it is,
            // without an access token.
            if (!AccountMessageProvider.getInstance().isLogin() || accountToken == null) {
                nspParam = serviceRequest;
            } else {
                // For example, token "abc" and request "{}" give
                // "nsp_svc=as.user.query&access_token=abc&request={}".
                nspParam = "nsp_svc=" + ISSUE_QUERY + "&access_token=" + accountToken.getToken() + "&request=" + serviceRequest;
            }
            privacyIssueRequest(nspParam, path, callBack, cls);
        });
    }

    public void issueSign(SignInfo signInfo, String path, HttpCallBack<SubmitIssueResponse> callBack) {
        EXECUTOR_SERVICE.execute(() -> {
            BaseToken accountToken = AccountMessageProvider.getInstance().getAccountToken();
            // Stays empty when no user is logged in, and the request is still posted with that
            // empty body.
            String nspParam = "";
            if (AccountMessageProvider.getInstance().isLogin() && accountToken != null) {
                // signInfo is serialized by GsonUtil and appended as the request parameter.
                nspParam = "nsp_svc=" + ISSUE_SIGN + "&access_token="
                        + accountToken.getToken() + "&request=" + GsonUtil.fromBeanToString(signInfo);
            }
            privacyIssueRequest(nspParam, path, callBack, SubmitIssueResponse.class);
        });
    }
}
