/*
 * Shows one download-progress notification through a single shared Notification.Builder, which
 * every method changes before posting. The constructor gets the system NotificationManager. On
 * Android O and later it also registers a high-importance channel with id "1", with vibration and
 * sound off, and binds the builder to that channel. Callers set the icon and text with initNotify,
 * post the zero state with startNotify, update it with refreshProgress, and end with
 * completeNotify or cancelNotify, passing the same id each time. Because the builder is shared, a
 * field set by one call carries into later notifications unless another call overwrites it.
 */
package com.huawei.genexcloud.speedtest.update.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class ProgressNotificationManager {
    private NotificationManager mNotificationManager;

    private Notification.Builder mBuilder;

    /**
     * Created lazily by instance() with double-checked locking; volatile so another thread never
     * sees a half-built object.
     */
    private static volatile ProgressNotificationManager mInstance;

    public ProgressNotificationManager() {
        Object object = ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (object instanceof NotificationManager) {
            mNotificationManager = (NotificationManager) object;
        }

        // Channels are required from O onward, and the builder must name the same channel id "1"
        // that was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1",
                "\u901A\u77E5", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder = new Notification.Builder(ContextHolder.getContext(), "1");
        } else {
            mBuilder = new Notification.Builder(ContextHolder.getContext());
        }
    }

    public static ProgressNotificationManager instance() {
        if (mInstance == null) {
            synchronized (ProgressNotificationManager.class) {
                if (mInstance == null) {
                    mInstance = new ProgressNotificationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Resets ongoing, progress and content intent on the shared builder so the next post starts
     * without them, then removes the notification with this id; nothing is posted again.
     */
    public void cancelNotify(int id) {
        mBuilder.setOngoing(false);
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentIntent(null);
        mNotificationManager.cancel(id);
    }

    public void completeNotify(String text, int id) {
        completeNotify(text, null, id);
    }

    /**
     * setProgress(0, 0, false) hides the bar and the title switches to the app_update string.
     * Auto-cancel lets a tap dismiss the notification, which also fires pendingIntent when it is
     * non-null.
     */
    public void completeNotify(String text, PendingIntent pendingIntent, int id) {
        mBuilder.setOngoing(false);
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentTitle(ContextHolder.getContext().getString(R.string.app_update));
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Only configures the builder; nothing appears until a notify method posts. The small icon
     * must be set before any post.
     */
    public void initNotify(int iconResId, String title, String description) {
        mBuilder.setSmallIcon(iconResId)
                .setContentTitle(title)
                .setContentText(description);
    }

    /**
     * The text is current followed by "%", so it reads as a percentage only when all is 100. For
     * example, all=100 and current=42 give a bar 42% full labelled "42%". Ongoing keeps the
     * notification from being swiped away during the download.
     */
    public void refreshProgress(int all, int current, int id) {
        mBuilder.setOngoing(true);
        mBuilder.setProgress(all, current, false);
        mBuilder.setContentTitle(ContextHolder.getContext().getString(R.string.start_download));
        mBuilder.setContentText(current + "%");
        mBuilder.setContentIntent(null);
        mBuilder.setAutoCancel(false);
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Posts the starting state: a 0-of-100 bar labelled "0%" with a ticker. It is not ongoing yet;
     * refreshProgress sets that.
     */
    public void startNotify(int id) {
        mBuilder.setTicker(ContextHolder.getContext().getString(R.string.start_download));
        mBuilder.setOngoing(false);
        mBuilder.setProgress(100, 0, false);
        mBuilder.setContentTitle(ContextHolder.getContext().getString(R.string.start_download));
        mBuilder.setContentText("0%");
        mBuilder.setContentIntent(null);
        mBuilder.setAutoCancel(false);
        mNotificationManager.notify(id, mBuilder.build());
    }
}
