/*
 * Downloads an update APK in a service, checks it, and opens the system installer. onStartCommand
 * reads the URL and expected hash from a start intent whose type_action is 1. Where allowed, it
 * puts the service in the foreground, then starts the download through DownLoadManager with this
 * service as the listener. Download callbacks refresh one shared progress notification and post
 * ProgressEntity events on EventBus: third value 1 while downloading, 2 once install starts, 3 on
 * failure. On success the presenter checks the file's SHA-256 against mSignature and reports back
 * through onSuccess or onFail, which either installs the file or deletes it and offers a retry.
 */
package com.huawei.genexcloud.speedtest.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.http.DownLoadManager;
import com.huawei.cloudtwopizza.storm.foundation.http.NetworkEngineHelper;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.notification.ProgressNotificationManager;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.cloudtwopizza.storm.foundation.view.FoundService;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.presenter.UpdatePresenter;
import com.huawei.genexcloud.speedtest.update.FileCheckResult;
import com.huawei.genexcloud.speedtest.update.ProgressEntity;
import com.huawei.genexcloud.speedtest.update.UpdateManager;
import com.huawei.genexcloud.speedtest.util.FileUtil;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends FoundService implements DownLoadManager.OnDownloadListener {

    private static final String TAG = "DownLoadService";

    public static final int NOTIFICATION_ID = 101;

    private static final int UPDATE_INTERVAL_MS = 100;

    private UpdatePresenter mUpdatePresenter;

    private String mUrl;

    private String mSignature;

    private static final int MAX_PROGRESS = 100;

    private Notification.Builder mBuilder;

    /**
     * Before installing, HiPkgSignManager checks the archive against the signing hash of the
     * installed copy of this package. The installer is launched only if that check passes.
     * Otherwise the file is deleted and a retry notification is shown, so a file that fails the
     * check is never opened.
     */
    private void installApk(String filePath) {

        ContextWrapper context = FoundEnvironment.getApplication();
        String signHash = HiPkgSignManager.getInstalledAppHash(FoundEnvironment.getApplication(),
                FoundEnvironment.getApplication().getPackageName());
        if (HiPkgSignManager.doCheckArchiveApk(
                context, signHash, filePath, context.getPackageName())) {
            ProgressNotificationManager.instance().completeNotify(getString(R.string.download_success), NOTIFICATION_ID);
            EventBus.getDefault().post(new ProgressEntity(MAX_PROGRESS, MAX_PROGRESS, 2));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri;
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this,
                        "com.huawei.genexcloud.speedtest.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
                // setFlags replaces the flags added earlier, so on older versions only NEW_TASK
                // remains; a plain file URI needs no grant.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            // 100 ms after the installer activity is started, the progress notification is removed
            // and the service stops itself.
            new Handler().postDelayed(() -> {
                ProgressNotificationManager.instance().cancelNotify(NOTIFICATION_ID);
                stopSelf();
            }, UPDATE_INTERVAL_MS);
        } else {
            FileUtil.deleteFile(filePath);
            reDownload();
        }
    }

    /**
     * Redownload
     */
    private void reDownload() {
        // Rebuilds the same start intent that onStartCommand expects (type_action 1 plus the
        // stored URL and hash). Tapping the failure notification therefore restarts the download
        // with the last values. FLAG_CANCEL_CURRENT replaces any earlier pending intent with
        // request code 0, so stale extras are not reused.
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra("type_action",
                1);
        intent.putExtra("key_download_url",
                mUrl);
        intent.putExtra("key_download_hash",
                mSignature);
        PendingIntent retryIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ProgressNotificationManager.instance().completeNotify(getString(R.string.download_fail_retry), retryIntent, NOTIFICATION_ID);
        EventBus.getDefault().post(new ProgressEntity(0, MAX_PROGRESS, 3));
    }

    /**
     * 初始化前台服务所需通道
     */
    public void initForegroundService() {
        // Going foreground only happens while the app is in the foreground and on API 26 or later.
        // The channel and builder are created once and reused through mBuilder on later start
        // commands.
        int buildVersion = Build.VERSION.SDK_INT;
        if (AppLifecycleHandler.getInstance().isForeground() && buildVersion >= Build.VERSION_CODES.O) {
            if (mBuilder == null) {
                NotificationChannel channel = new NotificationChannel("1", "download1", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(ResUtil.getColor(R.color.green));
                channel.setShowBadge(true);
                channel.enableVibration(false);
                // This overrides the enableLights(true) above, so the channel ends up with lights,
                // vibration and sound all off.
                channel.enableLights(false);
                channel.setSound(null, null);
                Object manager = getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager instanceof NotificationManager) {
                    ((NotificationManager) manager).createNotificationChannel(channel);
                }
                mBuilder = new Notification.Builder(FoundEnvironment.getApplication(),
                        "1");
                mBuilder.setSmallIcon(R.mipmap.icon_launcher);
            }
            startForeground(NOTIFICATION_ID, mBuilder.build());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The returned Binder exposes no methods; the service is driven only through start
        // intents.
        return new Binder();
    }

    @Override
    public void onCreate() {
        // The notification texts are set before any download callback can call startNotify. This
        // service is given to the presenter, and the action_check_file_hash results arrive in
        // onSuccess and onFail.
        ProgressNotificationManager.instance().initNotify(R.mipmap.icon_launcher, getString(R.string.app_update),
                getString(R.string.download_start));
        mUpdatePresenter = new UpdatePresenter(this, NetworkEngineHelper.getInstance().getNetworkEngine());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUpdatePresenter != null) {
            mUpdatePresenter.onDestroy();
        }
    }

    @Override
    public void onDownloadFailed(String reason) {
        LogManager.getInstance().d(TAG, "download fail：" + reason);
        reDownload();
    }

    @Override
    public void onDownloadStart() {
        ProgressNotificationManager.instance().startNotify(NOTIFICATION_ID);
        EventBus.getDefault().post(new ProgressEntity(0, 100, 1));
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        LogManager.getInstance().d(TAG, "download success：" + filePath);
        // An empty path cannot be hashed, so it is handled as a failed download.
        if (TextUtils.isEmpty(filePath)) {
            FileUtil.deleteFile(filePath);
            reDownload();
            return;
        }
        // The check runs asynchronously; its outcome arrives later in onSuccess or onFail, not as
        // a return value.
        mUpdatePresenter.checkFileSha256(filePath, mSignature);
    }

    @Override
    public void onDownloading(int progress, int max) {
        // refreshProgress takes max before progress, while ProgressEntity takes progress first;
        // for example, 40 of 100 becomes (100, 40) here and (40, 100) below.
        ProgressNotificationManager.instance().refreshProgress(max, progress, NOTIFICATION_ID);
        EventBus.getDefault().post(new ProgressEntity(progress, max, 1));
    }

    @Override
    public void onFail(String action, String error, boolean needRetry, boolean canRetry) {
        // Only a failed hash check triggers a retry; failures of other actions are ignored.
        if ("action_check_file_hash".equals(action)) {
            reDownload();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent nothing is read or started. A blank or missing URL still overwrites
        // mUrl and mSignature but starts no download.
        if (intent != null) {
            initForegroundService();
            int type = intent.getIntExtra("type_action", -1);
            if (type == 1) {
                mUrl = intent.getStringExtra("key_download_url");
                mSignature = intent.getStringExtra("key_download_hash");
                if (mUrl != null && mUrl.trim().length() != 0) {
                    startDownLoad(mUrl);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onSuccess(String action, Object resultModel) {
        if (mUpdatePresenter == null) {
            return;
        }
        if ("action_check_file_hash".equals(action)) {
            // The result model is turned into a string and parsed into FileCheckResult through the
            // presenter's parcel. A null parse result is treated like a failed check.
            FileCheckResult result =  mUpdatePresenter.
                    getParcel().object(String.valueOf(resultModel), FileCheckResult.class);
            if (result != null) {
                if (result.isPass()) {
                    installApk(result.getFilePath());
                } else {
                    FileUtil.deleteFile(result.getFilePath());
                    reDownload();
                }
            } else {
                reDownload();
            }
        }
    }

    /**
     * start download app
     */
    public void startDownLoad(String url) {
        if (!TextUtils.isEmpty(url)) {
            String path = FileUtil.getRootUpdateFile().getAbsolutePath();
            String fileName = FileUtil.getDownLoadApkName(UpdateManager.getAppName(), url);
            // The file name comes from the app name and the URL. A second start for the same URL,
            // path and name while it is still downloading is ignored, so no parallel download of
            // one file begins.
            if (DownLoadManager.isTaskDownloading(url,path,fileName)) {
                LogManager.getInstance().d(TAG, "this task has been statred!");
                return;
            }
            DownLoadManager.download(url, path, fileName, this);
        }
    }

}
