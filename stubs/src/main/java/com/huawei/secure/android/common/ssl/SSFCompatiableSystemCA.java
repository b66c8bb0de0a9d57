/*
 * Stand-in for the Huawei secure SDK's SSFCompatiableSystemCA: a TLS socket factory over the
 * system's trusted CAs.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SSFCompatiableSystemCA {
    private SSFCompatiableSystemCA() {
    }

    public static SSLSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        SecureX509TrustManager trustManager;
        try {
            trustManager = new SecureX509TrustManager(context);
        } catch (IllegalAccessException e) {
            throw new KeyStoreException(e);
        }
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {trustManager}, null);
        return sslContext.getSocketFactory();
    }
}
