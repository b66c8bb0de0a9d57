/*
 * Builds asynchronous JSON POST requests on one shared OkHttpClient and turns each server answer
 * into calls on an HttpCallBack. Each public post method serializes its body, adds the headers its
 * service needs, builds the request and call through OkHttp3Instrumentation, and enqueues the call
 * with a Callback subclass. ResponseCallback and its subclasses read a "data" field into the
 * caller's class. CodeCallback and its subclasses hand the body to doOnSuccess, which maps service
 * return codes to callback methods. Every request passes through CheckTokenInterceptor and then
 * ParamsInterceptor. Only subpost recovers from an NSP session timeout: it renews the sign-in
 * silently and posts again.
 */
package com.huawei.genexcloud.speedtest.http;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;
import com.huawei.genexcloud.speedtest.login.CheckTokenInterceptor;
import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.callback.HttpCallBack;
import com.huawei.hms.network.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.network.speedtest.common.utils.GsonUtil;
import com.huawei.hms.network.speedtest.inner.AuthenticManager;
import com.huawei.hms.network.speedtest.util.AesGcmHelper;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class OkHttpManager {
    private static final String TAG = "OkHttpManager";

    /**
     * invite data
     */
    private static final String INVITE_DATA = "data";

    /**
     * invite return code
     */
    private static final String INVITE_RETURN_CODE = "code";

    /**
     * invite return message
     */
    private static final String INVITE_RETURN_MSG = "msg";

    /**
     * invite code check code
     */
    private static final String INVITATION_CODE_CHECK_SUCCESS = "common.0000";

    /**
     * device already invited
     */
    private static final String DEVICE_ALREADY_INVITED = "promotion.0006";

    /**
     * invite activity uplimit
     */
    private static final String ACTIVITY_UPTO_LIMIT = "promotion.0008";

    /**
     * invite user num limit
     */
    private static final String INVITATION_USER_NUM_LIMIT = "promotion.0009";

    /**
     * invite activity expired
     */
    private static final String INVITATION_ACTIVITY_EXPIRED = "notFound";

    /**
     * device already invited
     */
    private static final int CODE_DEVICE_ALREADY_INVITED = 6;

    /**
     * activity limit
     */
    private static final int CODE_ACTIVITY_LIMIT = 8;

    /**
     * invite user num limit
     */
    private static final int CODE_USER_NUM_LIMIT = 9;

    /**
     * invite activity expired
     */
    private static final int CODE_ACTIVITY_EXPIRED = 10;

    /**
     * nsp status session timeout
     */
    private static final String NSP_STATUS_SESSION_TIMEOUT = "6";

    /**
     * Lazily created singleton, written only inside getInstance while the class lock is held.
     */
    private static OkHttpManager mInstance;

    /**
     * Built once in the constructor and shared by every request, so all calls use the same
     * interceptors, TLS settings and connection pool.
     */
    private OkHttpClient mOkHttpClient;

    private OkHttpManager() {

        // Interceptors run in the order they are added, so CheckTokenInterceptor sees each request
        // before ParamsInterceptor adds its version header.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addInterceptor(new CheckTokenInterceptor())
            .addInterceptor(new ParamsInterceptor());
        // The socket factory, trust manager and hostname verifier all come from the
        // HttpSSLSocketFactoryHelper singleton, so every request gets the same certificate and
        // host checks.
        builder.sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
            HttpSSLSocketFactoryHelper.getInstance().getTrustManager());
        builder.hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier());
        mOkHttpClient = builder.build();
    }

    public static OkHttpManager getInstance() {
        // The null check and the creation both happen under the class lock, so concurrent first
        // calls create a single instance.
        synchronized (OkHttpManager.class) {
            if (mInstance == null) {
                mInstance = new OkHttpManager();
            }
        }
        return mInstance;
    }

    /**
     * Transaction id is a 17-character yyyyMMddHHmmssSSS local timestamp followed by the secure
     * random string from EncryptUtil. A new SimpleDateFormat is made on each call because that
     * class is not thread-safe and posts can start on several threads.
     */
    private String getTransactionID() {
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = df.format(date);
        String secureRandomStr = EncryptUtil.generateSecureRandomStr(4);
        return time + secureRandomStr;
    }

    /**
     * 获取uuid
     */
    private static String getUniqueID() {
        // Reads the id stored under "uniqueID". On first use it takes the UDID, falls back to the
        // device id if the UDID is null, stores the AES-GCM encrypted form and returns the plain
        // id. Later calls decrypt the stored value, so both paths return the plain id.
        SpeedPreferencesManager speedPreferencesManager = SpeedPreferencesManager.getInstance();
        String deviceId = speedPreferencesManager.getString("uniqueID", null);
        // Null means nothing has been stored yet; the only value this method ever stores is the
        // encrypted form.
        if (deviceId == null) {
            deviceId = DeviceUtil.getUDID();
            if (deviceId == null) {
                deviceId = DeviceUtil.getDeviceId();
            }
            // The ciphertext is persisted, but this call returns the plain id it just read.
            speedPreferencesManager.putString("uniqueID", AesGcmHelper.encrypt(deviceId));
            return deviceId;
        }
        return AesGcmHelper.decrypt(deviceId);
    }

    final <T> void refreshTokenAndRetry(String[] nspContent, BaseRequest baseRequest,
        HttpCallBack<T> tempCallback, Class<T> responseClass, Response response) {
        // Asks for the ID token, uid and access token; the success listener stores only the access
        // token.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(
            HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setIdToken().setUid().setAccessToken().createParams();
        // silentSignIn returns a Task whose listeners run when it completes, so this method
        // returns before any retry happens. nspContent carries {nspSvc, msg} in that order, and
        // the expired response stays open until one of the two listeners closes it.
        Task<AuthHuaweiId> mAuthHuaweiId = HuaweiIdAuthManager.getService(ContextHolder.getContext(),
            authParams).silentSignIn();

        // 设置成功回调
        mAuthHuaweiId.addOnSuccessListener(
            new TokenRetrySuccessListener(this, nspContent, baseRequest, tempCallback,
                responseClass, response));

        // 设置异常回调
        mAuthHuaweiId.addOnFailureListener(
            new TokenRetryFailureListener(this, tempCallback, response));
    }

    public <T> void invitePost(BaseRequest baseRequest, final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        // Posts the serialized request with device, account and transaction headers.
        // ResponseCallback reads the reply, so a "data" field is parsed into responseClass.
        LogManager.i(TAG, "header invitePost  begin");
        LogManager.d(TAG, "url:" + baseRequest.getUrl());
        String transactionID = getTransactionID();
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"),
                GsonUtil.fromBeanToString(baseRequest));
        // The account token and uid are read at send time, so a token stored by a refresh is used
        // by later calls.
        String accessKey = AccountMessageProvider.getInstance().getAccountData("token");
        // x-udid carries the plain device id; the first call to getUniqueID also persists its
        // encrypted form.
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .addHeader("x-udid", getUniqueID())
            .addHeader("token", accessKey)
            .addHeader("uid",AccountMessageProvider.getInstance().getAccountData("uid"))
            .addHeader("x-transactionID", transactionID)
            .addHeader("x-version", "1.0")
            .post(requestBody);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            // Builds the request through OkHttp3Instrumentation so the APM agent records it. The
            // same build-then-newCall steps repeat in every post method below.
            request = OkHttp3Instrumentation.build(builder);
        }
        ResponseCallback<T> responseCallback = new ResponseCallback<>(callback, responseClass);
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            // Creates the call on the shared client through the instrumentation helper as well.
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        // enqueue returns at once and responseCallback runs later on an OkHttp worker thread, so
        // the HttpCallBack is not invoked on the caller's thread.
        call.enqueue(responseCallback);
    }

    public <T> void post(BaseRequest baseRequest,
        final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        // Sends the same token and uid headers as invitePost but no device or transaction headers.
        // PostCallback adds nothing to ResponseCallback, so the reply is handled the same way.
        LogManager.i(TAG, "header post  begin");
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"),
                GsonUtil.fromBeanToString(baseRequest));
        String accessKey = AccountMessageProvider.getInstance().getAccountData("token");
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .addHeader("token", accessKey)
            .addHeader("uid",AccountMessageProvider.getInstance().getAccountData("uid"))
            .post(requestBody);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build(builder);
        }

        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        call.enqueue(new PostCallback(this, callback, responseClass));
    }

    public <T> void postForCheckInvitationCode(BaseRequest baseRequest, String invitationCode,
        HttpCallBack<T> callback) {
        // Sends deviceId, invitationCode, accessKey and sign as a JSON object, with the token as
        // the Authorization header. InvitationCodeCallback then maps the reply through
        // doOnSuccess's return codes.
        LogManager.i(TAG, "postForCheckInvitationCode  begin");
        LogManager.d(TAG, "postForCheckInvitationCode invitationCode:");

        String transactionID = getTransactionID();
        LogManager.i(TAG, "postForCheckInvitationCode transactionID:");
        final okhttp3.MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        JSONObject json = new JSONObject();

        String deviceId = getUniqueID();
        // The signature covers deviceId and invitationCode concatenated without a separator; for
        // example, device "D" and code "C" are signed as "DC".
        String deviceSign = AuthenticManager.getInstance(ContextHolder.getContext())
            .getSignatureWithNoJwtHeader(deviceId + invitationCode);
        String accessKey = AuthenticManager.getInstance(ContextHolder.getContext()).getAccessKey();
        String token = AuthenticManager.getInstance(ContextHolder.getContext()).getToken();
        // All three values must be non-null. Otherwise no request is sent and onFail is called
        // synchronously on the caller's thread.
        if (deviceSign != null && accessKey != null && token != null) {
            try {
                json.put("deviceId", deviceId);
                json.put("invitationCode", invitationCode);
                json.put("accessKey", accessKey);
                json.put("sign", deviceSign);
            } catch (JSONException e) {
                LogManager.i(TAG, "postForCheckInvitationCode JSONException");
            }
            RequestBody body = RequestBody.create(mediaType, json.toString());
            Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
                .addHeader("x-version", "1.0").addHeader("x-transactionID",
                    transactionID).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", token).post(body);
            Request request;
            if (!(builder instanceof Request.Builder)) {
                request = builder.build();
            } else {
                request = OkHttp3Instrumentation.build(builder);
            }
            InvitationCodeCallback invitationCodeCallback = new InvitationCodeCallback(this, callback);
            Call call;
            if (!(mOkHttpClient instanceof OkHttpClient)) {
                call = mOkHttpClient.newCall(request);
            } else {
                call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
            }

            call.enqueue(invitationCodeCallback);
        } else {
            callback.onFail("onFailure sign accessKey or token null");
        }
    }

    /**
     * 若useToken为true,则在请求的时候header中携带token字段
     */
    public <T> void postForTask(boolean useToken, BaseRequest baseRequest,
        final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        // The token is read in both branches, but the token and uid headers are added only when
        // useToken is true.
        LogManager.i(TAG, "postForTask  begin");

        final okhttp3.MediaType mediaType = MediaType.parse("application/json;charset=utf-8");

        String token = AccountMessageProvider.getInstance().getAccountData("token");

        RequestBody body = RequestBody.create(mediaType, GsonUtil.fromBeanToString(baseRequest));

        Request request;
        if (useToken) {
            Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
                .addHeader("token", token)
                .addHeader("uid", AccountMessageProvider.getInstance().getAccountData("uid"))
                .post(body);
            if (!(builder instanceof Request.Builder)) {
                request = builder.build();
            } else {
                request = OkHttp3Instrumentation.build(builder);
            }
        } else {
            Request.Builder builder = new Request.Builder().url(baseRequest.getUrl()).post(body);
            if (!(builder instanceof Request.Builder)) {
                request = builder.build();
            } else {
                request = OkHttp3Instrumentation.build(builder);
            }
        }
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        // TaskCallback ignores responseClass: the reply goes through doOnSuccess's code mapping
        // rather than being parsed into a bean.
        call.enqueue(new TaskCallback(this, callback, responseClass));
    }

    public <T> void postForTaskClaim(BaseRequest baseRequest, final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        // Sends the same token and uid headers as post(), but TaskClaimCallback handles the reply
        // through doOnSuccess's return codes.
        LogManager.i(TAG, "postForTaskClaim  begin");
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"),
                GsonUtil.fromBeanToString(baseRequest));
        String accessKey = AccountMessageProvider.getInstance().getAccountData("token");
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .addHeader("token", accessKey)
            .addHeader("uid",AccountMessageProvider.getInstance().getAccountData("uid"))
            .post(requestBody);

        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build(builder);
        }
        okhttp3.Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        call.enqueue(new TaskClaimCallback(this, callback, responseClass));
    }

    public <T> void postOfDiagnosisUpdate(BaseRequest baseRequest,
        final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        // Sends no account headers; DiagnosisUpdateCallback reads the reply exactly as
        // ResponseCallback does.
        LogManager.i(TAG, "post  begin");
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"),
                GsonUtil.fromBeanToString(baseRequest));
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .post(requestBody);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build(builder);
        }
        okhttp3.Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        call.enqueue(new DiagnosisUpdateCallback(this, callback, responseClass));
    }

    /**
     * search post
     */
    public <T> void searchPost(String msg, BaseRequest baseRequest,
        final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        // msg is sent verbatim as the body; baseRequest only supplies the URL.
        LogManager.i(TAG, "post  begin");
        LogManager.i(TAG, "url:" + baseRequest.getUrl());
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"), msg);
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .post(requestBody);

        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build(builder);
        }
        okhttp3.Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        call.enqueue(new SearchCallback(this, callback, responseClass));
    }

    public <T> void subpost(String nspSvc, String msg, BaseRequest baseRequest,
        final HttpCallBack<T> callback,
        final Class<T> responseClass) {
        LogManager.i(TAG, "post  begin");
        // Builds a form-style string with a JSON media type. For example, nspSvc "a.b", token "t"
        // and msg "{}" give "nsp_svc=a.b&access_token=t&request={}". The token is read on every
        // call, so a retry after a refresh carries the new one.
        String requestContent =
            "nsp_svc=" + nspSvc + "&" + "access_token=" + AccountMessageProvider.getInstance()
                .getAccountData("token") + "&" + "request=" + msg;

        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"), requestContent);
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .post(requestBody);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build(builder);
        }
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        // SubpostCallback keeps nspSvc, msg and baseRequest so the identical post can be rebuilt
        // after a token refresh.
        call.enqueue(
            new SubpostCallback(this, callback, nspSvc, msg, baseRequest, responseClass));
    }

    public <T> void post(BaseRequest baseRequest, final HttpCallBack<T> callback,
        final Class<T> responseClass, boolean hasSign) {
        LogManager.i(TAG, "post  begin");
        // Each call gets a fresh random UUID as x-traceId, and no account headers are sent.
        UUID uuid = UUID.randomUUID();
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
            .create(MediaType.parse("application/json;charset=utf-8"),
                GsonUtil.fromBeanToString(baseRequest));
        Request.Builder builder = new Request.Builder().url(baseRequest.getUrl())
            .addHeader("x-traceId", uuid.toString())
            .post(requestBody);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build(builder);
        }
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(mOkHttpClient, request);
        }

        call.enqueue(new TraceCallback(this, callback, responseClass));
    }

    /**
     * 解析响应结果并回调
     */
    static void doOnSuccess(Response response, HttpCallBack callback) throws IOException {
        // Reads the body once and switches on its "code". The success code passes the "data"
        // object's JSON text to onSuccessForGetString. The three promotion codes and "notFound"
        // call onFailForTask with 6, 8, 9 or 10 plus msg and extendItem. Any other code calls
        // onFail with msg. A body without "code", or a non-DEVICE_ALREADY_INVITED code without
        // "msg", produces no callback at all.
        String returnCode;
        String returnMsg;
        try {
            // string() consumes and closes the body, so this path needs no separate close.
            String buff = response.body().string();
            LogManager.d(TAG, "onResponse:" + buff);
            JSONObject result = new JSONObject(buff);
            if (result.has(INVITE_RETURN_CODE)) {
                returnCode = result.getString(INVITE_RETURN_CODE);
                if (INVITATION_CODE_CHECK_SUCCESS.equals(returnCode)) {
                    JSONObject data = result.getJSONObject(INVITE_DATA);
                    callback.onSuccessForGetString(data.toString());

                } else if (DEVICE_ALREADY_INVITED.equals(returnCode)) {
                    // This branch does not check for "msg" first; a missing extendItem or msg
                    // throws JSONException and ends in onException.
                    String extendItem = result.getString("extendItem");
                    returnMsg = result.getString(INVITE_RETURN_MSG);
                    // The literal 6 equals CODE_DEVICE_ALREADY_INVITED; likewise 8, 9 and 10 below
                    // match their CODE_ constants.
                    callback.onFailForTask(6, returnMsg, extendItem);
                } else if (ACTIVITY_UPTO_LIMIT.equals(returnCode)) {
                    if (result.has(INVITE_RETURN_MSG)) {
                        String extendItem = result.getString("extendItem");
                        returnMsg = result.getString(INVITE_RETURN_MSG);
                        callback.onFailForTask(8, returnMsg, extendItem);
                    }
                } else if (INVITATION_USER_NUM_LIMIT.equals(returnCode)) {
                    if (result.has(INVITE_RETURN_MSG)) {
                        String extendItem = result.getString("extendItem");
                        returnMsg = result.getString(INVITE_RETURN_MSG);
                        callback.onFailForTask(9, returnMsg, extendItem);
                    }
                } else if (INVITATION_ACTIVITY_EXPIRED.equals(returnCode)) {
                    if (result.has(INVITE_RETURN_MSG)) {
                        String extendItem = result.getString("extendItem");
                        returnMsg = result.getString(INVITE_RETURN_MSG);
                        callback.onFailForTask(10, returnMsg, extendItem);
                    }
                } else {
                    if (result.has(INVITE_RETURN_MSG)) {
                        returnMsg = result.getString(INVITE_RETURN_MSG);
                        callback.onFail(returnMsg);
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks a required field is reported through onException
            // with an empty code.
            LogManager.w(TAG, "postForTask JSONException");
            callback.onException("", e.getMessage());
        }

    }

    /**
     * 处理普通的post结果回调
     */
    static class ResponseCallback<T> implements Callback {

        /**
         * May be null; onResponse then returns without reading or closing the response.
         */
        HttpCallBack callback;
        Class<T> responseClass;

        ResponseCallback(HttpCallBack tempCallback, Class<T> responseClass) {
            callback = tempCallback;
            this.responseClass = responseClass;
        }

        private void parseBody(Response response, Class<T> tempResponseClass) throws IOException {
            // Decodes the body with URLDecoder as gb2312 before JSON parsing, so %XX sequences are
            // decoded and a literal "+" becomes a space. For example, "%7B" turns into "{". If
            // "data" exists it goes to Gson and onSuccess; otherwise "code" and "msg" together go
            // to onException, and a body missing either gets no callback.
            String gat = response.body().string();
            String getData = URLDecoder.decode(gat, "gb2312");
            try {
                LogManager.d(TAG, getData);
                JSONObject result = new JSONObject(getData);
                if (result.has("data")) {
                    // getString returns a nested object as its JSON text, which Gson then parses
                    // into tempResponseClass.
                    String data = result.getString("data");
                    LogManager.d(TAG, "data" + data);
                    Object t = GsonUtil.fromStringToBean(data, tempResponseClass);
                    callback.onSuccess(t);
                } else {
                    if (result.has(INVITE_RETURN_CODE)) {
                        String returnCode = result.getString(INVITE_RETURN_CODE);
                        if (result.has(INVITE_RETURN_MSG)) {
                            String returnMsg = result.getString(INVITE_RETURN_MSG);
                            if (callback != null) {
                                callback.onException(returnCode, returnMsg);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is logged and reported to the callback as a failure.
                LogManager.w(TAG, "post JSONException");
                callback.onFail(e.getMessage());
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Covers network errors and cancellation; nothing is reported when callback is null.
            if (callback != null) {
                callback.onFail(e.getMessage());
                LogManager.e(TAG, "onFailure: ");
            }

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            LogManager.i(TAG, "isSuccessful: " + response.isSuccessful());
            if (callback == null) {
                return;
            }

            // Only 2xx responses are parsed. Any other status passes the HTTP reason phrase to
            // onFail and closes the response.
            if (response.isSuccessful()) {
                parseBody(response, responseClass);
            } else {
                callback.onFail(response.message());
                response.close();
            }

        }
    }

    /**
     * Answer of post(): the "data" read into the caller's class.
     */
    static class PostCallback<T> extends ResponseCallback<T> {
        PostCallback(OkHttpManager manager, HttpCallBack<T> callback, Class<T> responseClass) {
            super(callback, responseClass);
        }
    }

    /**
     * Answer of searchPost().
     */
    static class SearchCallback<T> extends ResponseCallback<T> {
        SearchCallback(OkHttpManager manager, HttpCallBack<T> callback, Class<T> responseClass) {
            super(callback, responseClass);
        }
    }

    /**
     * Answer of postOfDiagnosisUpdate().
     */
    static class DiagnosisUpdateCallback<T> extends ResponseCallback<T> {
        DiagnosisUpdateCallback(OkHttpManager manager, HttpCallBack<T> callback, Class<T> responseClass) {
            super(callback, responseClass);
        }
    }

    /**
     * Answer of the traced post().
     */
    static class TraceCallback<T> extends ResponseCallback<T> {
        TraceCallback(OkHttpManager manager, HttpCallBack<T> callback, Class<T> responseClass) {
            super(callback, responseClass);
        }
    }

    /**
     * Answer of a request whose service reports its result by code (doOnSuccess).
     */
    static class CodeCallback implements Callback {
        /**
         * There is no null check in this class, so callers must pass a non-null callback.
         */
        final HttpCallBack callback;

        CodeCallback(HttpCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFail(e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // 2xx bodies go to doOnSuccess; other statuses report the reason phrase and close the
            // response.
            if (response.isSuccessful()) {
                doOnSuccess(response, callback);
            } else {
                callback.onFail(response.message());
                response.close();
            }
        }
    }

    /**
     * Answer of postForCheckInvitationCode().
     */
    static class InvitationCodeCallback extends CodeCallback {
        InvitationCodeCallback(OkHttpManager manager, HttpCallBack callback) {
            super(callback);
        }
    }

    /**
     * Answer of postForTask().
     */
    static class TaskCallback<T> extends CodeCallback {
        TaskCallback(OkHttpManager manager, HttpCallBack<T> callback, Class<T> responseClass) {
            super(callback);
        }
    }

    /**
     * Answer of postForTaskClaim().
     */
    static class TaskClaimCallback<T> extends CodeCallback {
        TaskClaimCallback(OkHttpManager manager, HttpCallBack<T> callback, Class<T> responseClass) {
            super(callback);
        }
    }

    /**
     * Answer of subpost(): an NSP session timeout renews the account token and sends the same
     * post again; any other answer is read like a plain post.
     */
    static class SubpostCallback<T> extends ResponseCallback<T> {
        /**
         * Kept so the timeout path can call back into refreshTokenAndRetry and then subpost.
         */
        private final OkHttpManager manager;
        private final String nspSvc;
        private final String msg;
        private final BaseRequest baseRequest;

        SubpostCallback(OkHttpManager manager, HttpCallBack<T> callback, String nspSvc, String msg,
            BaseRequest baseRequest, Class<T> responseClass) {
            super(callback, responseClass);
            this.manager = manager;
            this.nspSvc = nspSvc;
            this.msg = msg;
            this.baseRequest = baseRequest;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // A session timeout is recognized only by the NSP_STATUS response header. With a null
            // callback the response falls through to super.onResponse, which returns without
            // reporting anything.
            if (NSP_STATUS_SESSION_TIMEOUT.equals(response.header("NSP_STATUS")) && callback != null) {
                // The response is left open here; whichever token listener runs closes it. The
                // repeated subpost gets its own SubpostCallback, so its answer is handled the same
                // way.
                manager.refreshTokenAndRetry(new String[] {nspSvc, msg}, baseRequest, callback,
                    responseClass, response);
                return;
            }
            super.onResponse(call, response);
        }
    }

    /**
     * A renewed sign-in: keeps the new access token and sends the post again.
     */
    static class TokenRetrySuccessListener<T> implements OnSuccessListener<AuthHuaweiId> {
        private final OkHttpManager manager;
        private final String[] nspContent;
        private final BaseRequest baseRequest;
        private final HttpCallBack<T> callback;
        private final Class<T> responseClass;
        private final Response response;

        TokenRetrySuccessListener(OkHttpManager manager, String[] nspContent, BaseRequest baseRequest,
            HttpCallBack<T> callback, Class<T> responseClass, Response response) {
            this.manager = manager;
            this.nspContent = nspContent;
            this.baseRequest = baseRequest;
            this.callback = callback;
            this.responseClass = responseClass;
            this.response = response;
        }

        @Override
        public void onSuccess(AuthHuaweiId authHuaweiId) {
            // Closes the expired response before posting again so its connection is released.
            response.close();
            // The new token is stored first because subpost reads it from AccountMessageProvider
            // when it builds the body.
            AccountMessageProvider.getInstance().updateAccountData("token", authHuaweiId.getAccessToken());
            // Index 0 is nspSvc and index 1 is msg, in the order refreshTokenAndRetry received
            // them.
            manager.subpost(nspContent[0], nspContent[1], baseRequest, callback, responseClass);
        }
    }

    /**
     * The sign-in could not be renewed: the post fails with the expired session.
     */
    static class TokenRetryFailureListener<T> implements OnFailureListener {
        private final HttpCallBack<T> callback;
        private final Response response;

        TokenRetryFailureListener(OkHttpManager manager, HttpCallBack<T> callback, Response response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void onFailure(Exception e) {
            // onFail receives the sign-in exception's message, not the HTTP answer.
            response.close();
            callback.onFail(e.getMessage());
        }
    }

    /**
     * Both methods are empty, so a call enqueued with this handler reports nothing to its callback
     * and leaves the response unread.
     */
    static class CallbackHolder implements Callback {

        HttpCallBack callback;

        CallbackHolder(HttpCallBack httpCallBack) {
            callback = httpCallBack;
        }

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
        }
    }
}
