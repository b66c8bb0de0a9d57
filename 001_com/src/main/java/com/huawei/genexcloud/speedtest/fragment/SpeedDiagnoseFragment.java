/*
 * Drives a network-diagnosis screen: a spinning globe surface, four scene tabs, a place field, the
 * current network name and a pulsing start button. initView binds the views, selects scene 0 and
 * sends every click to onClick. Tapping the place field or the search icon opens the map activity
 * for a result. Tapping start checks the phone-state permission, either directly or through the
 * PermissionManager callbacks, before snapshotting the background and opening the diagnosis
 * dialog. onShow and onHide record visibility in isShow, which onResume reads, and EventBus
 * registration runs from onViewCreated to onDestroyView.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.cloudtwopizza.storm.foundation.entity.EventBusEvent;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.cloudtwopizza.storm.foundation.utils.PermissionCallBack;
import com.huawei.cloudtwopizza.storm.foundation.utils.PermissionManager;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.fragment.BaseFragment;
import com.huawei.genexcloud.speedtest.lib.university.UniverseSurfaceView;
import com.huawei.genexcloud.speedtest.ui.BaiduMapActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.genexcloud.speedtest.util.NetNameUtil;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.huawei.genexcloud.speedtest.util.UIUtil;
import com.huawei.genexcloud.speedtest.view.DiagnosisDialogNew;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.util.NetUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PermissionCallBack so the PermissionManager created in onClick or
 * onRequestPermissionsResult can report back through onPermissionsGranted, onPermissionsDenied and
 * onPermissionsAlwaysDenied.
 */
public class SpeedDiagnoseFragment extends BaseFragment implements PermissionCallBack {

    private static final String TAG = "SpeedDiagnoseFragment";

    private UniverseSurfaceView glSurfaceView;

    private DiagnosisDialogNew diagnoseDialog;

    private TextView diagnoseEdt;

    private TextView diagnoseNet;

    private ImageView diagnoseSearch;

    private TextView diagnoseSceneTv1;

    private TextView diagnoseSceneTv2;

    private TextView diagnoseSceneTv3;

    private TextView diagnoseSceneTv4;

    /**
     * Its background is painted black just before the snapshot in startSpeedDiagnose.
     */
    LinearLayout mDiagnoseInfo;

    private View diagnoseSceneView1;

    private View diagnoseSceneView2;

    private View diagnoseSceneView3;

    private View diagnoseSceneView4;

    private LinearLayout diagnoseStart;

    /**
     * The layout captured into bitmap and handed to the dialog as its backdrop.
     */
    private LinearLayout mAnimationEffect;

    private Context mContext;

    private PermissionManager mPermissionManager;

    /**
     * Seeded from SdkCacheData in initView and replaced when the map activity returns coordinates.
     */
    private double lat;

    private double lng;

    /**
     * Kept in 0..3 by the onClick branches and initView, then passed to the dialog as the chosen
     * scene.
     */
    private int mSelectedPosition;

    /**
     * Set true in onShow and false in onHide; onResume reads it to choose the surface visibility.
     */
    private boolean isShow = false;

    /**
     * Stays null until the map activity returns a place; once set, setDiagnoseName stops
     * overwriting the field.
     */
    private String returnAddress;

    private ImageView btnStartImg;

    private ImageView btnStartLeftImg;

    /**
     * Null when no pulse is running; holding the animators lets cancelButtonAnimators stop the
     * infinite repeats.
     */
    private ObjectAnimator[] buttonAnimators;

    private Bitmap bitmap;

    /**
     * Regular face for the unselected scene labels; zFont is the bold face for the selected one.
     */
    private Typeface xFont;

    private Typeface zFont;

    /**
     * Request code for the READ_PHONE_STATE request; the grant and deny callbacks act only when it
     * matches.
     */
    private static final int CODE_PHONE = 4;

    /**
     * Matched in onActivityResult to recognise the map activity's reply.
     */
    private static final int SEARCH_REQUEST_CODE = 100;

    private ServerBean mServerBean;

