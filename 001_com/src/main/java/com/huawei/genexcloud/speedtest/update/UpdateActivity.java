/*
 * Bottom-anchored update prompt that shows the version, size and release notes of an
 * UpdateResponse passed in the launching intent, and starts DownLoadService when the user
 * confirms. After the tap it disables both buttons and shows progress. It then follows
 * ProgressEntity events from EventBus: progress moves the bar and counter, success closes the
 * screen, and failure re-enables the buttons for another try. EventBus registration happens in
 * onCreate only after the intent is accepted, and it is undone in onDestroy.
 */
package com.huawei.genexcloud.speedtest.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.response.UpdateResponse;
import com.huawei.genexcloud.speedtest.update.download.DownLoadService;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;
import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;
import com.huawei.hms.petalspeed.speedtest.common.utils.SizeFormatUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateActivity extends Activity implements View.OnClickListener {
    /**
     * Extra key that UpdateManager uses to pass the serialized UpdateResponse.
     */
    public static final String UPDATE_INFO = "update_info";

    private TextView tvUpdate;

    private Button btCancle, btUpdate;

    private ProgressBar pbUpdate;

    private View layout;

    private TextView tvAppSize;

    private TextView tvAppVersion;

    /**
     * Set once in onCreate; it stays null only when the intent was rejected, and then the activity
     * has already finished.
     */
    private UpdateResponse updateEntity;

    private TextView mAppTitle;

    @Override
    public void onClick(View view) {
        // The click is ignored without an entity, because the service request needs its URL and
        // hash.
        if (view == btUpdate) {
            if (updateEntity == null) {
                return;
            }
            Intent intent = new Intent(this, DownLoadService.class);
            intent.putExtra(UpdateConstant.KEY_TYPE_ACTION, UpdateConstant.ACTION_REDOWNLOAD);
            intent.putExtra(UpdateConstant.KEY_DOWNLOAD_URL, updateEntity.getUrl());
            intent.putExtra(UpdateConstant.KEY_DOWNLOAD_HASH, updateEntity.getAppSha256());
            int version = Build.VERSION.SDK_INT;
            // On Android O and later, while the app is in the foreground, the service is started
            // as a foreground service. Every other case, including O and later in the background,
            // goes through SafeContextCompat with the application context.
            if (AppLifecycleHandler.getInstance().isForeground() && version >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                SafeContextCompat.startService(getApplicationContext(), intent);
            }
            // Both buttons are disabled right after the service request, so a second tap cannot
            // send another request until a failure event re-enables them.
            startDownload();
        } else if (view == btCancle) {
            // The layout is hidden first, then onBackPressed closes the activity.
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setFullScreenNavigationBarStatusBarTranslucent(this);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height places the window as a sheet along
            // the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setContentView(R.layout.update_dialog_layout);
        SafeIntent intent = new SafeIntent(getIntent());
        Serializable params = intent.getSerializableExtra(UPDATE_INFO);
        // The instanceof test also rejects a missing extra. The activity finishes and returns
        // before registering, so nothing is subscribed for a rejected intent.
        if (!(params instanceof UpdateResponse)) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        btUpdate = findViewById(R.id.bt_update);
        layout = findViewById(R.id.rl_layout);
        btCancle = findViewById(R.id.btn_cancle);
        pbUpdate = findViewById(R.id.pb_update);
        tvUpdate = findViewById(R.id.tv_update);
        mAppTitle = findViewById(R.id.app_title);

        updateEntity = (UpdateResponse) params;
        tvAppVersion = findViewById(R.id.app_version);

        // Each format string takes one argument: the app name here, then the latest version and
        // the formatted size below.
        mAppTitle.setText(String.format(Locale.ENGLISH, getString(R.string.app_name_title),
                getString(R.string.app_name)));
        if (updateEntity != null) {
            tvAppVersion.setText(String.format(Locale.ENGLISH, getString(R.string.app_version_title),
                    updateEntity.getLatestVersion()));
        }

        TextView titleView = findViewById(R.id.tv_title);
        String title = "";
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.update_title);
        }
        titleView.setText(title);

        if (updateEntity != null) {
            tvAppSize = findViewById(R.id.app_size);
            tvAppSize.setText(String.format(Locale.ENGLISH, getString(R.string.app_size_title),
                    SizeFormatUtil.sizeFormat(updateEntity.getSize())));

            String content = updateEntity.getContent();
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.no_update_record);
            }
            TextView contentView = findViewById(R.id.tv_content);
            contentView.setText(content);
        }

        btCancle.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        btCancle.setClickable(true);
        btUpdate.setClickable(true);
        btCancle.setTextColor(ResUtil.getColor(R.color.blue_007DFF));
        btUpdate.setTextColor(ResUtil.getColor(R.color.red_F4111B));
        // The initial button label reuses the redownload text, the same label that restartDownload
        // sets.
        btUpdate.setText(R.string.redownload_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are delivered on the main thread, so the views can be changed directly. Unknown
     * status values, including the default 0, fall to the no-op branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ProgressEntity progressEntity) {
        switch (progressEntity.getStatus()) {
            case ProgressEntity.STATUS_DOWNLOADING:
                update(progressEntity.getCurrent(), progressEntity.getTotal());
                break;

            case ProgressEntity.STATUS_DOWNLOAD_SUCCESS:
                finish();
                break;

            case ProgressEntity.STATUS_DOWNLOAD_FAIL:
                restartDownload();
                break;

            default:
                break;
        }
    }

    /**
     * 下载失败重启按钮恢复
     */
    public void restartDownload() {
        if (btUpdate != null && btCancle != null) {
            // Restores the clickable state, colors and label set in onCreate; the progress bar and
            // counter stay visible with their last values.
            btCancle.setClickable(true);
            btUpdate.setClickable(true);
            btCancle.setTextColor(ResUtil.getColor(R.color.blue_007DFF));
            btUpdate.setTextColor(ResUtil.getColor(R.color.red_F4111B));
            btUpdate.setText(R.string.redownload_text);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // 启动进度条显示
        if (btUpdate != null && btCancle != null) {
            // Both buttons take the blue_66_007DFF color while they cannot be clicked;
            // restartDownload sets the original colors back.
            btCancle.setClickable(false);
            btUpdate.setClickable(false);
            btCancle.setTextColor(ResUtil.getColor((R.color.blue_66_007DFF)));
            btUpdate.setTextColor(ResUtil.getColor(R.color.blue_66_007DFF));
        }
        if (pbUpdate != null && tvUpdate != null) {
            pbUpdate.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新进度条
     *
     * @param current 当前下载量
     * @param total 总下载量
     */
    public void update(int current, int total) {
        if (pbUpdate != null) {
            // 仅在总下载量变化时才重新设置最大值
            if (pbUpdate.getMax() != total) {
                // setMax runs only when total changes. For example, max is set to 2048 once, and
                // then 512 of 2048 and 1024 of 2048 only move the progress.
                pbUpdate.setMax(total);
            }
            pbUpdate.setProgress(current);
        }

        if (tvUpdate != null) {
            // Shows raw counts, not a percentage: current 512 of total 2048 appears as 512/2048.
            String percentageStr = current + "/" + total;
            tvUpdate.setText(percentageStr);
        }
    }
}
