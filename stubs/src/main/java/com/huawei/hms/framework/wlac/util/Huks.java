/*
 * No key is ever made here: generateKeyPair does nothing and getCertificateChain returns an empty
 * array, so encodeCertificateToString gives an empty JSON array.
 */
package com.huawei.hms.framework.wlac.util;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the HMS WLAC SDK's HUKS key attestation. This host has no hardware key store, so
 * no attestation key exists and the certificate chain stays empty.
 */
public final class Huks {
    private static final Huks INSTANCE = new Huks();

    private String mAlias;

    private Huks() {
    }

    public static Huks getInstance() {
        return INSTANCE;
    }

    public void setmAlias(String alias) {
        this.mAlias = alias;
    }

    public Certificate[] getCertificateChain() {
        return new Certificate[0];
    }

    public void generateKeyPair(Context context) {
    }

    public String encodeToStringByBase64(Certificate certificate) throws IOException {
        try {
            return Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP);
        } catch (CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    public String encodeCertificateToString(Certificate[] certificates) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        for (Certificate certificate : certificates) {
            array.put(encodeToStringByBase64(certificate));
        }
        return array.toString();
    }
}
