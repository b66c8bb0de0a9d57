/*
 * Watches the external images in MediaStore for new screenshots and opens ShotActivity for each
 * one. newInstance returns one process-wide instance holding the application context and the real
 * screen size. startListener records the activity and start time and registers a
 * MediaStoreObserver, whose onChange queries the newest image row on the main thread. A row is
 * reported only if it was taken inside the listening window, fits the screen in either
 * orientation, has a screenshot keyword in its path and has not been reported recently.
 * startListener overwrites the stored observer, so each start must be paired with stopListener,
 * which unregisters it and clears the session state.
 */
package com.huawei.genexcloud.speedtest.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeedTestScreenShotListenManager {

    private static final String TAG = "SpeedTestScreenShotListenManager";

    /**
     * Also requests the width and height columns; this projection is used on API 16 and later.
     */
    private static final String[] MEDIA_PROJECTIONS_API_16_SP = {"_data", "datetaken", "width", "height"};

    private static final String[] MEDIA_PROJECTIONS_SPEED_TEST = {"_data", "datetaken"};

    /**
     * Matched as substrings against the lowercased file path.
     */
    private static final String[] KEYWORDS_SP = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};

    private static SpeedTestScreenShotListenManager mInstance;

    private Activity activitySp;

    private Context mContext;

    private MediaStoreObserver mExternalObserverSp;

    private OnScreenShotListener mListenerSp;

    /**
     * Measured once in the constructor; checkScreenShot handles rotation by comparing both
     * orientations.
     */
    private Point mScreenRealSizeSp;

    /**
     * Wall-clock milliseconds at which listening began; rows taken earlier are ignored, and the
     * value is 0 while stopped.
     */
    private long mStartListenTime;

    /**
     * Observer callbacks are posted to this main-looper handler, so the media query also runs on
     * the main thread.
     */
    private final Handler mUiHandlerSp = new Handler(Looper.getMainLooper());

    /**
     * Recently reported paths in insertion order, oldest at index 0; checkCallback keeps the list
     * at no more than 20 entries.
     */
    private final List<String> sHasCallbackPathsSp = new ArrayList();

    public interface OnScreenShotListener {
        void onShot(String path, Activity activity);
    }

    private static class ShotActivityLauncher implements OnScreenShotListener {
        @Override
        public void onShot(String imagePath, Activity activity) {
            if (activity != null) {
                Intent intent = new Intent(activity, ShotActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                // SINGLE_TOP lets a ShotActivity already on top receive the new path through
                // onNewIntent instead of stacking another one.
                safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                safeIntent.putExtra("imagePath", imagePath);
                activity.startActivity(safeIntent);
            }
        }
    }


    /**
     * Returns true for a path that was already reported; otherwise it records the path and returns
     * false. Example: with 20 stored paths, the 5 oldest are dropped, leaving 15, and the new path
     * makes 16.
     */
    private boolean checkCallback(String imagePath) {
        if (this.sHasCallbackPathsSp.contains(imagePath)) {
            return true;
        }
        if (this.sHasCallbackPathsSp.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                this.sHasCallbackPathsSp.remove(0);
            }
        }
        this.sHasCallbackPathsSp.add(imagePath);
        return false;
    }

    private boolean checkScreenShot(String path, long dateTaken, int width, int height) {
        // The row must have been taken after listening began and at most 10 seconds ago; for
        // example, with now at 20000 ms, a row taken at 9000 ms is 11000 ms old and is rejected.
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10000) {
            return false;
        }
        // The image must fit the screen in portrait or landscape: on a 1080 x 2340 screen, a 2340
        // x 1080 image passes through the swapped comparison. If no window manager or display was
        // found, the size is 0 x 0 and only zero-sized images pass.
        return (mScreenRealSizeSp == null || (width <= mScreenRealSizeSp.x && height <= mScreenRealSizeSp.y) || (height <= mScreenRealSizeSp.x && width <= mScreenRealSizeSp.y)) && !TextUtils.isEmpty(path) && checkScreenShotBySpeedTest(path.toLowerCase(Locale.ROOT));
    }


    /**
     * Returns true at the first keyword the path contains, so "screenshot_01.png" matches
     * "screenshot".
     */
    private boolean checkScreenShotBySpeedTest(String lowerCasePath) {
        for (String keyword : KEYWORDS_SP) {
            if (lowerCasePath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private Point getImageSizeSp(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the file header is read, so no pixel memory is allocated; on a decode error,
        // Android reports -1 for both sizes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    private Point getRealScreenSize() {
        Point point = new Point();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return point;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return point;
        }
        defaultDisplay.getRealSize(point);
        return point;
    }


    private void handleMediaContentChangeSp(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Rows are sorted newest added first and only the first row is read; onChange
            // here gets no row, so the newest row is taken as the change.
            cursor = mContext.getContentResolver().query(contentUri, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? MEDIA_PROJECTIONS_SPEED_TEST : MEDIA_PROJECTIONS_API_16_SP, null, null, "date_added desc");
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            int dataIndex = cursor.getColumnIndex("_data");
            int dateTakenIndex = cursor.getColumnIndex("datetaken");
            // Before API 16 the projection has no size columns, so the -1 sends the code to read
            // the size from the file.
            int widthIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? cursor.getColumnIndex("width") : -1;
            int heightIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? cursor.getColumnIndex("height") : -1;
            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            int width;
            int height;
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point imageSize = getImageSizeSp(data);
                width = imageSize.x;
                height = imageSize.y;
            }
            handleMediaRowDataSp(data, dateTaken, width, height);
        } catch (Exception e) {
            LogManager.e(TAG, "query sql error " + e.getClass().getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowDataSp(String data, long dateTaken, int width, int height) {
        if (checkScreenShot(data, dateTaken, width, height)) {
            LogManager.i(TAG, "handleMediaRowDataSp" + data);
            // With no listener, the path is not recorded either, because checkCallback runs only
            // after the null check.
            if (mListenerSp != null && !checkCallback(data)) {
                mListenerSp.onShot(data, activitySp);
            }
            return;

        }
        LogManager.w(TAG, "Media content changed, but not screenshot: path = " + data + "; size = " + width + " * " + height + "; date = " + dateTaken);
    }

    public static SpeedTestScreenShotListenManager newInstance(Context context) {

        // Creation is locked on the class so two threads cannot build two instances; the context
        // from the first call is kept and later contexts are ignored.
        synchronized (SpeedTestScreenShotListenManager.class) {
            if (mInstance == null) {
                mInstance = new SpeedTestScreenShotListenManager(context);
            }

        }

        return mInstance;
    }

    private SpeedTestScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        // The application context outlives any activity, so the singleton keeps no activity alive
        // through it.
        mContext = context.getApplicationContext();
        mScreenRealSizeSp = getRealScreenSize();

    }

    public void startListener(Activity activity) {

        this.activitySp = activity;
        // activity must be non-null, because its class is read for this log line.
        LogManager.i(TAG, "startListener" + activity.getClass());

        this.mListenerSp = new ShotActivityLauncher();
        this.mStartListenTime = System.currentTimeMillis();
        this.mExternalObserverSp = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.mUiHandlerSp);
        // notifyForDescendants is true, so changes to any row URI under the images collection also
        // trigger onChange.
        this.mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.mExternalObserverSp);

    }

    /**
     * Can be called without a prior start; errors from unregistering are only logged.
     */
    public void stopListener() {
        StringBuilder sb = new StringBuilder();
        sb.append("stopListener");
        Activity activity = this.activitySp;
        sb.append(activity == null ? "no activity" : activity.getClass());
        LogManager.i(TAG, sb.toString());
        if (this.mExternalObserverSp != null) {
            try {
                this.mContext.getContentResolver().unregisterContentObserver(this.mExternalObserverSp);
            } catch (Exception unused) {
                LogManager.d(TAG, "mExternalObserver exception");
            }
            this.mExternalObserverSp = null;
        }
        this.mStartListenTime = 0;
        // Clearing the list lets a path reported in an earlier session be reported again after a
        // restart.
        this.sHasCallbackPathsSp.clear();
        this.activitySp = null;
        this.mListenerSp = null;

    }

    /**
     * An inner class, so onChange can call the manager's handling directly; each change queries
     * the collection URI the observer was built with, not the changed row.
     */
    private class MediaStoreObserver extends ContentObserver {

        private final Uri uri;

        public MediaStoreObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChangeSp(this.uri);
        }
    }


}
