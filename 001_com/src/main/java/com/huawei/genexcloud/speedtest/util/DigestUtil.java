/*
 * Signs request data with HMAC-SHA256 and converts between bytes and hex text. A request object is
 * first flattened into a property map built from its public get methods. The map is then turned
 * into a sorted key=value string joined by '&'. That string is hashed with the caller's key and
 * returned as upper-case hex inside an Optional. Decoding a hex string back to bytes is left to
 * commons-codec.
 */
package com.huawei.genexcloud.speedtest.util;

import c.a.a.a_2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class DigestUtil {
    /**
     * Lookup tables indexed by a nibble value from 0 to 15.
     */
    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Converts a byte[] into a hex string.
     *
     * @param bytes Byte[]
     * @return String
     */
    public static Optional<String> byte2HexStr(byte[] bytes) {
        // A null array yields an empty Optional rather than an exception. Any other array yields a
        // value, and an empty array gives an empty string.
        if (bytes == null) {
            return Optional.empty();
        }

        // Passing false selects DIGITS_UPPER, so a byte 0x3C becomes "3C".
        char[] chars = encodeHex(bytes, false);
        return Optional.of(new String(chars));
    }

    /**
     * HmacSHA256
     *
     * @param rawBody RawBody
     * @param secret Secret
     * @return String
     * @throws IOException IOException
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public static Optional<String> digestHMAC(byte[] rawBody, byte[] secret)
            throws IOException, GeneralSecurityException {
        // A null or empty secret makes SecretKeySpec throw IllegalArgumentException before any
        // hashing.
        SecretKeySpec signingKey = new SecretKeySpec(secret, "HmacSHA256");
        Mac mac;

        mac = Mac.getInstance(signingKey.getAlgorithm());
        mac.init(signingKey);
        // The 32-byte HMAC-SHA256 result is never null, so the returned Optional always holds 64
        // hex characters.
        return byte2HexStr(mac.doFinal(rawBody));
    }

    public static char[] encodeHex(byte[] bytes, boolean toLowerCase) {
        return encodeHex(bytes, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    private static <T> Map<String, Object> getPropertyMap(T req)
            throws IllegalAccessException, InvocationTargetException {
        Map<String, Object> properties = new HashMap<String, Object>();
        for (Method method : req.getClass().getMethods()) {
            // Takes every public method whose name starts with "get", inherited ones included,
            // except getClass. Only the first letter is lower-cased, so "getUserId" becomes the
            // key "userId".
            if ("get".equals(method.getName().substring(0, 3)) && !"getClass".equals(method.getName())) {
                String property = method.getName().substring(3);
                property = property.substring(0, 1).toLowerCase(Locale.US) + property.substring(1);
                // Each getter is invoked with no arguments. A null return is still stored here,
                // and getRequestDigest drops it later.
                Object value = method.invoke(req);
                properties.put(property, value);
            }
        }
        return properties;
    }

    /**
     * HmacSHA256.
     *
     * @param req Req
     * @param aes key
     * @param <T> T
     * @return String
     * @throws IllegalArgumentException IllegalArgumentException
     * @throws IllegalAccessException IllegalAccessException
     * @throws InvocationTargetException InvocationTargetException
     * @throws IOException IOException
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public static <T> Optional<String> getRequestDigest(T req, byte[] aes)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IOException,
            GeneralSecurityException {
        return getRequestDigest(getPropertyMap(req), aes);
    }

    public static byte[] hexStr2Byte(String content) throws DecoderException {
        if (content == null) {
            // Null input gives an empty array instead of an error. Odd-length or non-hex text
            // makes Hex.decodeHex throw DecoderException.
            return new byte[0];
        }
        return Hex.decodeHex(content.toCharArray());
    }

    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int dataLength = data.length;
        // Each byte needs two characters, so the output is twice the input length.
        char[] out = new char[dataLength << 1];
        int i = 0;
        for (int j = 0; i < dataLength; ++i) {
            // The high nibble is masked before the unsigned shift so that negative bytes index
            // correctly. For -1, 0xF0 & -1 is 0xF0, which shifts to 15 and gives 'F'; the low
            // nibble also gives 'F'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0xF & data[i]];
        }
        return out;
    }

    /**
     * HmacSHA256 of the key-sorted k1=v1&k2=v2&k3=v3 string, hex encoded in upper case.
     *
     * @param map Map
     * @param aes access key
     * @return String
     * @throws IllegalArgumentException IllegalArgumentException
     * @throws IOException IOException
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public static Optional<String> getRequestDigest(Map<String, Object> map, byte[] aes)
            throws IllegalArgumentException, IOException, GeneralSecurityException {
        List<String> list = new ArrayList<String>(map.keySet());
        // Keys are sorted in natural String order, which is case-sensitive, so a key starting with
        // an upper-case letter comes before any lower-case key.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();

        // index counts only pairs actually appended, so skipped keys never leave a leading or
        // doubled '&'. For keys a (null value), b and digest, the result is just "b=…".
        int index = 0;
        for (String k : list) {
            // ignore digest field.
            if ("digest".equals(k)) {
                continue;
            }
            // ignore null field.
            Object v = map.get(k);
            if (v == null) {
                continue;
            }
            // append '&' between each kv pair.
            if (index > 0) {
                sb.append('&');
            }
            sb.append(k);
            sb.append('=');
            sb.append(a_2.a(v, false));
            index++;
        }
        // The string is encoded with the platform default charset, so non-ASCII keys or values can
        // give different bytes, and a different digest, where the default differs. If every entry
        // was skipped, the HMAC is taken over zero bytes.
        return digestHMAC(sb.toString().getBytes(Charset.defaultCharset()), aes);
    }
}
