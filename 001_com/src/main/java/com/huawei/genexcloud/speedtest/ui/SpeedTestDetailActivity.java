/*
 * Shows one stored speed-test result that arrives as a parcelable under the intent extra
 * "testData". initView binds the views and routes clicks to onClick, and initData then fills the
 * time, network, server name, trace id, speed chart and ping view from that bean, so initView has
 * to run first. onResume and onPause bracket a screenshot listener and report page exposure with
 * interval codes 1 and 2. The location icon and the server-name row each open a dialog, and the
 * dialog handles are kept in fields so onDestroy can dismiss any that are still showing.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.dialog.LittleTipDialog;
import com.huawei.hms.petalspeed.speedtest.widget.PingView;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedResultView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 测速详情页
 *
 */

public class SpeedTestDetailActivity extends APPBaseActivity {

    /**
     * Test-time strings longer than 13 characters are shown as they are; strings of 13 or fewer
     * are read as epoch milliseconds, the usual length of a current millisecond timestamp.
     */
    private static final long CURRENT_TIMESTAMP_LENGTH = 13;

    private static final String TAG = "SpeedTestDetailActivity";

    private SpeedTestResultBean mSpeedTestResultBean;

    private LinearLayout mLinServerName;

    private TextView mTitleViewTime;

    private TextView mTraceId;

    private TextView mNetwork;

    private TextView mServerName;

    private ImageView mFindLocation;

    private PingView pingView;

    private SpeedResultView speedResultView;

    private ImageView mImQiu;

    private Dialog dialog;

    private LittleTipDialog tipDialog;

    private SpeedTestScreenShotListenManager manager;

    /**
     * 页面埋点上报 （0301--speed_result_page）
     *
     * @param timeInterval : onResume 时为 1，onPause 时为 2
     */

    private void exposureOnEvent(int timeInterval) {
        // LinkedHashMap keeps the four keys in insertion order for the report.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0301");
        linkedHashMap.put("pagename", "speed_result_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("speed_result_page", linkedHashMap, timeInterval);
    }

    private void locationHiAnalytics(String address) {
        // A null or empty address is sent as an empty string, so the speedAddress key is always
        // present.
        Map<String, String> map = new HashMap<>(0);
        if (TextUtils.isEmpty(address)) {
            map.put("speedAddress", "");
        } else {
            map.put("speedAddress", address);
        }
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON2,
                map);
    }

    /**
     * Logs the network and the download and upload lists, each only when present; with no bean it
     * logs nothing.
     */
    private void printResult() {
        if (mSpeedTestResultBean != null) {
            LogManager.i(TAG, "[printResult]netWork:" + mSpeedTestResultBean.getNetWork());
            if (mSpeedTestResultBean.getListDown() != null) {
                LogManager.i(TAG, "[printResult]listDown:" + mSpeedTestResultBean.getListDown().toString());
            }

            if (mSpeedTestResultBean.getListUpload() != null) {
                LogManager.i(TAG, "[printResult]listUpload:" + mSpeedTestResultBean.getListUpload().toString());
            }
        }

    }

    //点击上报埋点
    private void shareHiAnalytics() {
        Map<String, String> map = new HashMap<>(0);
        // Reads the bean without a check, so it may only run after initData has loaded one.
        map.put("forecastId", mSpeedTestResultBean.getForecastId());
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_SHARE_BUTTON2, map);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        Intent intent = new SafeIntent(getIntent());

        // Without this extra the bean stays null and initData returns at once, leaving every view
        // as the layout defines it.
        if (intent.hasExtra("testData")) {
            mSpeedTestResultBean = intent.getParcelableExtra("testData");
        }

        if (mSpeedTestResultBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(mSpeedTestResultBean.getTestTime())) {
            // Worked case: a 13-digit millisecond string is not longer than 13, so it is parsed by
            // stringToLong (falling back to 0 on bad input) and formatted by TimeUtil; a longer
            // string is taken to be already formatted and shown directly.
            if (mSpeedTestResultBean.getTestTime().length() > CURRENT_TIMESTAMP_LENGTH) {
                mTitleViewTime.setText(mSpeedTestResultBean.getTestTime());
            } else {
                String testDate = TimeUtil.longToDateNoSpace(StringUtil.stringToLong(mSpeedTestResultBean.getTestTime(),
                        0L));
                // If formatting yields nothing, the time view keeps its existing text.
                if (!TextUtils.isEmpty(testDate)) {
                    mTitleViewTime.setText(testDate);
                }
            }
        }
        mNetwork.setText(mSpeedTestResultBean.getNetWork() == null ? "" : mSpeedTestResultBean.getNetWork());
        // Hiding the row also removes the only click target for the tip dialog.
        if (TextUtils.isEmpty(mSpeedTestResultBean.getServerName())) {
            mLinServerName.setVisibility(View.GONE);
        } else {
            mLinServerName.setVisibility(View.VISIBLE);
            mServerName.setText(mSpeedTestResultBean.getServerName());
        }

