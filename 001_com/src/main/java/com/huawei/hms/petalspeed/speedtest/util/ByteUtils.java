/*
 * Converts float arrays to and from their big-endian byte form through ByteBuffer views. It also
 * GZIP-compresses a byte array and Base64-encodes the result into a string. The three methods are
 * independent and share no state.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.zip.GZIPOutputStream;

public class ByteUtils {
    private static final String TAG = "ByteUtils";

    /**
     * Each 4 bytes become one float in the buffer's default big-endian order, and the float view
     * holds only whole floats, so trailing bytes are dropped: 10 bytes give 2 floats.
     */
    public static float[] byteArrayToFloatArray(byte[] bArr) {
        FloatBuffer asFloatBuffer = ByteBuffer.wrap(bArr).asFloatBuffer();
        float[] fArr = new float[asFloatBuffer.limit()];
        asFloatBuffer.get(fArr);
        return fArr;
    }

    public static byte[] floatArrayToByteArray(float[] fArr) {
        if (fArr == null || fArr.length == 0) {
            return new byte[0];
        }
        // Allocates 4 bytes per float; writing through the float view fills the same backing array
        // that is returned, in big-endian order, so byteArrayToFloatArray reads it back unchanged.
        ByteBuffer allocate = ByteBuffer.allocate(fArr.length * 4);
        allocate.asFloatBuffer().put(fArr);
        return allocate.array();
    }

    public static String gZipBytes(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            return "";
        }
        byte[] base64Encode = null;
        GZIPOutputStream gZIPOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bArr);
            // finish writes the GZIP trailer into the byte stream before toByteArray captures it;
            // without it the captured bytes would be an incomplete GZIP stream.
            gZIPOutputStream.finish();
            base64Encode = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            LogManager.w(TAG, "gZip exception");
        } finally {
            if (gZIPOutputStream != null) {
                try {
                    gZIPOutputStream.close();
                } catch (IOException e) {
                    LogManager.w(TAG, "close exception");
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    LogManager.w(TAG, "close exception");
                }
            }
        }
        return StringUtil.base64Encode(base64Encode);
    }
}
