/*
 * Screen that hosts SpeedStartFragment to run a speed test and hands the outcome back to the
 * caller as an activity result. initData first starts the speed test engine once, using an SDK key
 * from remote configuration. It then creates the fragment with the EXTRA_AUTO_TEST flag, forwards
 * the bottom bar's stop and retry clicks to it, and listens for the outcome. Success returns the
 * result bean under EXTRA_RESULT_DATA with RESULT_OK, and failure returns RESULT_FAILED. When
 * EXTRA_AUTO_FINISH is set, mHandler closes the screen two seconds later unless onDestroy has
 * cleared it first.
 */
package com.huawei.hms.network.speedtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.ui.activity.BaseActivity;
import com.huawei.hms.network.speedtest.engine.config.ConfManager;
import com.huawei.hms.network.speedtest.speedtest.SpeedStartFragment;
import com.huawei.hms.network.speedtest.speedtest.SpeedTestCallback;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.widget.SpeedBottomView;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestUIActivity extends BaseActivity {

    private static final String TAG = "SpeedTestUIActivity";

    public static final String EXTRA_RESULT_DATA = "extra_result_data";

    public static final String EXTRA_AUTO_TEST = "extra_auto_test";

    public static final String EXTRA_AUTO_FINISH = "extra_auto_finish";

    /**
     * Result codes this screen passes to setResult on completion and on failure.
     */
    public static final int RESULT_OK = 1;

    public static final int RESULT_FAILED = -1;

    /**
     * Remote configuration entry that holds the app's speed test SDK key.
     */
    private static final String AGC_SDK_KEY_CONFIG = "PETALSPEED_AIPKEY_CONFIG";

    /**
     * JSON field inside the remote configuration value. If the field is missing, optString gives
     * an empty string and the engine is left uninitialized.
     */
    private static final String SDK_KEY = "petal_sdk_key";

    /**
     * net speed start util
     */
    private SpeedStartFragment speedStartFragment;

    /**
     * Posts the delayed finish calls. onDestroy clears it and sets it to null.
     */
    private Handler mHandler = new Handler();

    /**
     * Adds the fragment into the main_content container and commits the transaction.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.main_content, fragment);
        fragmentManager.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    /**
     * Starts this library's speed test engine once, with the app's SDK key from the remote
     * configuration.
     */
    private void initSpeedTestEngine() {
        // Skips setup when the service already exists, so reopening the screen does not initialize
        // the engine again.
        if (SpeedTestUiInitializer.getInstance().getSpeedTestService() != null) {
            return;
        }
        try {
            // A configuration value that is not valid JSON throws JSONException, which is caught
            // below. The engine is then not started, but the screen still opens.
            String sdkKey = new JSONObject(ConfManager.getInstance().getSynConfig(AGC_SDK_KEY_CONFIG))
                    .optString(SDK_KEY);
            if (!TextUtils.isEmpty(sdkKey)) {
                SpeedTestUiInitializer.getInstance().init(getApplicationContext(), sdkKey);
            }
        } catch (JSONException e) {
            LogManager.w(TAG, "speed test SDK key is not configured");
        }
    }

    @Override
    protected void initData() {
        initSpeedTestEngine();
        // Defaults to false when the caller did not set the extra.
        boolean autoTest = getIntent().getBooleanExtra(EXTRA_AUTO_TEST, false);
        speedStartFragment = new SpeedStartFragment(autoTest);
        addFragment(speedStartFragment);
        speedStartFragment.setSpeedStartFragmentSpeedBottomCallBack(new SpeedBottomView.SpeedBottomCallBack() {
            @Override
            public void stopSpeedClick() {
                speedStartFragment.stopSpeedClick();
            }

            @Override
            public void tryAgainClick() {
                speedStartFragment.tryAgainClick();
            }

            @Override
            public void gotoDiagnosing() {
                // This library has no diagnosis page.
            }
        });
        speedStartFragment.setSpeedTestCallback(new SpeedTestCallback() {
            @Override
            public void onComplete(SpeedTestResultBean resultBean) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_DATA, resultBean));

                boolean autoFinish = getIntent().getBooleanExtra(EXTRA_AUTO_FINISH, false);
                if (autoFinish) {
                    // postDelayed takes milliseconds, so 2000 keeps the result on screen for two
                    // seconds before closing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailed() {
                setResult(RESULT_FAILED);

                boolean autoFinish = getIntent().getBooleanExtra(EXTRA_AUTO_FINISH, false);
                if (autoFinish) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing every pending callback and message stops a queued finish from running after
            // the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void initView() {

    }


    @Override
    public void onClick(View v) {

    }
}
