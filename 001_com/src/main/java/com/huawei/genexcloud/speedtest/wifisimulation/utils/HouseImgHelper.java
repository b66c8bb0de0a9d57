package com.huawei.genexcloud.speedtest.wifisimulation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.util.SafeBase64;

import java.nio.charset.StandardCharsets;

public class HouseImgHelper {
    /**
     * string image code to bitmap
     *
     * @param str base64 encoded image data
     * @return bitmap
     */
    public static Bitmap string2Bitmap(String str) {
        // Returns null for null or empty input. BitmapFactory also returns null when the decoded
        // bytes are not an image.
        Bitmap bit = null;
        if (!TextUtils.isEmpty(str)) {
            //base64 decode
            byte[] bitArray = SafeBase64.decode(str.getBytes(StandardCharsets.UTF_8),
                Base64.DEFAULT);
            bit = BitmapFactory.decodeByteArray(bitArray, 0, bitArray.length);
        }
        return bit;
    }
}
