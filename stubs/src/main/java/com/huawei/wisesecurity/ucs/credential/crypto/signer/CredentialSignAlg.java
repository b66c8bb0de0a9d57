package com.huawei.wisesecurity.ucs.credential.crypto.signer;

/**
 * Stand-in for the UCS signing algorithms.
 */
public enum CredentialSignAlg {
    HMAC_SHA256("HmacSHA256");

    private final String jceName;

    CredentialSignAlg(String jceName) {
        this.jceName = jceName;
    }

    String jceName() {
        return jceName;
    }
}
