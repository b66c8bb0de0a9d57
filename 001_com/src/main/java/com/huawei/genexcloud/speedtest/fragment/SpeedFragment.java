/*
 * Hosts a child fragment container that starts out holding SpeedStartFragment, and receives
 * carrier and activity-result callbacks. initView adds the start fragment only when the container
 * is empty, and addFragment is the shared way to put a fragment into that container. The carrier
 * callbacks are empty, and an activity result is only logged.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.fragment.BaseFragment;
import com.huawei.genexcloud.speedtest.presenter.CarrierPresenter;
import com.huawei.genexcloud.speedtest.view.ICarrierView;
import com.huawei.secure.android.common.util.LogsUtil;

public class SpeedFragment extends BaseFragment implements ICarrierView {
    private static final int CODE_CHANGE_SERVER = 1;
    private static final String TAG = "SpeedFragment";
    private LinearLayout mLlServer;
    private TextView mTvMyNetwork;
    private ImageView mImMyNetwork;
    private CarrierPresenter mSpeedPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // After recreation the child fragment manager can already hold a restored fragment in this
        // container, so the check stops a second copy from being added.
        if (getChildFragmentManager().findFragmentById(R.id.contain) == null) {
            addFragment(new SpeedStartFragment());
        }
    }

    public void addFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is added, not swapped in, so a fragment already in the container stays and
        // the new one goes over it; commit applies the change asynchronously.
        transaction.add(R.id.contain, fragment);
        transaction.commit();
    }

    @Override
    public void getCarrierSuccess(String carrierName) {
    }

    @Override
    public void getCarrierFail() {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for the change-server request code is logged; super is called for
        // every result.
        if (requestCode == CODE_CHANGE_SERVER && resultCode == Activity.RESULT_OK) {
            LogsUtil.d(TAG, "onActivityResult:--------OK");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
