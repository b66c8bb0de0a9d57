/*
 * Shares content to the WX app through its SDK and, for multiple images, through an explicit send
 * intent. regToWx stores one shared IWXAPI, and sendUrlShare and sendBitmapShare send their
 * requests through it. If regToWx has not run, those requests are only logged. Every share method
 * first checks that the app is installed, using a throwaway API instance, and shows a toast if it
 * is not. Thumbnails are scaled to 150x150 and PNG-encoded by bmpToByteArray, which also recycles
 * them.
 */
package com.huawei.genexcloud.speedtest.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * send wx sns util
 *
 */
public class WxShareUtils {

    public static final int WXSHARE_DELAY = 500;
    private static final String TAG = "WxShareUtils";

    private static final String WX_APP_ID = StringUtil.getStringRes(R.string.wx_appid);
    private static final String WX_APP_PACKAGE_NAME = "com.tencent.mm";
    private static final String WX_APP_SHARE_UI_NAME = "com.tencent.mm.ui.tools.ShareImgUI";
    /**
     * Set by regToWx and read by checkWxApiPointer and unregisterApp; it stays null until regToWx
     * is called.
     */
    private static IWXAPI api = null;

    private WxShareUtils() {
    }

    /**
     * regist app to wx
     */
    public static void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /**
     * unregist app from wx
     */
    public static void unregisterApp() {
        if (api != null) {
            api.unregisterApp();
        }
    }

    /**
     * Produces a per-request id by appending the current millisecond time to the type. For
     * example, "img" becomes "img" followed by the millis, and a null type yields the millis
     * alone.
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * Sends the request only when regToWx has set the shared API; otherwise the share is dropped
     * and errorMsg is logged at info level.
     */
    private static void checkWxApiPointer(SendMessageToWX.Req req, String errorMsg) {
        if (api != null) {
            api.sendReq(req);
        } else {
            LogManager.i(TAG, errorMsg);
        }
    }

    /**
     * check wx app available
     */
    public static boolean isWxAvailable(Context context) {
        // Builds its own API instance rather than using the shared field, so this check works even
        // before regToWx has been called.
        IWXAPI checkApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        return checkApi.isWXAppInstalled();
    }

    /**
     * send weixin share
     */
    public static void sendUrlShare(Context context, String url, String title,
                                    String description, int flag) {
        if (!isWxAvailable(context)) {
            Toast.makeText(context, ResUtil.getString(R.string.no_wx),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        ToastUtil.showToastShort(ResUtil.getString(R.string.share_to_third_sdk));

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        Bitmap thumb = BitmapFactory
                .decodeResource(context.getResources(), R.drawable.invite_wechat);
        msg.title = title;
        msg.description = description;
        // The 150x150 scaled copy becomes the thumbnail. The decoded original is recycled at once,
        // and the scaled copy is recycled inside bmpToByteArray after encoding.
        Bitmap thumbBimtap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = bmpToByteArray(thumbBimtap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("type");
        req.message = msg;
        // flag is passed straight through as the SDK's target scene.
        req.scene = flag;
        checkWxApiPointer(req, "Send Url share api is null");
    }

    /**
     * set share image
     */
    public static void setShareImage(Context context, final List<String> paths) {
        if (!isWxAvailable(context)) {
            Toast.makeText(context, ResUtil.getString(R.string.no_wx),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        final List<File> files = new ArrayList<File>();
        // The intent is built and started on a new background thread, so this method returns
        // before the share screen opens. An empty path list still launches it, with no streams.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    files.add(file);
                }
                Intent intent = new Intent();
                // Targets the WX app's image share screen directly by package and class name
                // instead of showing a chooser.
                intent.setComponent(new ComponentName(WX_APP_PACKAGE_NAME,
                        WX_APP_SHARE_UI_NAME));
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                for (File f : files) {
                    imageUris.add(Uri.fromFile(f));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                IntentUtils.safeStartActivity(context, intent);
            }
        }).start();
    }

    /**
     * share bitmap
     */
    public static void sendBitmapShare(Context context, Bitmap shara, int flag) {
        if (!isWxAvailable(context)) {
            ToastUtil.showToastShort(ResUtil.getString(R.string.no_wx));
            return;
        }
        if (null == shara) {
            LogManager.i(TAG, "Wei xin send bitmap share fail");
            return;
        }

        // The full bitmap goes into the image object and is not recycled here; only the 150x150
        // thumbnail copy is recycled after encoding.
        WXImageObject imgObj = new WXImageObject(shara);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBitmap = Bitmap.createScaledBitmap(shara, 150, 150, true);

        msg.thumbData = bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag;
        checkWxApiPointer(req, "Send bitmap share api is null");
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect. Recycling is safe before
     * toByteArray because the bytes are already in the stream, and the finally block closes the
     * stream on both return and exception.
     */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

            if (needRecycle) {
                bmp.recycle();
            }
            return output.toByteArray();
        } finally {

            try {
                output.close();
            } catch (IOException e) {
                LogManager.e(TAG, e.getMessage());
            }
        }
    }

}