    private String[] haPositions = new String[]{"indoor",
            "outdoor",
            "vehicle",
            "malls"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_diagnose;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    /**
     * Highlights one tab: its label gets the bold face and its indicator becomes VISIBLE, while
     * the other three get the regular face and INVISIBLE, which keeps their space in the row. For
     * example, position 2 makes diagnoseSceneTv3 bold and shows only diagnoseSceneView3. A value
     * outside 0..3 changes mSelectedPosition but none of the views.
     */
    private void chooseScene(int position) {
        this.mSelectedPosition = position;
        if (position == 0) {
            diagnoseSceneTv1.setTypeface(zFont);
            diagnoseSceneTv2.setTypeface(xFont);
            diagnoseSceneTv3.setTypeface(xFont);
            diagnoseSceneTv4.setTypeface(xFont);
            diagnoseSceneView1.setVisibility(View.VISIBLE);
            diagnoseSceneView2.setVisibility(View.INVISIBLE);
            diagnoseSceneView3.setVisibility(View.INVISIBLE);
            diagnoseSceneView4.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            diagnoseSceneTv2.setTypeface(zFont);
            diagnoseSceneTv1.setTypeface(xFont);
            diagnoseSceneTv3.setTypeface(xFont);
            diagnoseSceneTv4.setTypeface(xFont);
            diagnoseSceneView1.setVisibility(View.INVISIBLE);
            diagnoseSceneView2.setVisibility(View.VISIBLE);
            diagnoseSceneView3.setVisibility(View.INVISIBLE);
            diagnoseSceneView4.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            diagnoseSceneTv3.setTypeface(zFont);
            diagnoseSceneTv2.setTypeface(xFont);
            diagnoseSceneTv1.setTypeface(xFont);
            diagnoseSceneTv4.setTypeface(xFont);
            diagnoseSceneView1.setVisibility(View.INVISIBLE);
            diagnoseSceneView2.setVisibility(View.INVISIBLE);
            diagnoseSceneView3.setVisibility(View.VISIBLE);
            diagnoseSceneView4.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            diagnoseSceneTv4.setTypeface(zFont);
            diagnoseSceneTv2.setTypeface(xFont);
            diagnoseSceneTv3.setTypeface(xFont);
            diagnoseSceneTv1.setTypeface(xFont);
            diagnoseSceneView1.setVisibility(View.INVISIBLE);
            diagnoseSceneView2.setVisibility(View.INVISIBLE);
            diagnoseSceneView3.setVisibility(View.INVISIBLE);
            diagnoseSceneView4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each animator runs 1500 ms each way and repeats forever in reverse, so one full pulse takes
     * 3000 ms. Each call cancels the previous set and starts a new set on the same view properties.
     */
    private void initButton() {
        LogManager.getInstance().i(TAG, "initButton()");
        // onShow calls this each time the page appears, so the old set is stopped first to keep
        // infinite animators from piling up on the same properties.
        cancelButtonAnimators();
        ObjectAnimator animatorShow = ObjectAnimator.ofFloat(btnStartImg, "alpha", 0f, 1f);
        animatorShow.setDuration(1500);
        animatorShow.setRepeatCount(ValueAnimator.INFINITE);
        animatorShow.setRepeatMode(ValueAnimator.REVERSE);
        animatorShow.start();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(btnStartLeftImg, "scaleX", 1.0f, 1.3f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.start();

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(btnStartLeftImg, "scaleY", 1.0f, 1.3f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.start();
        // Stored so the next initButton call or onDestroyView can cancel all three together.
        buttonAnimators = new ObjectAnimator[]{animatorShow, scaleX, scaleY};
    }

    /**
     * After the first call the array is null, so later calls do nothing until initButton builds a
     * new set.
     */
    private void cancelButtonAnimators() {
        if (buttonAnimators != null) {
            for (ObjectAnimator animator : buttonAnimators) {
                animator.cancel();
            }
            buttonAnimators = null;
        }
    }

    /**
     * Turns the info layout black, then snapshots the background layout at full screen size for
     * the dialog.
     */
    private void startSpeedDiagnose() {
        mDiagnoseInfo.setBackgroundColor(Color.parseColor("#000000"));
        bitmap = BitmapUtil.viewShot(mAnimationEffect, 0, 0, FoundEnvironment.getmScreenWidth(), FoundEnvironment.getmScreenHeight());
        // Today's diagnosis dialog finds the place itself and takes no test server.
        diagnoseDialog = new DiagnosisDialogNew(mContext, mSelectedPosition, bitmap, null);
        diagnoseDialog.setDismissCallBack(new DiagnoseDismissCallBack(this));
        diagnoseDialog.show();
    }

    @Override
    public void initView() {
        // The hosting activity is used as the dialog's context in startSpeedDiagnose.
        this.mContext = this.getActivity();

        this.glSurfaceView = (UniverseSurfaceView) findViewById(R.id.glSurfaceView);

        this.glSurfaceView = (UniverseSurfaceView) findViewById(R.id.glSurfaceView);
        this.glSurfaceView.setInitConfig(0f, 0f, 2f);
        this.glSurfaceView.setStarConfig(0.005f, 70, 0.2f);
        this.glSurfaceView.earthRotateSpeed(0.2f);
        this.glSurfaceView.canvasBackgroundColor(0f, 0f, 0f, 1f);

        // Typeface.create looks fonts up by family name and falls back to the default family if
        // the name is not installed.
        this.xFont = Typeface.create("HwChinese-regular", Typeface.NORMAL);
        this.zFont = Typeface.create("HwChinese-bold", Typeface.NORMAL);

        this.diagnoseNet = (TextView) findViewById(R.id.fragment_diagnose_net);
        this.diagnoseEdt = (TextView) findViewById(R.id.fragment_diagnose_edt);
        this.diagnoseSearch = (ImageView) findViewById(R.id.fragment_diagnose_search);
        // The row containers stay local because only their click listeners are needed; onClick
        // tells them apart by view id.
        LinearLayout diagnoseSceneLin1 = (LinearLayout) findViewById(R.id.fragment_diagnose_choose_scene1_lin);
        this.diagnoseSceneView1 = findViewById(R.id.fragment_diagnose_choose_scene1_view);
        this.diagnoseSceneTv1 = (TextView) findViewById(R.id.fragment_diagnose_choose_scene1_tv);
        LinearLayout diagnoseSceneLin2 = (LinearLayout) findViewById(R.id.fragment_diagnose_choose_scene2_lin);
        diagnoseSceneTv2 = (TextView) findViewById(R.id.fragment_diagnose_choose_scene2_tv);
        this.diagnoseSceneView2 = findViewById(R.id.fragment_diagnose_choose_scene2_view);
        LinearLayout diagnoseSceneLin3 = (LinearLayout) findViewById(R.id.fragment_diagnose_choose_scene3_lin);
        diagnoseSceneTv3 = (TextView) findViewById(R.id.fragment_diagnose_choose_scene3_tv);
        this.diagnoseSceneView3 = findViewById(R.id.fragment_diagnose_choose_scene3_view);
        LinearLayout diagnoseSceneLin4 = (LinearLayout) findViewById(R.id.fragment_diagnose_choose_scene4_lin);
        diagnoseSceneTv4 = (TextView) findViewById(R.id.fragment_diagnose_choose_scene4_tv);
        this.diagnoseSceneView4 = findViewById(R.id.fragment_diagnose_choose_scene4_view);
        this.diagnoseStart = (LinearLayout) findViewById(R.id.fragment_diagnose_start);
        this.mAnimationEffect = (LinearLayout) findViewById(R.id.layout_background);
        this.mDiagnoseInfo = (LinearLayout) findViewById(R.id.layout_dignose_info);
        this.btnStartImg = (ImageView) findViewById(R.id.diagnose_start_img);
        this.btnStartLeftImg = (ImageView) findViewById(R.id.diagnose_start_btn_left_img);

        // Selecting scene 0 up front means one tab is highlighted and mSelectedPosition is valid
        // before the first tap.
        chooseScene(0);

        this.diagnoseEdt.setOnClickListener(getOnClickListener());
        this.diagnoseSearch.setOnClickListener(getOnClickListener());
        // A layout without one of the rows simply leaves that scene without a click handler.
        if (diagnoseSceneLin1 != null) {
            diagnoseSceneLin1.setOnClickListener(getOnClickListener());
        }
        if (diagnoseSceneLin2 != null) {
            diagnoseSceneLin2.setOnClickListener(getOnClickListener());
        }
        if (diagnoseSceneLin3 != null) {
            diagnoseSceneLin3.setOnClickListener(getOnClickListener());
        }
        if (diagnoseSceneLin4 != null) {
            diagnoseSceneLin4.setOnClickListener(getOnClickListener());
        }

        this.diagnoseStart.setOnClickListener(getOnClickListener());
        setWifiName();
        // Initial coordinates come from the SDK cache until a map result overrides them.
        this.lat = SdkCacheData.getInstance().getLat();
        this.lng = SdkCacheData.getInstance().getLng();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogManager.getInstance().i(TAG, "return requestCode=" + requestCode);
        // All three must hold; a cancelled map screen or a different request code leaves the place
        // and coordinates untouched.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            this.returnAddress = safeIntent.getStringExtra("address");
            // Each default is the current value, so a missing extra keeps the previous coordinate.
            this.lat = intent.getDoubleExtra("addressLat", this.lat);
            this.lng = intent.getDoubleExtra("addressLng", this.lng);
            this.diagnoseEdt.setText(this.returnAddress);
            // The province is the text before the first dash: "A-B-C" gives "A", and a string
            // without a dash is used whole.
            String[] split = this.returnAddress.split("-");
            SdkCacheData.getInstance().setProvince(split[0]);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_diagnose_edt:
            case R.id.fragment_diagnose_search:
                // Both the place text and the search icon open the map, seeded with the text
                // currently shown.
                Intent intent = new Intent(getActivity(), BaiduMapActivity.class);
                intent.putExtra("address", diagnoseEdt.getText().toString());
                startActivityForResult(intent, SEARCH_REQUEST_CODE);
                break;
            case R.id.fragment_diagnose_choose_scene1_lin:
                chooseScene(0);
                break;
            case R.id.fragment_diagnose_choose_scene2_lin:
                chooseScene(1);
                break;
            case R.id.fragment_diagnose_choose_scene3_lin:
                chooseScene(2);
                break;
            case R.id.fragment_diagnose_choose_scene4_lin:
                chooseScene(3);
                break;
            case R.id.fragment_diagnose_start:
                // With the permission already held the dialog opens at once; otherwise
                // onPermissionsGranted opens it later.
                if (PermissionUtil.isHasPermission(this.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                    startSpeedDiagnose();
                } else {
                    // A fresh manager per request; onRequestPermissionsResult builds one lazily if
                    // this field is null when the result arrives.
                    this.mPermissionManager = new PermissionManager(this);
                    this.mPermissionManager.requestPermission(this, CODE_PHONE, Manifest.permission.READ_PHONE_STATE);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog only while it is still showing, so it does not outlive the
        // fragment.
        DiagnosisDialogNew diagnosisDialogNew = this.diagnoseDialog;
        if (diagnosisDialogNew != null && diagnosisDialogNew.isShowing()) {
            this.diagnoseDialog.dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so registration follows each view's
        // lifetime rather than the fragment's.
        EventBus.getDefault().unregister(this);
        // The animators repeat forever and target this view's images, so they are stopped along
        // with the view.
        cancelButtonAnimators();
        // The surface view is only destroyed if initView ever bound it.
        UniverseSurfaceView gLSurfaceView = this.glSurfaceView;
        if (gLSurfaceView != null) {
            gLSurfaceView.onDestroy();
        }
        // Stops any SDK ping, download and upload tests when the view goes away.
        SpeedSdkManager.createInstance().stopSpeedTestPing();
        SpeedSdkManager.createInstance().stopSpeedTestDownLoad();
        SpeedSdkManager.createInstance().stopSpeedTestUpload();
    }

    /**
     * Runs on the main thread; only type 9 events are kept, with their data cast to a ServerBean,
     * and all other types are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBusEvent) {
        LogManager.getInstance().d(TAG, "event.getType()=" + eventBusEvent.getType());
        if (eventBusEvent.getType() == 9) {
            mServerBean = (ServerBean) eventBusEvent.getData();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        LogManager.getInstance().i(TAG, "onHide()");
        this.isShow = false;
        // Uses INVISIBLE here, while onResume uses GONE when isShow is false.
        UniverseSurfaceView universeSurfaceView = this.glSurfaceView;
        if (universeSurfaceView != null) {
            universeSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the surface view so it follows the fragment's lifecycle.
        UniverseSurfaceView universeSurfaceView = this.glSurfaceView;
        if (universeSurfaceView != null) {
            universeSurfaceView.onPause();
        }
    }

    @Override
    public void onPermissionsAlwaysDenied(int requestCode, List<String> list, boolean canceled) {
        LogManager.getInstance().i(TAG, "isByUser: " + canceled);
        if (!canceled) {
            FragmentActivity activity = getActivity();
            for (String str : list) {
                if (Manifest.permission.READ_PHONE_STATE.equals(str) && activity != null) {
                    UIUtil.showPermissionDialog(this.getContext(), 1, true);
                    return;
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        LogManager.getInstance().i(TAG, "onPermissionsDenied");
        if (requestCode == CODE_PHONE) {
            // Only the phone-state request code raises the toast; denials for other codes are
            // logged and ignored.
            ToastUtil.toastCenterMessage(getContext(), getString(R.string.phone_permission), 0);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        LogManager.getInstance().i(TAG, "onPermissionsGranted");
        // Resumes the start flow that onClick deferred while the permission was missing.
        if (requestCode == CODE_PHONE) {
            startSpeedDiagnose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ensures a manager exists even if the result arrives without one having been created in
        // onClick.
        if (this.mPermissionManager == null) {
            this.mPermissionManager = new PermissionManager(this);
        }
        this.mPermissionManager.onRequestPermissionsResult(requestCode, getActivity(), permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.getInstance().i(TAG, "onResume() isShow=" + isShow);
        // The surface is visible only if onShow ran after the last onHide; it is resumed in either
        // case.
        if (isShow) {
            this.glSurfaceView.setVisibility(View.VISIBLE);
        } else {
            this.glSurfaceView.setVisibility(View.GONE);
        }
        this.glSurfaceView.onResume();
    }

    @Override
    protected void onShow() {
        super.onShow();
        LogManager.getInstance().i(TAG, "onShow()");
        this.isShow = true;

        // The pulse starts only after initView has bound the button image.
        if (btnStartImg != null) {
            initButton();
        }

        if (diagnoseEdt != null) {
            // Unlike setDiagnoseName, this refreshes the field from the cache on every show,
            // whether or not a map result was set.
            this.diagnoseEdt.setText(SdkCacheData.getInstance().getAddress());
        }

        if (this.glSurfaceView != null) {
            this.glSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LogManager.getInstance().i(TAG, "EventBus.getDefault().register");
        // Subscribes so onEvent can receive events while this view exists.
        EventBus.getDefault().register(this);
    }

    public void setDiagnoseName() {
        // Fills the field from the cache only while the user has not picked a place on the map.
        if (diagnoseEdt != null && this.returnAddress == null) {
            LogManager.getInstance().i(TAG, "setDiagnoseName");
            this.diagnoseEdt.setText(SdkCacheData.getInstance().getAddress());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; visibility is handled by onShow and onHide.
        LogManager.getInstance().i(TAG, "isVisibleToUser");
    }

    public void setWifiName() {
        if (diagnoseNet != null) {
            // A type of -1 shows the no-network string; any other type shows the name NetNameUtil
            // reports.
            int networkType = NetUtil.getNetworkType();
            if (networkType == -1) {
                diagnoseNet.setText(getResources().getString(R.string.speedtest_no_net));
            } else {
                LogManager.getInstance().d(TAG, "NetNameUtil.getWifiName()=" + NetNameUtil.getWifiName());
                diagnoseNet.setText(NetNameUtil.getWifiName());
            }
        }
    }

}
