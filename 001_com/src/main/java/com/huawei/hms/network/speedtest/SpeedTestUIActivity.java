package com.huawei.hms.network.speedtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.common.ui.activity.BaseActivity;
import com.huawei.hms.network.speedtest.speedtest.SpeedStartFragment;
import com.huawei.hms.network.speedtest.speedtest.SpeedTestCallback;
import com.huawei.hms.network.speedtest.speedtest.ui.R;

public class SpeedTestUIActivity extends BaseActivity {

    private static final String TAG = "SpeedTestUIActivity";

    public static final String EXTRA_RESULT_DATA = "extra_result_data";

    public static final String EXTRA_AUTO_TEST = "extra_auto_test";

    public static final String EXTRA_AUTO_FINISH = "extra_auto_finish";

    /**
     * These differ from the Activity result codes: Activity.RESULT_OK is -1, the same value as
     * RESULT_FAILED here, so callers must compare against these constants.
     */
    public static final int RESULT_OK = 1;

    public static final int RESULT_FAILED = -1;

    /**
     * net speed start util
     */
    private SpeedStartFragment speedStartFragment;

    private Handler mHandler = new Handler();

    private void addFragment(Fragment fragment) {
        FragmentTransaction fragmentManager = getSupportFragmentManager().a();
        fragmentManager.a(R.id.main_content, fragment);
        fragmentManager.c();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    @Override
    protected void initData() {
        // Both extras default to false when absent.
        boolean autoTest = getIntent().getBooleanExtra(EXTRA_AUTO_TEST, false);
        speedStartFragment = new SpeedStartFragment(autoTest);
        addFragment(speedStartFragment);
        speedStartFragment.setSpeedTestCallback(new SpeedTestCallback() {
            @Override
            public void onComplete(SpeedTestResultBean resultBean) {
                // The bean travels as an Intent extra, so SpeedTestResultBean must be Parcelable
                // or Serializable.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_DATA, resultBean));

                boolean autoFinish = getIntent().getBooleanExtra(EXTRA_AUTO_FINISH, false);
                if (autoFinish) {
                    // Leaves the result screen up for 2000 ms before finishing. setResult runs
                    // first so the result is already set when finish happens.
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
            // Drops a pending delayed finish so it cannot run after the activity is destroyed.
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
