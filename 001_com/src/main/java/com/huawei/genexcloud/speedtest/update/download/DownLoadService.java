/*
 * Downloads an app update APK with the HMS network file download manager, reports progress, checks
 * the archive's signature and opens the system installer. onStartCommand reads the URL and
 * expected hash from the intent and calls startDownLoad, which builds the target file path and
 * passes it to downloadFile. The request callback drives the notification bar and posts
 * ProgressEntity events on the default EventBus. On success installApk verifies and installs, then
 * stops the service; on any failure reDownload shows a notification whose tap restarts the service
 * with the same extras. The callbacks share isDownloading, requestId and the static
 * downloadManager, and onDestroy cancels the last request.
 */
package com.huawei.genexcloud.speedtest.update.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.update.ProgressEntity;
import com.huawei.genexcloud.speedtest.update.UpdateManager;
import com.huawei.genexcloud.speedtest.update.download.notification.ProgressNotificationManager;
import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.api.RequestManager;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.download.api.DownloadManager;
import com.huawei.hms.network.file.download.api.FileRequestCallback;
import com.huawei.hms.network.file.download.api.GetRequest;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.FileUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends SafeService {
    private static final String TAG = "DownLoadService";

    /**
     * Delay between launching the installer and removing the notification and stopping the
     * service.
     */
    private static final int UPDATE_INTERVAL_MS = 100;

    /**
     * Total used for both the notification bar and every ProgressEntity; the third ProgressEntity
     * argument here is 1 while running, 2 on success and 3 on failure.
     */
    private static final int MAX_PROGRESS = 100;

    private String mUrl;

    public static final int NOTIFICATION_ID = 101;

    private Notification.Builder mBuilder;

    /**
     * Expected SHA-256 of the file; it is set on the request and copied into the retry intent.
     */
    private String mSignature;

    // 记录当前是否有任务在执行
    private boolean isDownloading;

    /**
     * Id of the request most recently built in downloadFile, kept so onDestroy can cancel it.
     */
    private long requestId;

    @Override
    public void onCreate() {
        // The progress notification template is set up before any download, so the later
        // startNotify, refreshProgress and completeNotify calls have something to update.
        ProgressNotificationManager.instance().initNotify(R.mipmap.icon_launcher,
                getString(R.string.app_update),
                getString(R.string.download_start));
        initDownloadManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            // Runs for every non-null intent, before the action type is checked.
            initForegroundService();
            int type = intent.getIntExtra("type_action", -1);
            // Only action 1 starts a download; any other value, including the default -1, only
            // does the foreground setup.
            if (type == 1) {
                mUrl = intent.getStringExtra("key_download_url");
                mSignature = intent.getStringExtra("key_download_hash");
                // A null or blank URL ends here without a download.
                if (mUrl == null || mUrl.trim().length() == 0) {
                    return super.onStartCommand(intent, flags, startId);
                }
                startDownLoad(mUrl);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取消当前的下载请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.cancelRequest(requestId);
    }

    /**
     * Does not retry at once: it rebuilds the starting intent with the current URL and hash.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so tapping the
     * notification always re-enters onStartCommand with the latest values. It then posts a failure
     * event (status 3).
     */
    private void reDownload() {
        Intent reStarIntent = new Intent(this, DownLoadService.class);
        reStarIntent.putExtra("type_action", 1);
        reStarIntent.putExtra("key_download_url", mUrl);
        reStarIntent.putExtra("key_download_hash", mSignature);
        PendingIntent pendingIntent =
                PendingIntent.getService(this, 0, reStarIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        ProgressNotificationManager.instance().completeNotify(getString(R.string.download_fail_retry), pendingIntent,
                NOTIFICATION_ID);
        EventBus.getDefault().post(new ProgressEntity(0, MAX_PROGRESS, 3));
    }

    /**
     * Static, so it is shared by all instances; onCreate assigns it and every downloadFile call
     * assigns it again.
     */
    private static DownloadManager downloadManager;

    private void initDownloadManager() {
        GlobalRequestConfig config = RequestManager.newGlobalRequestConfigBuilder().build();
        downloadManager =
                new DownloadManager.Builder("download").commonConfig(config).build(ContextHolder.getContext());
    }

    /**
     * 开始一次下载过程
     */
    public void startDownLoad(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = null;
        try {
            path = FileUtil.getRootUpdateFile().getCanonicalPath();
        } catch (IOException e) {
            // Only logged; path stays null and the download still goes ahead.
            LogManager.i(TAG, "file path is null");
        }
        // The file name is derived from the URL, so the same URL always maps to the same file.
        String apkName = getDownLoadApkName(UpdateManager.getAppName(), url);
        // 任务已经开始
        if (isDownloading) {
            LogManager.d(TAG, "this task has been started!");
            return;
        }
        downloadFile(url, path, apkName);
    }

    private void downloadFile(String requestUrl, String dirPath, String fileNameWithExt) {
        // For example, dir "/data/update" and name "App<hash>.apk" give
        // "/data/update/App<hash>.apk".
        String absolutePath = dirPath + File.separator + fileNameWithExt;
        GlobalRequestConfig config = RequestManager.newGlobalRequestConfigBuilder().build();
        downloadManager =
                new DownloadManager.Builder("download").commonConfig(config).build(ContextHolder.getContext());
        Request.Builder builder = DownloadManager.newGetRequestBuilder().filePath(absolutePath);
        builder.url(requestUrl);
        // The cast is needed because config returns the base Request.Builder type; sha256 attaches
        // the expected hash from the intent.
        GetRequest request = ((GetRequest.Builder) builder
                .config(RequestManager.newRequestConfigBuilder().build()))
                .sha256(mSignature)
                .build();
        // Stored before start so the service can cancel the request even while it is still
        // running.
        requestId = request.getId();

        FileRequestCallback requestCallback = new FileRequestCallback() {
            @Override
            public GetRequest onStart(GetRequest getRequest) {
                // Marks the task busy, shows the progress notification and posts 0 of 100 with
                // status 1.
                isDownloading = true;
                ProgressNotificationManager.instance().startNotify(NOTIFICATION_ID);
                EventBus.getDefault().post(new ProgressEntity(0, MAX_PROGRESS, 1));
                return null;
            }

            @Override
            public void onSuccess(Response<GetRequest, File, Closeable> response) {
                // A response with no file counts as a failure and leads to the retry notification.
                if (null != response.getContent()) {
                    String filePath = null;
                    try {
                        filePath = response.getContent().getCanonicalPath();
                    } catch (IOException e) {
                        LogManager.w(TAG, "Map file get Canonical path is null");
                    }
                    LogManager.d(TAG, "download success：" + filePath);
                    // filePath is null here if the canonical path lookup failed.
                    installApk(filePath);
                } else {
                    LogManager.d(TAG, "download fail content is null");
                    reDownload();
                }
                isDownloading = false;
            }

            @Override
            public void onProgress(GetRequest getRequest, Progress progress) {
                // getProgress is shown against MAX_PROGRESS (100), so it is treated as a
                // percentage.
                ProgressNotificationManager.instance()
                        .refreshProgress(MAX_PROGRESS, progress.getProgress(), NOTIFICATION_ID);
                EventBus.getDefault().post(new ProgressEntity(progress.getProgress(), MAX_PROGRESS, 1));

            }

            @Override
            public void onException(GetRequest getRequest, NetworkException e,
                    Response<GetRequest, File, Closeable> response) {
                // Clears the busy flag before offering a retry.
                isDownloading = false;
                LogManager.d(TAG, "download fail for some exception");
                reDownload();
            }
        };

        Result result = downloadManager.start(request, requestCallback);

        // A rejected start is only logged; isDownloading is not changed here.
        if (result.getCode() != Result.SUCCESS) {
            LogManager.e(TAG, "downloadManager.startCountDown failed:" + result);
        }
    }

    /**
     * 校验签名后安装应用
     *
     * @param filePath 下载文件路径
     */
    private void installApk(String filePath) {
        Context context = ContextHolder.getContext();
        // Hash of this installed app's own signing certificate; doCheckArchiveApk checks the
        // downloaded archive against it and this package name, so only an APK signed like the
        // running app passes.
        final String signature = HiPkgSignManager.getInstalledAppHash(ContextHolder.getContext(),
                ContextHolder.getContext().getPackageName());
        boolean check = HiPkgSignManager.doCheckArchiveApk(context, signature, filePath, context.getPackageName());
        if (!check) {
            try {
                // On a mismatch the file is deleted and a retry is offered; an exception from
                // either step is only logged.
                FileUtil.deleteFile(filePath);
                reDownload();
            } catch (Exception e) {
                LogManager.i(TAG, "doCheckArchiveApk fail");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File file = new File(filePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(DownLoadService.this,
                        "com.huawei.genexcloud.speedtest.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            this.startActivity(intent);
            ProgressNotificationManager.instance()
                    .completeNotify(getString(R.string.download_success), NOTIFICATION_ID);
            EventBus.getDefault().post(new ProgressEntity(MAX_PROGRESS, MAX_PROGRESS, 2));

            // The Handler posts to the current thread's looper; after 100 ms it removes the
            // notification and stops the service.
            new Handler().postDelayed(() -> {
                ProgressNotificationManager.instance().cancelNotify(NOTIFICATION_ID);
                this.stopSelf();
            }, UPDATE_INTERVAL_MS);
        }
    }

    /**
     * get app need download update
     *
     * @param appName app name
     * @param url download url
     */
    public static String getDownLoadApkName(String appName, String url) {
        // Name is appName followed by the SHA-256 of the URL, with ".apk" appended.
        return appName + SHA.sha256Encrypt(url) + ".apk";
    }

    /**
     * Only acts when the app is in the foreground on API 26 or later. The channel and builder are
     * created once, while mBuilder is null, but startForeground runs on every call with the same
     * id as the progress notification.
     */
    public void initForegroundService() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (AppLifecycleHandler.getInstance().isForeground() && currentApiVersion >= Build.VERSION_CODES.O) {
            if (mBuilder == null) {
                final String id = "1";
                final String description = "download1";
                final int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                mChannel.enableLights(true);
                // 设置指示灯颜色
                mChannel.setLightColor(ResUtil.getColor(R.color.green));
                // 是否显示角标
                mChannel.setShowBadge(true);
                mChannel.enableVibration(false);
                // This later call overrides the earlier enableLights(true), so the lights end up
                // off.
                mChannel.enableLights(false);
                mChannel.setSound(null, null);
                Object service = SafeContextCompat.getSystemService(getApplicationContext(), NOTIFICATION_SERVICE);
                if (service instanceof NotificationManager) {
                    NotificationManager mNotificationManager = (NotificationManager) service;
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                mBuilder = new Notification.Builder(ContextHolder.getContext(), id);
                mBuilder.setSmallIcon(R.mipmap.icon_launcher);
            }
            startForeground(NOTIFICATION_ID, mBuilder.build());
        }
    }

}
