/*
 * Obtains and caches a signed access token for the speed-test service. A credential is loaded from
 * preferences or applied for, and it yields an HMAC-SHA256 signer and an AES-GCM cipher.
 * refreshToken runs on a single-thread executor and builds a JWT-style header.payload.signature
 * string carrying the encrypted apiKey. It posts that string and returns the token from the reply.
 * initApiKey must run first: it stores the key and starts a refresh, and getToken later awaits
 * that result, reuses a cached unexpired token, or refreshes synchronously.
 */
package com.huawei.hms.network.speedtest.inner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.petalspeed.speedtest.common.CheckParamUtils;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.GsonUtil;
import com.huawei.hms.network.speedtest.common.utils.StringUtil;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.inner.http.RestClientManager;
import com.huawei.hms.network.speedtest.inner.response.AccessToken;
import com.huawei.hms.petalspeed.speedtest.inner.response.AccessTokenBean;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.crypto.cipher.CredentialCipher;
import com.huawei.wisesecurity.ucs.credential.crypto.cipher.CredentialCipherAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;
import com.huawei.wisesecurity.ucs.credential.Credential;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticManager {

    /**
     * Preference key under which the credential's string form is persisted, so later runs can
     * restore it with Credential.fromString instead of applying again.
     */
    private static final String CREDENTIAL = "speed_sdk_credential";
    public static final String TAG = "AuthenticManager";
    @SuppressLint({"StaticFieldLeak"})
    private static volatile AuthenticManager INSTANCE;
    /**
     * Byte length of the random IV used with the AES-GCM cipher.
     */
    private static final int IV_LEN = 12;
    private AccessToken accessToken;
    private String apiKey;
    private String token;
    private Context context;
    /**
     * Result of the refresh started by initApiKey; getToken awaits it once and then clears it.
     */
    private Future<String> accessTokenFuture;
    /**
     * A single thread means refresh tasks never run concurrently with each other.
     */
    private final ExecutorService executor = ExecutorsUtils.newSingleThreadExecutor("speedTest");
    private CredentialCipher credentialCipher;
    private CredentialSigner credentialSigner;
    private Credential credential;
    /**
     * Guards lazy creation of credential, credentialSigner and credentialCipher, which several
     * public methods trigger.
     */
    private final Object credentialLock = new Object();


    /**
     * Set together with the cipher in initCredentialObj, so the iv claim sent in the payload
     * matches the IV used for encryption.
     */
    private byte[] ivBytes;
    private String jwtHeader;

    public static final String SDK_AUTHENTICATION_PATH = "/speedservice/search/v1/initAuth";

    private AuthenticManager(Context context) {
        if (context == null) {
            LogManager.e(TAG, "AuthenticManager context == null");
            return;
        }
        this.context = context;

    }

    /**
     * Applies for a new credential for a fixed app id and persists it, overwriting any stored one.
     */
    private void createCredentialClient() throws UcsException {
        credential = new CredentialClient.Builder().context(context).serCountry("CN").build()
                .applyCredential("com.huawei.genexcloud.speedtest");

        SpeedPreferencesManager.getInstance().putString(CREDENTIAL, credential.toString());

    }

    /**
     * Builds and caches the base64url form of {"typ":"JWT","alg":"HMAC SHA256"}; getSignature
     * relies on jwtHeader being set.
     */
    private void createJwtHeader() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(Constants.HEADER_TYP, "JWT");
        jSONObject.put(Constants.HEADER_ALG, "HMAC SHA256");
        jwtHeader = StringUtil.base64UrlEncode(jSONObject.toString());
    }

    /**
     * Returns the installed-app signing hash for this package, sent as the cert claim.
     */
    private String getCertificateSHA1Fingerprint() {
        return HiPkgSignManager.getInstalledAppHash(this.context, ContextHolder.getContext().getPackageName());
    }

    /**
     * Get singleton instance.
     *
     * @return singleton instance.
     */
    public static AuthenticManager getInstance(Context context) {
        // Only the first call's context is kept; later contexts are ignored.
        if (INSTANCE == null) {
            synchronized (AuthenticManager.class) {
                // Double check.
                if (INSTANCE == null) {
                    INSTANCE = new AuthenticManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Inside refreshToken the cipher is already built, so this returns its IV; a fresh random IV
     * appears only if ivBytes was never set.
     */
    private String getIvBase64String() {
        byte[] iv;
        if (this.ivBytes == null) {
            iv = EncryptUtil.generateSecureRandom(IV_LEN);
        } else {
            iv = this.ivBytes;
        }
        return StringUtil.base64Encode(iv);
    }

    /**
     * A UcsException is rethrown as IllegalStateException; inside refreshToken that surfaces to
     * getToken as an ExecutionException and is logged.
     */
    private void initCredentialObj() {
        try {
            if (!SpeedPreferencesManager.getInstance().containsKey(CREDENTIAL)) {
                createCredentialClient();
            } else {
                String credentialStr = SpeedPreferencesManager.getInstance().getString(CREDENTIAL);
                this.credential = Credential.fromString(context, credentialStr);
            }
            // Runs on restored and freshly created credentials alike, so a credential near expiry
            // is replaced before use.
            if (isExpired(credential.getExpireTime())) {
                createCredentialClient();
            }
            this.credentialSigner = new CredentialSigner.Builder()
                    .withAlg(CredentialSignAlg.HMAC_SHA256)
                    .withCredential(credential)
                    .build();

            // Every initialization draws a new IV, so the cipher and ivBytes change together.
            this.ivBytes = EncryptUtil.generateSecureRandom(IV_LEN);
            this.credentialCipher = new CredentialCipher.Builder()
                    .withAlg(CredentialCipherAlg.AES_GCM)
                    .withIv(this.ivBytes)
                    .withCredential(credential)
                    .build();

        } catch (UcsException e) {
            LogManager.w(TAG, "credential UcsException code is:" + e.getErrorCode() + ", credential UcsException " + "msg is:" + e.getMessage());
            throw new IllegalStateException(
                    "credential UcsException code is:" + e.getErrorCode() + ", credential UcsException msg is:" + e
                            .getMessage());
        }
    }

    /**
     * Treats a credential as expired once fewer than 600*1000 ms (10 minutes) remain; for example,
     * expiry 5 minutes away gives 300000 < 600000, which counts as expired.
     */
    private boolean isExpired(long credentialExpiredTime) {

        return credentialExpiredTime - TimeUtil.getCurrentTimeMillis() < 600 * 1000;
    }

    /**
     * Decodes the middle segment of a dot-separated token as JSON; for "h.p.s" it decodes "p", and
     * it returns null for an empty string or one without a dot.
     */
    private AccessToken parseToken(String str) {
        AccessToken accessToken = null;
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split("\\.");
            if (split.length > 1) {
                accessToken = (AccessToken) GsonUtil.fromStringToBean(StringUtil.base64UrlDecode(split[1]), AccessToken.class);
            }
        }
        return accessToken;
    }

    /**
     * Returns "" when the HTTP call fails or the returned token cannot be parsed or is already
     * expired, so callers check for emptiness rather than null.
     */
    private Future<String> refreshToken() {
        return executor.submit((Callable<String>) () -> {
            String string;
            synchronized (credentialLock) {
                if (credentialCipher == null || credentialSigner == null) {
                    initCredentialObj();
                }
            }
            // apiKey must have been set by initApiKey before any refresh runs.
            CheckParamUtils.checkNotNull(apiKey, "AuthenticManager apiKey is " +
                    "null，please initApiKey(String apiKey) at first.");

            // The key is URL-encoded, then AES-GCM encrypted and base64-encoded into the apiKey
            // claim.
            String encode = URLEncoder.encode(apiKey, "UTF-8");
            String encrypRes = credentialCipher.getEncryptHandler().from(encode).toBase64();

            JSONObject jSONObject = new JSONObject();
            jSONObject.put(Constants.PLAY_LOAD_PK_NAME, ContextHolder.getContext().getPackageName());
            jSONObject.put(Constants.PLAY_LOAD_CERT, getCertificateSHA1Fingerprint());
            jSONObject.put(Constants.PLAY_LOAD_API_KEY, encrypRes);
            jSONObject.put(Constants.PLAY_LOAD_ACCESS_KEY, credential.getAccessKey());
            jSONObject.put(Constants.PLAY_LOAD_IV, getIvBase64String());
            jSONObject.put(Constants.PLAY_LOAD_PLATFORM, "android");
            jSONObject.put(Constants.PLAY_LOAD_VERSION, BuildConfig.VERSION_NAME);
            String base64UrlEncode = StringUtil.base64UrlEncode(jSONObject.toString());
            // The header must exist before getSignature, which prefixes jwtHeader to the signed
            // text.
            if (TextUtils.isEmpty(jwtHeader)) {
                createJwtHeader();
            }
            // The signature covers header + "." + payload, giving a JWT-shaped string.
            String strBuilder = jwtHeader + "." +
                    base64UrlEncode + "." +
                    getSignature(base64UrlEncode);
            Response response = RestClientManager.getInstance().getSpeedTestHttpService()
                    .syncAuthenticPost(SDK_AUTHENTICATION_PATH, strBuilder)
                    .execute();
            LogManager.i(TAG, "refreshToken response code is :" + response.getCode());
            if (response.isSuccessful()) {
                string = ((AccessTokenBean) response.getBody()).getAccessToken();
                AccessToken parseToken = this.parseToken(string);
                if (parseToken == null || parseToken.isExpiredTime()) {
                    return "";
                }
            } else {
                string = "";
            }

            return string;
        });
    }

    /**
     * Lazily initializes the credential under the lock before reading its access key.
     */
    public String getAccessKey() {
        synchronized (credentialLock) {
            if (this.credential == null) {
                initCredentialObj();
            }
        }
        return this.credential.getAccessKey();
    }

    /**
     * Has no lazy init of its own: it expects credentialSigner and jwtHeader to be set, as
     * refreshToken ensures before calling it.
     */
    public String getSignature(String str) throws UcsCryptoException {

        return credentialSigner
                .getSignHandler()
                .from(jwtHeader + "." + str)
                .signBase64();
    }

    /**
     * Signs content as given, without the JWT header prefix; returns null if signing throws.
     */
    public String getSignatureWithNoJwtHeader(String content) {
        synchronized (credentialLock) {
            if (this.credentialSigner == null) {
                initCredentialObj();
            }
        }
        String str;
        try {
            str = this.credentialSigner.getSignHandler().from(content).signBase64();
        } catch (UcsCryptoException e) {
            str = null;
            LogManager.w(TAG, "UcsCryptoException=" + e.getMessage());
        }

        return str;
    }

    /**
     * Order: return the cached token if its parsed form is unexpired; otherwise await the pending
     * initApiKey refresh; if still empty, refresh synchronously. It may return null or "" when all
     * attempts fail.
     */
    public synchronized String getToken() {
        String str = token;
        if (!TextUtils.isEmpty(str)) {
            if (!this.accessToken.isExpiredTime()) {
                return token;
            }
            // Clearing the stale token forces the await or refresh paths below.
            token = null;
        }
        if (this.accessTokenFuture != null) {
            try {
                token = this.accessTokenFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                LogManager.w(TAG, "future get token error.", e);
            }
            // The future is consumed once, so later expirations go through a synchronous refresh.
            this.accessTokenFuture = null;
        }

        if (TextUtils.isEmpty(token)) {
            try {
                token = refreshToken().get();
            } catch (ExecutionException | InterruptedException e) {
                LogManager.w(TAG, "refreshToken get token error.", e);
            }
        }
        // Re-parsed on every non-cached path so the next call's expiry check uses this token.
        this.accessToken = parseToken(token);
        return token;
    }

    /**
     * Calling again replaces any pending future with a new refresh using the new key.
     */
    public synchronized void initApiKey(String str) {
        this.apiKey = str;
        this.accessTokenFuture = refreshToken();
    }

    /**
     * JSON field names for the JWT header (alg, typ) and for the payload claims built in
     * refreshToken.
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
