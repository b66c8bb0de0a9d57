/*
 * Hosts the speed-test fragment and sizes the screen to a 360 by 780 design. Bottom-bar actions
 * are forwarded to the fragment. initView reuses a fragment restored under the "speed" tag, or
 * creates one.
 */
package com.huawei.hms.petalspeed.speedtest.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.network.speedtest.common.ui.activity.BaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ScreenMatcher;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedBottomView;

/**
 * Activity that hosts {@link SpeedTestFragment}
 */
public class PetalSpeedActivity extends BaseActivity implements SpeedBottomView.SpeedBottomCallBack {

    private static final String TAG = "PetalSpeedActivity";

    private static final String TYPE_SPEED = "speed";

    private static final float DEST_WIDTH = 360.0F;

    private static final float DEST_HEIGHT = 780.0F;

    private SpeedTestFragment speedTestFragment;

    public PetalSpeedActivity() {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_speed;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.activity_bg;
    }

    @Override
    public void initView() {
        // The activity registers itself as the fragment's bottom callback, so the fragment's
        // bottom actions come back to tryAgainClick and stopSpeedClick here.
        speedTestFragment = findOrCreateFragment(TYPE_SPEED, SpeedTestFragment.class);
        speedTestFragment.setFragmentPetalBottomCallBack(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the FragmentManager may already hold the fragment; adding it again
        // under the same container would duplicate it.
        if (!speedTestFragment.isAdded()) {
            transaction.add(R.id.petal_speed_content, speedTestFragment, TYPE_SPEED);
        }
        // Committed even when nothing was added.
        transaction.commit();
    }

    @Override
    protected void matchScreen() {
        super.matchScreen();
        // The design size passed here is undone in onDestroy with the same trailing 0.
        ScreenMatcher.matchActivity(this, DEST_WIDTH, DEST_HEIGHT, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private <T extends Fragment> T findOrCreateFragment(String key, Class<T> clazz) {
        // Unchecked cast: a fragment of another type stored under this tag fails with
        // ClassCastException at the caller's assignment.
        T tFragment = (T) getSupportFragmentManager().findFragmentByTag(key);
        if (null == tFragment) {
            try {
                // Reflective creation needs a public no-argument constructor; on failure this logs
                // and returns null.
                tFragment = clazz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                LogManager.w(TAG, "create fragment fail:" + key);
            }
        }
        return tFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenMatcher.cancelScreenMatch(this, 0);
    }

    @Override
    public void gotoDiagnosing() {
    }

    @Override
    public void tryAgainClick() {
        // Retries with the 0L argument passed straight through to the fragment.
        speedTestFragment.tryAgainClick(0L);
    }

    @Override
    public void stopSpeedClick() {
        speedTestFragment.stopSpeedClick();
    }
}
