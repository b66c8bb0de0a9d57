/*
 * Builds an HMAC-SHA256 signature for RTSA authentication from app values held in string resources
 * and an API key read from a synchronous remote config. getAuth fetches the key through
 * getAuthKey, joins the fields into one message in getSignatureLocal and signs it through
 * hmacSha256, returning lowercase hex. Key parsing and signing failures are logged and become
 * empty strings, not exceptions.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.utils;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtil {

    protected static final String ROLE = "anchor";

    public static final String HMAC_SHA_256 = "HmacSHA256";

    private static final String TAG = "AuthUtil";

    private static final String RTSA_SDK_KEY = "rtsa_sdk_key";


    private static final byte[] HEX_ARRAY =
        new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    public static String getAuth(String appId, String role, String scenario, long timeStamp) {
        return getSignatureLocal(appId, scenario, role, timeStamp, getAuthKey());
    }

    public static String getAppId() {
        return ContextHolder.getContext().getResources().getString(R.string.rtsa_app_id);
    }

    public static String getFlavor() {
        return ContextHolder.getContext().getResources().getString(R.string.rtsa_env_name);
    }

    /**
     * Reads the rtsa_sdk_key field from the config JSON; malformed JSON or a missing field is
     * logged and yields an empty string.
     */
    public static String getAuthKey() {
        try {
            String json = ConfManager.getInstance().getSynConfig(302400L,
                "PETALSPEED_AIPKEY_CONFIG");
            JSONObject jsonObject = new JSONObject(json);
            String apiKey = jsonObject.getString(RTSA_SDK_KEY);
            return apiKey;
        } catch (JSONException e) {
            LogManager.w(TAG, "parse RTSA apikey json format catch a JSONException.");
        }
        return "";
    }

    public static String getRole() {
        return ROLE;
    }

    /**
     * Fields are joined with '+', with the literal anchor before the timestamp: appId "a", role
     * "r", scenario "s", timeStamp 5 gives the message "a+r+s+anchor+5".
     */
    private static String getSignatureLocal(String appId, String role, String scenario,
        long timeStamp, String key) {
        String content = appId + "+" + role + "+" + scenario + "+" + "anchor" + "+" + timeStamp;
        return hmacSha256(key, content);
    }

    private static String hmacSha(String key, String val, String hmacShaType) {
        try {
            SecretKeySpec sk = new SecretKeySpec(key.getBytes("UTF-8"), hmacShaType);
            Mac mac = Mac.getInstance(hmacShaType);
            mac.init(sk);
            byte[] hmacSha = mac.doFinal(val.getBytes("UTF-8"));
            // Each digest byte becomes two hex characters, high nibble first: 0xAB gives v=171,
            // 171>>>4=10 for 'a' and 171&0x0F=11 for 'b'; a 32-byte SHA-256 MAC yields 64
            // characters.
            byte[] hexChars = new byte[hmacSha.length * 2];
            for (int j = 0; j < hmacSha.length; j++) {
                // Masking with 0xFF turns the signed byte into 0..255, so both nibble indexes stay
                // within HEX_ARRAY.
                int v = hmacSha[j] & 0xFF;
                hexChars[j * 2] = HEX_ARRAY[v >>> 4];
                hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
            }
            // The bytes are all ASCII digits and letters, which decode unchanged under the usual
            // ASCII-compatible default charsets.
            return new String(hexChars, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException e) {
            LogManager.e(TAG, "AuthUtil hmacSha NoSuchAlgorithmException!");
        } catch (UnsupportedEncodingException e) {
            LogManager.e(TAG, "AuthUtil hmacSha UnsupportedEncodingException!");
        } catch (InvalidKeyException e) {
            LogManager.e(TAG, "AuthUtil hmacSha InvalidKeyException!");
        } catch (IllegalArgumentException e) {
            LogManager.e(TAG, "AuthUtil hmacSha IllegalArgumentException!");
        }
        return "";
    }

    private static String hmacSha256(String key, String val) {
        return hmacSha(key, val, HMAC_SHA_256);
    }
}
