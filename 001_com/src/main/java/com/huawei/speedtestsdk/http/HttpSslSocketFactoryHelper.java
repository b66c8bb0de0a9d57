/*
 * Builds, once per process, an SSL socket factory backed by the platform's default X509 trust
 * manager, and keeps it with that trust manager and the default HTTPS hostname verifier, so
 * callers read matching pieces from one eagerly created singleton. The constructor runs
 * trustManagerAndFactory before it reads the hostname verifier. If building fails, a warning is
 * logged and the factory getter returns null; the trust manager getter may also return null,
 * depending on which step threw.
 */
package com.huawei.speedtestsdk.http;

import com.huawei.secure.android.common.util.LogsUtil;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * ssl证书。
 */
public class HttpSslSocketFactoryHelper 
{
    private static final String TAG = "HttpSSLSocketFactoryHelper";

    /**
     * Created during class initialization, so the default trust store is loaded the first time
     * this class is touched.
     */
    private static final HttpSslSocketFactoryHelper INSTANCE = new HttpSslSocketFactoryHelper();

    private final HostnameVerifier hostnameVerifier;

    private SSLSocketFactory sslSocketFactory;

    private X509TrustManager trustManager;

    private HttpSslSocketFactoryHelper() 
    {
        this.trustManagerAndFactory();
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * 获取单例对象。
     *
     * @return HttpsSSLSocketFactoryHelper SSLSocketFactory封装类。
     */
    public static HttpSslSocketFactoryHelper getInstance() 
    {
        return INSTANCE;
    }

    private void trustManagerAndFactory() 
    {
        try 
        {
            // Assigned before the context is built, so if a later step throws, the trust manager
            // stays readable while the factory stays null.
            trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Only the trust manager found above is installed; the key manager slot is passed as
            // null.
            sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } 
        catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) 
        {
            LogsUtil.w(TAG, "catch exception when create sslSocketFactory", e);
        }
    }

    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException 
    {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        // Returns the first X509 trust manager in the factory's order. If none is found, the
        // method throws KeyStoreException, which trustManagerAndFactory catches and logs.
        for (TrustManager manager : factory.getTrustManagers()) 
        {
            if (manager instanceof X509TrustManager) 
            {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("no X509TrustManager available");
    }

    public HostnameVerifier getHostnameVerifier() 
    {
        return hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() 
    {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() 
    {
        return trustManager;
    }
}
