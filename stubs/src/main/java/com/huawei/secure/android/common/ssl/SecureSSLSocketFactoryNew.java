/*
 * Stand-in for the Huawei secure SDK's SecureSSLSocketFactoryNew: the SecureSSLSocketFactory with a
 * caller-given random source, a new factory per call.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

public class SecureSSLSocketFactoryNew extends SecureSSLSocketFactory {
    private SecureSSLSocketFactoryNew(Context context, SecureRandom random) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException,
            KeyManagementException {
        super(context, random);
    }

    public static SecureSSLSocketFactoryNew getInstance(Context context, SecureRandom random) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException,
            KeyManagementException {
        return new SecureSSLSocketFactoryNew(context, random);
    }
}
