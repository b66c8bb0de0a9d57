package com.huawei.wisesecurity.ucs.credential.crypto.cipher;

import android.util.Base64;

import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.CredentialKeys;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UCS cipher: AES-GCM (128-bit tag) with the credential's secret key and the
 * given IV.
 */
public class CredentialCipher {
    private static final int TAG_BITS = 128;

    private final byte[] key;

    private final byte[] iv;

    private CredentialCipher(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public EncryptHandler getEncryptHandler() {
        return new EncryptHandler();
    }

    /**
     * One encryption: from(plain text) then the cipher text.
     */
    public final class EncryptHandler {
        private byte[] plain = new byte[0];

        public EncryptHandler from(String text) {
            this.plain = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public byte[] to() throws UcsCryptoException {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
                return cipher.doFinal(plain);
            } catch (GeneralSecurityException e) {
                throw new UcsCryptoException(3001L, "encrypt failed", e);
            }
        }

        public String toBase64() throws UcsCryptoException {
            return Base64.encodeToString(to(), Base64.NO_WRAP);
        }
    }

    /**
     * Builds a cipher for one credential and IV.
     */
    public static class Builder {
        private Credential credential;

        private byte[] iv;

        /**
         * The algorithm argument is not read, so every cipher built here is AES-GCM.
         */
        public Builder withAlg(CredentialCipherAlg alg) {
            return this;
        }

        public Builder withIv(byte[] iv) {
            this.iv = iv == null ? null : Arrays.copyOf(iv, iv.length);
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

        public CredentialCipher build() throws UcsException {
            if (credential == null || iv == null) {
                throw new UcsException(3002L, "credential or iv is null");
            }
            return new CredentialCipher(CredentialKeys.secretKey(credential), iv);
        }
    }
}
