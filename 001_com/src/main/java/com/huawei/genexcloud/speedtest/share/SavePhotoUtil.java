/*
 * Saves a bitmap to the device gallery off the main thread. The bitmap is written as JPEG to a
 * file in an external directory, that file is inserted into the MediaStore image collection, and
 * the local file is then deleted. On a successful insert, a media scan broadcast and a success
 * toast are posted on the main thread. Errors are only logged, and the output stream is closed in
 * a finally block through quietClose.
 */
package com.huawei.genexcloud.speedtest.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SavePhotoUtil
 */
public class SavePhotoUtil {
    private static final String TAG = "SavePhotoUtil";

    /**
     * Used from the worker thread for the files directory, content resolver, broadcast and string
     * lookup, so it stays referenced until a save task finishes.
     */
    Context context;

    public SavePhotoUtil(Context context) {
        this.context = context;
    }

    /**
     * Flushes and then closes; close still runs when flush throws, and both failures are only
     * logged, so callers never get an IOException from here. A null stream is ignored.
     */
    private static void quietClose(OutputStream fileOutputStream) {
        if (fileOutputStream == null) {
            return;
        }
        try {
            fileOutputStream.flush();
        } catch (IOException e) {
            LogManager.w(TAG, e.getLocalizedMessage());
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                LogManager.w(TAG, "error when close");
            }
        }
    }

    /**
     * 保存图片
     * @param bitmap bitmap to save
     * @param filename name of the image file
     */
    public void saveBitmap(Bitmap bitmap, String filename) {
        LogManager.i(TAG, "saveBitmap");
        // The whole save runs on a pooled worker thread, so this method returns at once and the
        // caller gets no result; success shows only as the toast.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            FileOutputStream fileOutSt = null;
            try {
                // From Android Q on, the app's own external Pictures directory is used; below Q,
                // the shared DCIM directory under external storage.
                File directory;
                // Android Q adaption
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                        File.separator);
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator
                        + Environment.DIRECTORY_DCIM + File.separator);
                }
                if (!directory.exists()) {
                    boolean isSuccess = directory.mkdirs();
                    LogManager.i(TAG, "file mkdirs: " + isSuccess);
                }
                File file = new File(directory, filename);
                if (file.exists()) {
                    boolean isSuccess = file.delete();
                    LogManager.i(TAG, "file delete: " + isSuccess);
                }
                // Opening the stream creates the file before the bitmap checks; the early returns
                // below still pass through the finally block, which closes the stream.
                fileOutSt = new FileOutputStream(file);
                if (bitmap == null) {
                    LogManager.i(TAG, "save bitmap ,bitmap is null");
                    return;
                }
                if (bitmap.isRecycled()) {
                    LogManager.i(TAG, "save bitmap bitmap has recycled");
                    return;
                }
                LogManager.i(TAG, "image insert before");
                // Encodes as JPEG at quality 90 of 100; a false result skips the MediaStore
                // insert, but the file is still deleted below.
                boolean is = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutSt);
                if (is) {
                    // insertImage reads the file at this path and stores a copy in the MediaStore
                    // image collection, titled with the file name; it returns the new content URI
                    // as a string, or null when the insert fails.
                    String uri = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        file.getCanonicalPath(), filename, null);

                    if (uri != null) {
                        LogManager.i(TAG, "image save success");
                        // Posted to the main thread because the toast touches the UI; the
                        // broadcast reaches only receivers that hold the write-external-storage
                        // permission.
                        MainExecutor.getInstance().execute(() -> {
                            Intent broadintent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(uri));
                            context.sendBroadcast(broadintent, "android.permission.WRITE_EXTERNAL_STORAGE");
                            ToastUtil.toastCenterMessage(context.getString(R.string.save_success));
                        });
                    } else {
                        LogManager.i(TAG, "image save fail");
                    }
                }
                // The local file only feeds the insert, so it is deleted whether or not the insert
                // succeeded; on success the gallery keeps its own copy.
                if (file.exists()) {
                    boolean isSuccess = file.delete();
                    LogManager.i(TAG, "delete temp file: " + isSuccess);
                }
                LogManager.i(TAG, "image insert after");
            } catch (FileNotFoundException e) {
                LogManager.w(TAG, " saveBitmap FileNotFoundException");
            } catch (IOException e) {
                LogManager.w(TAG, "saveBitmap IOException:");
            } finally {
                quietClose(fileOutSt);
            }
        });
    }

    /**
     * 利用view截图保存图片
     * @param bitmap bitmap to save
     */
    public void saveBitmapFromView(Bitmap bitmap) {
        // Names the file from the current time in milliseconds plus .png. Two calls in the same
        // millisecond get the same name, and the later save deletes the earlier file first.
        String fileName = System.currentTimeMillis() + ".png";
        saveBitmap(bitmap, fileName);
    }
}
