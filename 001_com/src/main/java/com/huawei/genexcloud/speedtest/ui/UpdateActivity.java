/*
 * Shows an app-update dialog built from an UpdateResponse that the caller passes as a serializable
 * extra, and closes at once if that extra is missing or of another type. Tapping the update button
 * hands the download URL and SHA-256 hash to DownLoadService, then locks both buttons and reveals
 * the progress bar and counter. Download progress comes back as ProgressEntity events over
 * EventBus, which update the bar and its "current/total" text or, on status 3, unlock the buttons
 * again. Registration with EventBus happens in onCreate only after the extra passes its check, and
 * unregistration happens in onDestroy.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.response.UpdateResponse;
import com.huawei.genexcloud.speedtest.update.ProgressEntity;
import com.huawei.genexcloud.speedtest.update.download.DownLoadService;
import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key under which callers must put an UpdateResponse; any other value, or none, makes
     * onCreate finish the activity.
     */
    public static final String UPDATE_INFO = "update_info";
    /**
     * Assigned only after the instanceof check, so it is null only when onCreate has already
     * called finish.
     */
    private UpdateResponse updateEntity;
    private Button btUpdate;
    private Button btCancle;
    private ProgressBar pbUpdate;
    private TextView tvUpdate;
    private TextView mAppTitle;
    private TextView tvAppVersion;
    private TextView tvAppSize;
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setFullScreenNavigationBarStatusBarTranslucent(this);
        setContentView(R.layout.update_dialog_layout);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable object = safeIntent.getSerializableExtra(UPDATE_INFO);
        // The instanceof test is false for null too; returning here skips EventBus registration
        // and every findViewById, which is why the UI helpers below check their views for null.
        if (!(object instanceof UpdateResponse)) {
            finish();
            return;
        }
        // Registering before the buttons are wired means onReceive can already get progress events
        // from a download that is still running.
        EventBus.getDefault().register(this);
        btUpdate = findViewById(R.id.bt_update);
        layout = findViewById(R.id.rl_layout);
        btCancle = findViewById(R.id.btn_cancle);
        pbUpdate = findViewById(R.id.pb_update);
        tvUpdate = findViewById(R.id.tv_update);
        mAppTitle = findViewById(R.id.app_title);
        updateEntity = (UpdateResponse) object;
        tvAppVersion = findViewById(R.id.app_version);
        // Locale.ENGLISH fixes how the format arguments are rendered, whatever the device
        // language.
        mAppTitle.setText(String.format(Locale.ENGLISH, getString(R.string.app_name_title),
            getString(R.string.app_name)));
        tvAppVersion.setText(String.format(Locale.ENGLISH, getString(R.string.app_version_title),
            updateEntity.getLatestVersion()));
        String title = "";
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.update_title);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        tvAppSize = findViewById(R.id.app_size);
        // The size is sent as text with a unit suffix, so a size of 12 fills the template with
        // "12MB".
        tvAppSize.setText(String.format(Locale.ENGLISH, getString(R.string.app_size_title),
            updateEntity.getSize() + "MB"));
        String content = updateEntity.getContent();
        // A null or empty change log falls back to a fixed resource string so the content view is
        // never blank.
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.no_update_record);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        btCancle.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        // This start state matches the one restartDownload sets, so the two places must be changed
        // together.
        btCancle.setClickable(true);
        btUpdate.setClickable(true);
        btCancle.setTextColor(ResUtil.getColor(R.color.blue_007DFF));
        btUpdate.setTextColor(ResUtil.getColor(R.color.red_F4111B));
        btUpdate.setText(R.string.redownload_text);
    }

    @Override
    public void onClick(View view) {
        if (view == btUpdate && updateEntity != null) {
            Intent intent = new Intent(this, DownLoadService.class);
            // The service reads these extras by key, so the action value 1 and the key strings
            // must match what DownLoadService expects.
            intent.putExtra("type_action", 1);
            intent.putExtra("key_download_url", updateEntity.getUrl());
            intent.putExtra("key_download_hash", updateEntity.getAppSha256());
            int currentVersion = android.os.Build.VERSION.SDK_INT;
            // startForegroundService exists only from API 26; it is used only while the app is in
            // the foreground, and every other case falls back to startService.
            if (AppLifecycleHandler.getInstance().isForeground() && currentVersion >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            // Locking the buttons right after the service starts keeps a second tap from starting
            // another download.
            startDownload();
        } else if (view == btCancle) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            // The dialog layout is hidden first, so it does not stay on screen while the activity
            // is closing.
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which lets the handlers below change views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ProgressEntity entity) {
        int status = entity.getStatus();
        // Status 1 reports progress and status 3 unlocks the buttons for another try; status 2 and
        // any other value are ignored, and the progress views stay visible in every case.
        switch (status) {
            case 1:
                update(entity.getCurrent(), entity.getTotal());
                break;
            case 2:
                break;
            case 3:
                restartDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when onCreate finished before binding views; otherwise it restores the
     * clickable, colored state that onCreate sets.
     */
    public void restartDownload() {
        if (btUpdate == null || btCancle == null) {
            return;
        }
        btCancle.setClickable(true);
        btUpdate.setClickable(true);
        btCancle.setTextColor(ResUtil.getColor(R.color.blue_007DFF));
        btUpdate.setTextColor(ResUtil.getColor(R.color.red_F4111B));
        btUpdate.setText(R.string.redownload_text);
    }

    /**
     * Both buttons get the same dimmed color while locked; the two null checks are separate, so
     * the progress views are handled even if the buttons were never bound.
     */
    public void startDownload() {
        if (btUpdate != null && btCancle != null) {
            btCancle.setClickable(false);
            btUpdate.setClickable(false);
            btCancle.setTextColor(ResUtil.getColor(R.color.blue_66_007DFF));
            btUpdate.setTextColor(ResUtil.getColor(R.color.blue_66_007DFF));
        }
        if (pbUpdate == null || tvUpdate == null) {
            return;
        }
        pbUpdate.setVisibility(View.VISIBLE);
        tvUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * The maximum is reset only when total changes; for example, current 30 and total 120 fill the
     * bar to a quarter and show "30/120".
     */
    public void update(int current, int total) {
        if (pbUpdate != null) {
            if (pbUpdate.getMax() != total) {
                pbUpdate.setMax(total);
            }
            pbUpdate.setProgress(current);
        }
        if (tvUpdate != null) {
            String currentStr = current + "/" + total;
            tvUpdate.setText(currentStr);
        }
    }
}
