/*
 * Stand-in for the Huawei secure SDK's AesGcmKS: AES-256-GCM with a key held on the device under
 * an alias. The key lives in the AndroidKeyStore where the system has one; elsewhere (e.g. a JVM
 * host) in a PKCS12 key store file in the app's private files folder. Output is hex of
 * IV (12 bytes) || ciphertext+tag; failures give "" / an empty array.
 */
package com.huawei.secure.android.common.encrypt.keystore.aes;

import android.app.Application;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmKS {
    private static final String TAG = "AesGcmKS";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String FILE_STORE = "secure_aesgcmks.p12";
    private static final char[] FILE_STORE_PASSWORD = "aesgcmks".toCharArray();
    private static final int IV_LEN = 12;
    private static final int TAG_BITS = 128;
    private static final int KEY_BITS = 256;

    private AesGcmKS() {
    }

    public static String encrypt(String alias, String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            return toHex(encrypt(alias, plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (AesKsParamException e) {
            Log.e(TAG, "encrypt: " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String alias, String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] plain = decrypt(alias, fromHex(cipherText));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (AesKsParamException | IllegalArgumentException e) {
            Log.e(TAG, "decrypt: " + e.getMessage());
            return "";
        }
    }

    public static byte[] encrypt(String alias, byte[] plain) throws AesKsParamException {
        checkParams(alias, plain);
        try {
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(alias, true), new GCMParameterSpec(TAG_BITS, iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, IV_LEN + body.length);
            System.arraycopy(body, 0, out, IV_LEN, body.length);
            return out;
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "encrypt failed: " + e.getMessage());
            return new byte[0];
        }
    }

    public static byte[] decrypt(String alias, byte[] ivCipher) throws AesKsParamException {
        checkParams(alias, ivCipher);
        if (ivCipher.length <= IV_LEN) {
            throw new AesKsParamException("cipher text is too short");
        }
        try {
            SecretKey key = key(alias, false);
            if (key == null) {
                return new byte[0];
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, ivCipher, 0, IV_LEN));
            return cipher.doFinal(ivCipher, IV_LEN, ivCipher.length - IV_LEN);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "decrypt failed: " + e.getMessage());
            return new byte[0];
        }
    }

    private static void checkParams(String alias, byte[] data) throws AesKsParamException {
        if (TextUtils.isEmpty(alias) || data == null || data.length == 0) {
            throw new AesKsParamException("alias or data is empty");
        }
    }

    private static synchronized SecretKey key(String alias, boolean create) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(alias) && create) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                generator.init(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(KEY_BITS)
                        .build());
                return generator.generateKey();
            }
            return (SecretKey) keyStore.getKey(alias, null);
        } catch (GeneralSecurityException | java.io.IOException | RuntimeException e) {
            return fileKey(alias, create);
        }
    }

    private static SecretKey fileKey(String alias, boolean create) throws GeneralSecurityException {
        File file = new File(filesDir(), FILE_STORE);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try {
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    keyStore.load(in, FILE_STORE_PASSWORD);
                }
            } else {
                keyStore.load(null, FILE_STORE_PASSWORD);
            }
            KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(FILE_STORE_PASSWORD);
            KeyStore.Entry entry = keyStore.getEntry(alias, protection);
            if (entry instanceof KeyStore.SecretKeyEntry) {
                return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            }
            if (!create) {
                return null;
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(KEY_BITS, new SecureRandom());
            SecretKey key = generator.generateKey();
            keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(key), protection);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, FILE_STORE_PASSWORD);
            }
            return key;
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * The app's private files folder, found through the running Application (the key store file
     * stays on the device with the app's data).
     */
    private static File filesDir() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app.getFilesDir();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "no application: " + e.getMessage());
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
