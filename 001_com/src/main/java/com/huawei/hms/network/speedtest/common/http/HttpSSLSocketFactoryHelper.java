/*
 * Builds, once per process, an SSL socket factory, an X509 trust manager and a hostname verifier
 * that HTTP clients read through getters. The trust manager sits in a static field, created on
 * first need from ContextHolder's Context, while the factory comes from
 * SecureSSLSocketFactory.getInstance.
 */
package com.huawei.hms.network.speedtest.common.http;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpSSLSocketFactoryHelper {

    private static final String TAG = "OkHttpSSLSocketFactoryHelper";

    /**
     * Created eagerly when the class loads, so the Context used is whatever ContextHolder holds at
     * that moment.
     */
    private static final HttpSSLSocketFactoryHelper INSTANCE = new HttpSSLSocketFactoryHelper();

    /**
     * 需要使用双重校验，保护静态变量的安全
     */
    private static volatile X509TrustManager DEFAULT_X509_TRUST_MANAGER;

    private final HostnameVerifier hostnameVerifier;

    private SSLSocketFactory sslSocketFactory;

    private X509TrustManager trustManager;

    private HttpSSLSocketFactoryHelper() {
        trustManagerAndFactory();
        hostnameVerifier = SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
    }

    public static HttpSSLSocketFactoryHelper getInstance() {
        return INSTANCE;
    }

    /**
     * If any listed exception is thrown, it is logged and the fields keep whatever was set before
     * it: trustManager may be assigned while sslSocketFactory stays null, or both stay null.
     */
    private void trustManagerAndFactory() {
        try {
            if (DEFAULT_X509_TRUST_MANAGER == null) {
                synchronized (HttpSSLSocketFactoryHelper.class){
                    if (DEFAULT_X509_TRUST_MANAGER == null) {
                        DEFAULT_X509_TRUST_MANAGER = new SecureX509TrustManager(ContextHolder.getContext());
                    }
                }
            }
            trustManager = DEFAULT_X509_TRUST_MANAGER;
            sslSocketFactory = SecureSSLSocketFactory.getInstance(ContextHolder.getContext());
        } catch (IOException
                | NoSuchAlgorithmException
                | CertificateException
                | KeyStoreException
                | KeyManagementException
                | IllegalAccessException e) {
            LogManager.w(TAG, "catch exception when create sslSocketFactory", e);
        }
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Returns null when trustManagerAndFactory failed before assigning the factory.
     */
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }


}