        String traceId = mSpeedTestResultBean.getTraceId();

        mTraceId.setText(traceId);

        printResult();

        // Wi-Fi is detected by whether the network label contains the localized china_wifi string;
        // a null label counts as not Wi-Fi.
        boolean isNetWifi = mSpeedTestResultBean.getNetWork() != null
                && mSpeedTestResultBean.getNetWork().contains(getString(R.string.china_wifi));

        speedResultView.setData(mSpeedTestResultBean.getListDown(),
                mSpeedTestResultBean.getListUpload(),
                mSpeedTestResultBean.getSpeedResult(),
                mSpeedTestResultBean.getRank(), isNetWifi);
        speedResultView.setTime(0);
        pingView.setPingResult(mSpeedTestResultBean.getSpeedResult().getPingResult());
    }

    @Override
    public void initView() {
        mLinServerName = findViewById(R.id.ll_server_name);
        // The activity itself is the listener, so the row's clicks arrive in onClick under
        // R.id.ll_server_name.
        mLinServerName.setOnClickListener(this);

        mTitleViewTime = findViewById(R.id.testDetail_time);
        mTraceId = findViewById(R.id.testDetail_traceId);
        mNetwork = findViewById(R.id.testDetail_network);
        mServerName = findViewById(R.id.testDetail_server_name);
        mFindLocation = findViewById(R.id.testDetail_find_location);
        findViewById(R.id.iv_back).setOnClickListener(this);
        speedResultView = findViewById(R.id.speedResultView);
        pingView = findViewById(R.id.pingView);
        mFindLocation.setOnClickListener(this);
        mImQiu = findViewById(R.id.im_bottom);
        LogManager.i(TAG, "initView()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.testDetail_find_location:
                // The location click is reported before the dialog, and the isFinishing check
                // keeps a dialog from being attached to an activity that is closing.
                locationHiAnalytics(mSpeedTestResultBean.getAddress());
                if (!isFinishing()) {
                    showLocationDialog();
                }
                break;
            case R.id.ll_server_name:
                if (!isFinishing()) {
                    showTipDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed so their windows do not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager is null if no resume has happened yet, hence the check.
        if (manager != null) {
            manager.stopListener();
        }
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener manager is created on every resume and replaces the previous one, which
        // onPause has already stopped.
        manager = SpeedTestScreenShotListenManager.newInstance(this);
        manager.startListener(this);
        exposureOnEvent(1);
    }

    private void showLocationDialog() {
        // Falls back to a fixed tip string when the result has no recorded address.
        String message = TextUtils.isEmpty(mSpeedTestResultBean.getAddress()) ? getResources().getString(R.string.no_location_message_tip) : mSpeedTestResultBean.getAddress();
        dialog = new CommonConfirmDialog.Builder(SpeedTestDetailActivity.this)
                .setTitle(getString(R.string.speed_test_location))
                .setText(message)
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn2Click() {
                        // The confirm button reports the popup exposure with interval code 2.
                        exposurePopOnEvent(2);
                    }

                    @Override
                    public void onBtn1Click() {

                    }
                })
                .build().show();
        // The cancel listener is attached after show() and covers back-key dismissal, reporting
        // the same code 2 as confirm.
        dialog.setOnCancelListener(dialogInterface -> {
            exposurePopOnEvent(2);
        });
    }

    private void showTipDialog() {
        HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_TIPS_BUTTON);
        tipDialog = new LittleTipDialog(SpeedTestDetailActivity.this);
        // The tip dialog cannot be closed by tapping outside it.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_test_detail;
    }

    // 页面埋点 speed_measuring_position_pop
    public void exposurePopOnEvent(int timeInterval) {
        // Same shape as exposureOnEvent but with page id 0207 for the location popup instead of
        // 0301.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0207");
        linkedHashMap.put("pagename", "speed_measuring_position_pop");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("speed_measuring_position_pop", linkedHashMap, timeInterval);
    }

}
