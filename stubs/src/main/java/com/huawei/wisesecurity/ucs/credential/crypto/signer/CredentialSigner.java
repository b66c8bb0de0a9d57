package com.huawei.wisesecurity.ucs.credential.crypto.signer;

import android.util.Base64;

import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.CredentialKeys;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UCS signer: an HMAC over the data, keyed with the credential's secret key.
 */
public class CredentialSigner {
    private final CredentialSignAlg alg;

    private final byte[] key;

    private CredentialSigner(CredentialSignAlg alg, byte[] key) {
        this.alg = alg;
        this.key = key;
    }

    public SignHandler getSignHandler() {
        return new SignHandler();
    }

    /**
     * One signing: from(data) then sign.
     */
    public final class SignHandler {
        private byte[] data = new byte[0];

        public SignHandler from(String text) {
            this.data = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public byte[] sign() throws UcsCryptoException {
            try {
                Mac mac = Mac.getInstance(alg.jceName());
                mac.init(new SecretKeySpec(key, alg.jceName()));
                return mac.doFinal(data);
            } catch (GeneralSecurityException e) {
                throw new UcsCryptoException(2001L, "sign failed", e);
            }
        }

        public String signBase64() throws UcsCryptoException {
            return Base64.encodeToString(sign(), Base64.NO_WRAP);
        }
    }

    /**
     * Builds a signer for one credential.
     */
    public static class Builder {
        private CredentialSignAlg alg = CredentialSignAlg.HMAC_SHA256;

        private Credential credential;

        public Builder withAlg(CredentialSignAlg alg) {
            this.alg = alg;
            return this;
        }

        public Builder withCredential(Credential credential) {
            this.credential = credential;
            return this;
        }

        /**
         * The client is not read; the key comes only from the credential passed to withCredential.
         */
        public Builder withCredentialClient(CredentialClient client) {
            return this;
        }

        public CredentialSigner build() throws UcsException {
            if (credential == null) {
                throw new UcsException(2002L, "credential is null");
            }
            return new CredentialSigner(alg, CredentialKeys.secretKey(credential));
        }
    }
}
