package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the UCS credential client. The real one obtains credentials from the credential
 * service; here a credential is made on the device: a random access key and a random 256-bit
 * secret key, valid for {@link #VALIDITY_MS}.
 */
public class CredentialClient {
    /**
     * How long an applied credential is valid.
     */
    public static final long VALIDITY_MS = 7L * 24 * 60 * 60 * 1000;

    private static final int KEY_LEN = 32;

    private final Context context;

    private CredentialClient(Builder builder) {
        this.context = builder.context;
    }

    /**
     * Applies for a new credential for the given package.
     */
    public Credential applyCredential(String packageName) throws UcsException {
        if (context == null) {
            throw new UcsException(1002L, "context is null");
        }
        byte[] secret = new byte[KEY_LEN];
        new SecureRandom().nextBytes(secret);
        return new Credential(UUID.randomUUID().toString().replace("-", ""), secret, packageName,
            System.currentTimeMillis() + VALIDITY_MS);
    }

    /**
     * Restores a credential from its string form.
     */
    public Credential genCredentialFromString(String value) throws UcsException {
        if (value == null || value.isEmpty()) {
            throw new UcsException(1001L, "credential string is empty");
        }
        return Credential.fromString(value);
    }

    /**
     * Builds a client.
     */
    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder serCountry(String serCountry) {
            return this;
        }

        public Builder networkRetryTime(int retryTime) {
            return this;
        }

        public Builder networkTimeOut(int timeOut) {
            return this;
        }

        public CredentialClient build() throws UcsException {
            if (context == null) {
                throw new UcsException(1002L, "context is null");
            }
            return new CredentialClient(this);
        }
    }
}
