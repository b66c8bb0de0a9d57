/*
 * Obtains and caches an access token for the speed-test service. It applies for a UCS credential,
 * or restores one, and builds an HMAC-SHA256 signer and an AES-GCM cipher from it. It then
 * encrypts the apiKey, assembles header.payload.signature, and POSTs that string as the
 * Authorization header to the authentication path on the GRS-resolved URL. initApiKey must run
 * first: it stores the key and submits a refresh to the single-thread executor. getToken then
 * waits for that pending future, or submits a new refresh when the cached token is null or stale.
 * The credential, signer, cipher, IV and header are filled lazily and shared by every call.
 */
package com.huawei.hms.petalspeed.speedtest.inner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.CheckParamUtils;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.inner.response.AccessToken;
import com.huawei.hms.petalspeed.speedtest.inner.response.AccessTokenBean;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;
import com.huawei.hms.petalspeed.speedtest.inner.token.PetalToken;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.crypto.cipher.CredentialCipher;
import com.huawei.wisesecurity.ucs.credential.crypto.cipher.CredentialCipherAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为服务端鉴权及AccessToken管理器
 */
public class AuthenticManager {
    /**
     * Preferences key under which the credential's string form is saved by createCredentialClient
     * and read back by initCredentialObj.
     */
    private static final String CREDENTIAL = "speed_sdk_credential";

    /**
     * IV length in bytes, used both for the AES-GCM cipher and for the fallback in
     * getIvBase64String.
     */
    private static final int IV_LEN = 12;

    public static final String SDK_AUTHENTICATION_PATH = "/edge/v1/authorizations/init";

    public static final String TAG = "AuthenticManager";

    /**
     * Ten seconds in milliseconds. It serves as the UCS network timeout and also bounds each wait
     * on a token future.
     */
    private static final int TOKEN_TIMEOUT = 10 * 1000;

    private static final int UCS_RETRY = 1;

    @SuppressLint("StaticFieldLeak")
    private static volatile AuthenticManager instance;

    /**
     * Refresh tasks run one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = ExecutorsUtils.newSingleThreadExecutor("speedTest");

    /**
     * 用于加密
     */
    private CredentialCipher credentialCipher;

    /**
     * 用于申请及还原凭据
     */
    private CredentialClient credentialClient;

    private Credential credential;

    private CredentialSigner credentialSigner;

    /**
     * The IV handed to the cipher. getIvBase64String reports these same bytes in the payload's iv
     * field. It is null until initCredentialObj has built the cipher.
     */
    private byte[] ivBytes;

    /**
     * Base64url-encoded JWT header, built once and then reused for signing and for the token
     * string.
     */
    private String jwtHeader;

    private String apiKey;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 鉴权及accessToken获取结果
     */
    private Future<PetalToken> accessTokenFuture;

    /**
     * Last result of a refresh. Null forces getToken to refresh.
     */
    private PetalToken token;

    /**
     * If context is null, the field stays null, and later UCS and signature-hash calls receive a
     * null context.
     */
    private AuthenticManager(Context context) {
        if (context == null) {
            LogManager.e(TAG, "AuthenticManager context == null");
            return;
        }
        this.context = context;
    }

    /**
     * 创建credentialClient
     *
     * @throws UcsException CredentialClient创建异常
     */
    private void createCredentialClient() throws UcsException {
        // Replaces the client on every call, applies for a fresh credential, and saves its string
        // form so a later initCredentialObj can restore it.
        credentialClient = new CredentialClient.Builder().networkRetryTime(UCS_RETRY)
            .networkTimeOut(TOKEN_TIMEOUT)
            .context(context)
            .serCountry("CN")
            .build();
        credential = credentialClient.applyCredential("com.huawei.hms.petalspeed.speedtest");
        SpeedPreferencesManager.getInstance().putString(CREDENTIAL, credential.toString());
    }

    /**
     * Encodes {"typ":"JWT","alg":"HMAC SHA256"}. This must run before getSignature, which reads
     * jwtHeader.
     */
    private void createJwtHeader() throws JSONException {
        JSONObject header = new JSONObject();
        header.put(Constants.HEADER_TYP, "JWT");
        header.put(Constants.HEADER_ALG, "HMAC SHA256");
        jwtHeader = StringUtil.base64UrlEncode(header.toString());
    }

    /**
     * Returns the installed-app hash sent as the cert field. The context comes from this manager,
     * but the package name comes from ContextHolder.
     */
    private String getCertificateSHA1Fingerprint() {
        return HiPkgSignManager.getInstalledAppHash(context, ContextHolder.getContext().getPackageName());
    }

