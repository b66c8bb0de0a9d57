/*
 * Builds the TLS pieces shared by HTTP clients once, when the class loads: a trust manager, an SSL
 * socket factory from the secure SSL library, and a strict hostname verifier. Because INSTANCE is
 * created eagerly, ContextHolder must hold a context before this class is first touched. The
 * getters return the same objects on every call.
 */
package com.huawei.hms.petalspeed.speedtest.common.http;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpSSLSocketFactoryHelper {
    private static final HttpSSLSocketFactoryHelper INSTANCE = new HttpSSLSocketFactoryHelper();

    private static final String TAG = "OkHttpSSLSocketFactoryHelper";

    /**
     * Static, so every instance shares it. It is created lazily under the class lock with
     * double-checked locking.
     */
    private static volatile X509TrustManager defaultX509TrustManager;

    private final HostnameVerifier hostnameVerifier;

    private SSLSocketFactory sslSocketFactory;

    private X509TrustManager trustManager;

    private HttpSSLSocketFactoryHelper() {
        trustManagerAndFactory();
        // Set after trustManagerAndFactory() returns, so the verifier exists even when the socket
        // factory failed.
        this.hostnameVerifier = new StrictHostnameVerifier();
    }

    public static HttpSSLSocketFactoryHelper getInstance() {
        return INSTANCE;
    }

    /**
     * If building the trust manager throws, both it and the factory stay null. If only the factory
     * fails, the trust manager is set and the factory stays null. Each listed exception is logged
     * and swallowed, and the getters then return null.
     */
    private void trustManagerAndFactory() {
        try {
            if (defaultX509TrustManager == null) {
                synchronized (HttpSSLSocketFactoryHelper.class) {
                    if (defaultX509TrustManager == null) {
                        defaultX509TrustManager = new SecureX509TrustManager(ContextHolder.getContext());
                    }
                }
            }
            this.trustManager = defaultX509TrustManager;
            // A fresh secure random source is generated for the factory.
            this.sslSocketFactory = SecureSSLSocketFactoryNew
                    .getInstance(ContextHolder.getContext(), EncryptUtil.genSecureRandom());
        } catch (IOException e) {
            LogManager.w("OkHttpSSLSocketFactoryHelper", "catch exception when create sslSocketFactory", e);
        } catch (NoSuchAlgorithmException e) {
            LogManager.w("OkHttpSSLSocketFactoryHelper", "catch exception when create sslSocketFactory", e);
        } catch (CertificateException e) {
            LogManager.w("OkHttpSSLSocketFactoryHelper", "catch exception when create sslSocketFactory", e);
        } catch (KeyStoreException e) {
            LogManager.w("OkHttpSSLSocketFactoryHelper", "catch exception when create sslSocketFactory", e);
        } catch (KeyManagementException e) {
            LogManager.w("OkHttpSSLSocketFactoryHelper", "catch exception when create sslSocketFactory", e);
        } catch (IllegalAccessException e) {
            LogManager.w("OkHttpSSLSocketFactoryHelper", "catch exception when create sslSocketFactory", e);
        }
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return this.sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return this.trustManager;
    }
}
