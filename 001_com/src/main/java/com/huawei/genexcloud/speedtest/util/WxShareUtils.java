/*
 * Shares a bitmap through the WX open SDK. It checks that the client app is installed, wraps the
 * full image in a media message with a 150 by 150 PNG thumbnail, tags the request with a
 * type-prefixed timestamp and sends it through the caller's IWXAPI. The app id is read from
 * resources once, when the class loads.
 */
package com.huawei.genexcloud.speedtest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.genexcloud.speedtest.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WxShareUtils {
    private static final String TAG = "WxShareUtils";

    private static final String WX_APP_PACKAGE_NAME = "com.tencent.mm";

    private static final String WX_APP_ID = ResUtil.getString(R.string.wx_appid); // 自己的AppID

    private WxShareUtils() {

    }

    /**
     * Compresses before recycling, so the bytes come from a bitmap that is still valid; PNG
     * ignores the quality value of 100. Closing a ByteArrayOutputStream has no effect, so the
     * catch only logs.
     */
    private static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            LogManager.getInstance().e(TAG, e.toString());
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // Gives a per-call transaction id, e.g. "img" followed by the current milliseconds. A null
        // type yields the digits alone.
        String result = type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        return result;
    }

    /**
     * isWxAvailable
     *
     * @param context 用于分享的context
     * @return 用于分享的app是否安装
     */
    public static boolean isWxAvailable(Context context) {
        // Builds a fresh API object on every call rather than using one passed in.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        return msgApi.isWXAppInstalled();
    }

    /**
     * sendBitmapShare
     *
     * @param iwxapi  分享图片的IWXAPI
     * @param context 分享图片的Context
     * @param bitmap  分享图片的Bitmap
     * @param scene   分享场景
     */
    public static void sendBitmapShare(IWXAPI iwxapi, Context context, Bitmap bitmap, int scene) {
        // When the client app is missing, shows a toast and returns before any bitmap work.
        if (!isWxAvailable(context)) {
            Toast.makeText(context, ResUtil.getString(R.string.no_wx), Toast.LENGTH_SHORT).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // Only this scaled copy is recycled inside bmpToByteArray; the caller's bitmap stays
        // usable and is still held by imgObj.
        Bitmap mediaBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = bmpToByteArray(mediaBitmap, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        // With a null iwxapi the request is built but never sent.
        if (null != iwxapi) {
            iwxapi.sendReq(req);
        }
    }
}