    /**
     * 获取单例对象
     *
     * @param context 上下文
     * @return 当前工具类
     */
    public static AuthenticManager getInstance(Context context) {
        // Double-checked locking over the volatile field. Only the context passed on the first
        // call is used; contexts passed later are ignored.
        if (instance == null) {
            synchronized (AuthenticManager.class) {
                if (instance == null) {
                    instance = new AuthenticManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * When ivBytes is null, a freshly generated 12-byte random value is encoded instead.
     */
    private String getIvBase64String() {
        return StringUtil.base64Encode(ivBytes == null ? EncryptUtil.generateSecureRandom(IV_LEN) : ivBytes);
    }

    /**
     * 初始化CredentialClient
     */
    private void initCredentialObj() {
        try {
            // credentialClient starts null, so the first call in a process always applies for a
            // new credential instead of restoring the stored string. Restoring happens only once a
            // client exists and the key is stored.
            if (credentialClient == null || !SpeedPreferencesManager.getInstance().containsKey(CREDENTIAL)) {
                createCredentialClient();
            } else {
                credential = credentialClient.genCredentialFromString(
                    SpeedPreferencesManager.getInstance().getString(CREDENTIAL));
            }

            // A credential that expires within ten minutes is replaced by a new application.
            if (isExpired(credential.getExpireTime())) {
                createCredentialClient();
            }
        } catch (UcsException e) {
            LogManager.w(TAG,
                "credential UcsException code is:" + e.getErrorCode() + ", credential UcsException msg is:"
                    + e.getMessage());
            // The UCS failure becomes an IllegalStateException. Inside refreshToken this reaches
            // getToken as an ExecutionException, which is rethrown as IOException.
            throw new IllegalStateException(
                "credential UcsException code is:" + e.getErrorCode() + ", credential UcsException msg is:"
                    + e.getMessage());
        }
        try {
            credentialSigner = new CredentialSigner.Builder().withAlg(CredentialSignAlg.HMAC_SHA256)
                .withCredential(credential)
                .withCredentialClient(credentialClient)
                .build();

            // A new IV is generated on each initialization and kept, so the payload reports the
            // same bytes the cipher uses.
            ivBytes = EncryptUtil.generateSecureRandom(IV_LEN);

            credentialCipher = new CredentialCipher.Builder().withAlg(CredentialCipherAlg.AES_GCM)
                .withIv(ivBytes)
                .withCredentialClient(credentialClient)
                .withCredential(credential)
                .build();
        } catch (UcsException e) {
            // If building the signer or cipher fails, only a new credential is applied for. The
            // signer and cipher keep their previous values, and the next refresh calls this method
            // again if either is null.
            try {
                createCredentialClient();
            } catch (UcsException ucsException) {
                LogManager.w(TAG,
                    "createCredentialClient UcsException code is:" + ucsException.getErrorCode()
                        + ", credential UcsException msg is:" + ucsException.getMessage());
            }
        }
    }

    /**
     * 判断凭据是否过期
     *
     * @param expireTimeMillis 过期时间
     * @return 是否过期
     */
    private boolean isExpired(long expireTimeMillis) {
        // Example: a credential expiring in 300000 ms gives 300000 < 600000, so it counts as
        // expired.
        return expireTimeMillis - TimeUtil.getCurrentTimeMillis() < 600000;
    }

    /**
     * Splits the token on dots, base64url-decodes the second segment and maps that JSON to
     * AccessToken. For "a.b.c" it decodes "b". It returns null for an empty string or a string
     * with no dot.
     */
    private AccessToken parseToken(String tokenStr) {
        String[] splitTokenArrays;
        if (!TextUtils.isEmpty(tokenStr) && (splitTokenArrays = tokenStr.split("\\.")).length > 1) {
            return GsonUtil.fromStringToBean(StringUtil.base64UrlDecode(splitTokenArrays[1]), AccessToken.class);
        }

        return null;
    }

    /**
     * Returns a future whose task builds the signed request and yields a PetalToken, or null. Any
     * exception thrown inside the task surfaces from Future.get as an ExecutionException.
     */
    private Future<PetalToken> refreshToken() {
        return executor.submit(() -> {
            if (credentialCipher == null || credentialSigner == null) {
                initCredentialObj();
            }

            // Fails the task when initApiKey has not set a key.
            CheckParamUtils.checkNotNull(apiKey, "AuthenticManager apiKey is null，please initApiKey(String apiKey) at first.");

            // The key is URL-encoded, then encrypted with the AES-GCM cipher, then Base64-encoded.
            String apiKeyCode = URLEncoder.encode(apiKey, "UTF-8");
            String encryptApiKey = credentialCipher.getEncryptHandler().from(apiKeyCode).toBase64();

            JSONObject body = new JSONObject();
            body.put(Constants.PLAY_LOAD_PK_NAME, ContextHolder.getContext().getPackageName());
            body.put(Constants.PLAY_LOAD_CERT, getCertificateSHA1Fingerprint());
            body.put(Constants.PLAY_LOAD_API_KEY, encryptApiKey);
            body.put(Constants.PLAY_LOAD_ACCESS_KEY, credential.getAccessKey());
            body.put(Constants.PLAY_LOAD_IV, getIvBase64String());
            body.put(Constants.PLAY_LOAD_PLATFORM, "android");
            body.put(Constants.PLAY_LOAD_VERSION, BuildConfig.VERSION_NAME);

            String payload = StringUtil.base64UrlEncode(body.toString());

            // The header is built before signing, because getSignature covers jwtHeader + "." +
            // payload.
            if (TextUtils.isEmpty(jwtHeader)) {
                createJwtHeader();
            }

            String accessTokenStr = jwtHeader + "." + payload + "." + getSignature(payload);

            PetalRequest accessTokenRequest = new PetalRequest.Builder().header("Authorization", accessTokenStr)
                .url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + SDK_AUTHENTICATION_PATH)
                .method("POST")
                .build();
            AccessTokenBean response = HttpClientManager.getInstance().httpSyn(accessTokenRequest, AccessTokenBean.class);
            // The response is accepted only when its access token has a decodable second segment.
            // Otherwise the task yields null, and getToken stores that null.
            if (response != null && parseToken(response.getAccessToken()) != null) {
                return new PetalToken(response);
            }
            return null;
        });
    }

    /**
     * Initializes lazily. A UCS failure during that step reaches the caller as
     * IllegalStateException.
     */
    public String getAccessKey() {
        if (credential == null) {
            initCredentialObj();
        }
        return credential.getAccessKey();
    }

    /**
     * Does not initialize anything itself: credentialSigner and jwtHeader must already be set, as
     * refreshToken arranges.
     */
    public String getSignature(String payload) throws UcsCryptoException {
        return credentialSigner.getSignHandler().from(jwtHeader + "." + payload).signBase64();
    }


    /**
     * Signs the payload alone after lazy initialization, and returns null on a crypto failure.
     */
    public String getSignatureWithNoJwtHeader(String payload) {
        if (credentialSigner == null) {
            initCredentialObj();
        }

        try {
            return credentialSigner.getSignHandler().from(payload).signBase64();
        } catch (UcsCryptoException e) {
            LogManager.w(TAG, "UcsCryptoException=" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取token，会校验本地是accessToken
     *
     * @return accessToken
     * @throws IOException 请求API异常
     */
    public synchronized BaseToken getToken() throws IOException {

        // First takes the result of the refresh started by initApiKey. The future is cleared in
        // finally, so a failed future is never awaited twice.
        if (accessTokenFuture != null) {
            try {
                token = accessTokenFuture.get(TOKEN_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                LogManager.w(TAG, "future get token error.", e);
                throw new IOException("future get token error.", e);
            } finally {
                accessTokenFuture = null;
            }
        }

        // Locks the class, the same lock used for singleton creation. A refresh returning null
        // leaves token null, so the next call tries again. A stale or expired token is renewed.
        synchronized (AuthenticManager.class) {
            if (token == null || token.isTokenStale()) {
                try {
                    // Waits up to ten seconds while holding both this instance's monitor and the
                    // class lock.
                    token = refreshToken().get(TOKEN_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    LogManager.w(TAG, "refreshToken get token error.", e);
                    throw new IOException("refreshToken get token error.", e);
                }
            }
            return token;
        }
    }

    /**
     * 设置apiKey，设置会自动鉴权
     *
     * @param apiKey apiKey
     */
    public synchronized void initApiKey(String apiKey) {
        // Starts authentication at once. Any earlier future that was never consumed is replaced
        // and no longer awaited.
        this.apiKey = apiKey;
        accessTokenFuture = refreshToken();
    }

    /**
     * 清空token
     */
    public synchronized void tokenClear() {
        // Makes the next getToken call perform a fresh refresh.
        token = null;
    }

    /**
     * JSON keys for the JWT header and for the authentication payload built in refreshToken.
     */
    public static final class Constants {
        private static final String HEADER_ALG = "alg";

        private static final String HEADER_TYP = "typ";

        private static final String PLAY_LOAD_ACCESS_KEY = "accessKey";

        private static final String PLAY_LOAD_API_KEY = "apiKey";

        private static final String PLAY_LOAD_CERT = "cert";

        private static final String PLAY_LOAD_IV = "iv";

        private static final String PLAY_LOAD_PK_NAME = "packageName";

        private static final String PLAY_LOAD_PLATFORM = "platform";

        private static final String PLAY_LOAD_VERSION = "version";
    }

}
