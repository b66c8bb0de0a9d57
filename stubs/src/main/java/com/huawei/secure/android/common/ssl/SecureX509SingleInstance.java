/*
 * Stand-in for the Huawei secure SDK's SecureX509SingleInstance: one shared SecureX509TrustManager.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class SecureX509SingleInstance {
    private static volatile SecureX509TrustManager instance;

    private SecureX509SingleInstance() {
    }

    public static SecureX509TrustManager getInstance(Context context) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException {
        if (instance == null) {
            synchronized (SecureX509SingleInstance.class) {
                if (instance == null) {
                    instance = new SecureX509TrustManager(context);
                }
            }
        }
        return instance;
    }
}
