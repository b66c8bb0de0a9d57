package com.huawei.wisesecurity.ucs.credential;

/**
 * Gives the crypto classes of this stand-in the secret key of a credential.
 */
public final class CredentialKeys {
    private CredentialKeys() {
    }

    public static byte[] secretKey(Credential credential) {
        return credential.secretKey();
    }
}
