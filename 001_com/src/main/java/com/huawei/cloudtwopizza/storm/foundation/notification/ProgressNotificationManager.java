/*
 * Shows download progress as a system notification, using one shared Notification.Builder held by
 * a lazily created singleton. Each start, refresh and complete call rewrites the builder's title,
 * text, progress and click intent, then posts it under the caller's id. Because the builder keeps
 * whatever was last set, calls made with different ids share that state. The builder carries no
 * small icon until initNotify sets one. cancelNotify resets the progress fields and removes the
 * notification.
 */
package com.huawei.cloudtwopizza.storm.foundation.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;

/**
 * 通知栏管理
 */
public class ProgressNotificationManager {
    /**
     * 通知构造
     */
    private Notification.Builder mBuilder;

    /**
     * 通知管理
     */
    private NotificationManager mNotificationManager;


    /**
     * On API 26 and above, notifications need a channel, so this registers channel "1" with high
     * importance, no sound and no vibration, and binds the builder to it. On older versions the
     * builder is created without a channel.
     */
    public ProgressNotificationManager() {
        Object temp = FoundEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (temp instanceof NotificationManager) {
            mNotificationManager = (NotificationManager) temp;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("1", "通知", importance);
            // 开启指示灯，如果设备有的话
            mChannel.enableLights(true);
            // 设置指示灯颜色
            mChannel.setLightColor(Color.GREEN);
            // 设置是否显示角标
            mChannel.setShowBadge(true);
            // 设置是否应有震动
            mChannel.enableVibration(false);
            // The later call wins, so the channel is created with lights off even though lights
            // were enabled and a color was set above.
            mChannel.enableLights(false);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder = new Notification.Builder(FoundEnvironment.getApplication(), "1");
        } else {
            mBuilder = new Notification.Builder(FoundEnvironment.getApplication());
        }
    }

    /**
     * Marked volatile so that the double-checked locking in instance() hands other threads a fully
     * constructed object.
     */
    private static volatile ProgressNotificationManager mInstance;

    /**
     * 获取单例
     *
     * @return the result
     */
    public static ProgressNotificationManager instance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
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
     * 构造通知
     *
     * @param icon  图标
     * @param title 标题
     * @param text  内容
     */
    public void initNotify(int icon, String title, String text) {
        // Icon, title and text stay on the shared builder. Later calls overwrite title and text
        // but keep the icon.
        mBuilder.setSmallIcon(icon).setContentTitle(title).setContentText(text);
    }


    /**
     * 显示开始下载的通知
     *
     * @param notificationId 通知id
     */
    public void startNotify(int notificationId) {
        // Resets the builder to max 100, progress 0, not ongoing, no click intent and no
        // auto-cancel, which clears anything left over from an earlier completeNotify.
        mBuilder.setTicker("开始下载");
        mBuilder.setOngoing(false);
        mBuilder.setProgress(100, 0, false);
        mBuilder.setContentTitle("开始下载");
        mBuilder.setContentText("0%");
        mBuilder.setContentIntent(null);
        mBuilder.setAutoCancel(false);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * 刷新下载进度
     *
     * @param max            最大的进度
     * @param progress       当前进度
     * @param notificationId 通知id
     */
    public void refreshProgress(int max, int progress, int notificationId) {
        mBuilder.setOngoing(true);
        mBuilder.setProgress(max, progress, false); //第一个参数是最大值，第二个是当前进度，第三个表示是否为不确定进度
        mBuilder.setContentTitle("正在下载");
        // The text shows progress with a percent sign without dividing by max, so it reads as a
        // true percentage only when max is 100. For example, max 200 and progress 50 shows "50%"
        // while the bar is a quarter full.
        mBuilder.setContentText(progress + "%");
        mBuilder.setContentIntent(null);
        mBuilder.setAutoCancel(false);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * 取消通知
     *
     * @param notificationId 通知id
     */
    public void cancelNotify(int notificationId) {
        // Progress and intent are also cleared on the shared builder, so the next notify under any
        // id starts without them.
        mBuilder.setOngoing(false);
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentIntent(null);
        mNotificationManager.cancel(notificationId);
    }

    /**
     * 显示完成的通知
     *
     * @param text           完成的内容
     * @param pendingIntent  点击的作用
     * @param notificationId 通知id
     */
    public void completeNotify(String text, PendingIntent pendingIntent, int notificationId) {
        // Progress 0 of 0 removes the bar. Auto-cancel dismisses the notification when it is
        // tapped, and the tap fires pendingIntent if one was given.
        mBuilder.setOngoing(false);
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentTitle("应用更新");
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * 显示完成的通知
     *
     * @param text           完成的内容
     * @param notificationId 通知id
     */
    public void completeNotify(String text, int notificationId) {
        // With no intent, tapping the notification only dismisses it.
        completeNotify(text, null, notificationId);
    }
}
