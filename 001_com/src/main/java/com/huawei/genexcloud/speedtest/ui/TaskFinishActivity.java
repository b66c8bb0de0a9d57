/*
 * Shows the result screen after a speed-test task finishes and lets the user claim its reward.
 * initView looks up the views and registers for events, then initData reads speeds, byte counts,
 * the chosen task and the monthly finished count from the launching intent and writes them into
 * those views, so initView has to run first. The claim button sends an asynchronous request that
 * disables the button until either callback re-enables it, and success opens a reward dialog. The
 * back, explore and title-bar left paths all close the page and post an event of type 8, while
 * receiving an event of type 3 closes it too.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.invite.response.ClaimResponse;
import com.huawei.genexcloud.speedtest.share.ShareActivity;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.view.SpeedRewardDialog;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * SpeedTestTask finish page.
 */

public class TaskFinishActivity extends APPBaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the warnings that initData writes when a bonus label cannot be built.
     */
    private static final String TAG = "TaskFinishActivity";

    private PageTitleView mTaskBack;
    private TextView tvExplore;
    private TextView mTvGetReward;
    private ImageView ivType;
    private TextView tvTypeLabel;
    private ImageView ivMedalIcon;
    private TextView textViewDownLoad;
    private TextView textViewUpLoad;
    private TextView textViewTotalUseByte;
    private TextView tvTaskFinishCount;
    private TextView mTvUploadUnit;
    private TextView mTvDownloadUnit;
    /**
     * Result bean read from the "data" extra and only forwarded unchanged to the share page.
     */
    private SpeedTestResultBean mSpeedTestResultBean;
    private double downLoadSpeed;
    /**
     * Byte counts stay 0 when their extras are absent, so the traffic total counts only what the
     * intent supplied.
     */
    private long downLoadAllByte;
    private double upLoadSpeed;
    private long upLoadAllByte;
    /**
     * Defaults to 0 without its extra; it is also forwarded to the share page.
     */
    private int taskedCountCurMonth;
    /**
     * The click handlers, both analytics methods, reward and showRewardDialog read this bean
     * directly, so they expect the launching intent to carry it.
     */
    private TaskListData.ListItemBean selectedTaskBean;
    /**
     * Cleared in onDestroy so a claim callback that lands after the page is gone skips the reward
     * dialog.
     */
    private Context context;

    /**
     *
     * onEvent.
     *
     * @param event EventBusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        // Runs on the main thread; the subscription exists between the register call in initView
        // and the unregister call in onDestroy.
        if (event.getType() == 3) {
            this.finish();
        }
    }

    /**
     * Builds the fixed page identification in insertion order and reports it with the given type,
     * which is 1 from onResume and 2 from onPause.
     */
    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0215");
        linkedHashMap.put("pagename", "finish_task_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("finish_task_page"
                , linkedHashMap, type);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_task;

    }

    @Override
    protected void initData() {
        context = this;
        // Each extra is read only when present, so a missing one leaves its field and view at
        // their defaults.
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.hasExtra("data")) {
            mSpeedTestResultBean = intent.getParcelableExtra("data");
        }

        // The unit is read once and used for both speeds, matching the unit labels filled in
        // initView.
        String unit = CacheData.getInstance().getChooseUnit();
        if (intent.hasExtra("downLoadSpeed")) {
            downLoadSpeed = intent.getDoubleExtra("downLoadSpeed", 0);
            // The raw speed is converted to the selected unit before display.
            double downloadSpeedUnit = BytesUtil.getCurrentFormatSpeed(downLoadSpeed, unit);
            float size = textViewDownLoad.getTextSize();
            // The cast binds before the division, so a 45.5 px text size becomes 45 and then 22.
            UIUtil.setSpeedText(textViewDownLoad, downloadSpeedUnit + "", (int) size / 2);
        }
        if (intent.hasExtra("downLoadAllByte")) {
            downLoadAllByte = intent.getLongExtra("downLoadAllByte", 0);
        }

        if (intent.hasExtra("upLoadSpeed")) {
            upLoadSpeed = intent.getDoubleExtra("upLoadSpeed", 0);
            double uploadSpeedUnit = BytesUtil.getCurrentFormatSpeed(upLoadSpeed, unit);
            float size = textViewUpLoad.getTextSize();
            UIUtil.setSpeedText(textViewUpLoad, uploadSpeedUnit + "", (int) size / 2);
        }
        if (intent.hasExtra("upLoadAllByte")) {
            upLoadAllByte = intent.getLongExtra("upLoadAllByte", 0);
        }
        // Download and upload bytes are summed before BytesUtil.getTotal, and "MB" is appended to
        // the result before it is formatted into the traffic string.
        textViewTotalUseByte.setText(String.format(Locale.ENGLISH, getString(R.string.task_data_flow), BytesUtil
                .getTotal(downLoadAllByte + upLoadAllByte) + "MB"));

        if (intent.hasExtra("selectedTaskBean")) {
            selectedTaskBean = intent.getParcelableExtra("selectedTaskBean");
            if (null != selectedTaskBean) {
                // For bonus type 1, a decimal credit such as "2.5" is joined to the score string
                // because a plural needs an integer count, while a whole credit such as "10" uses
                // the score plural with count 10. A parse or resource failure is only logged and
                // leaves the label as it was.
                if (selectedTaskBean.getBonusType() == 1) {
                    ivType.setImageResource(R.drawable.ic_icon_integral_big);
                    //设置不同语言下的显示
                    if (selectedTaskBean.getBonusCredit().contains(".")) {
                        tvTypeLabel.setText(selectedTaskBean.getBonusCredit() + getString(R.string.score));
                    } else {
                        try {
                            tvTypeLabel.setText(getResources()
                                    .getQuantityString(R.plurals.score, Integer.parseInt(selectedTaskBean
                                                    .getBonusCredit()),
                                            Integer.parseInt(selectedTaskBean.getBonusCredit())));
                        } catch (Resources.NotFoundException e) {
                            LogManager.w(TAG, "NotFoundException: " + e.getMessage());
                        } catch (NumberFormatException e) {
                            LogManager.w(TAG, "NumberFormatException: " + e.getMessage());
                        }
                    }

                } else {
                    // For other bonus types, a decimal credit picks the plural form from its
                    // integer part and formats the float value, so "1.5" selects the form for 1
                    // and shows 1.5. A whole credit uses the same integer for both.
                    ivType.setImageResource(R.drawable.icon_huabi_task);
                    //设置不同语言下的显示
                    try {
                        if (selectedTaskBean.getBonusCredit().contains(".")) {
                            tvTypeLabel.setText(getResources()
                                    .getQuantityString(R.plurals.huabi_single_add, Double.valueOf(selectedTaskBean
                                            .getBonusCredit()).intValue()
                                            , Float.parseFloat(selectedTaskBean.getBonusCredit())));
                        } else {
                            tvTypeLabel.setText(getResources()
                                    .getQuantityString(R.plurals.add_hcoin, Integer.parseInt(selectedTaskBean
                                                    .getBonusCredit()),
                                            Integer.parseInt(selectedTaskBean.getBonusCredit())));
                        }
                    } catch (Resources.NotFoundException e) {
                        LogManager.w(TAG, "NotFoundException");
                    } catch (NumberFormatException e) {
                        LogManager.w(TAG, "NumberFormatException:");
                    }
                }

                // The task's network type is mapped through NetEnum to a name and compared with
                // the WIFI, G2, G3, G4 and G5 codes in turn to pick the medal image, and any
                // unmatched name falls back to the wifi image.
                if (NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                        .equals(NetEnum.WIFI.getCode())) {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.reward_wifi).into(ivMedalIcon);
                } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                        .equals(NetEnum.G2.getCode())) {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.reward_two).into(ivMedalIcon);
                } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                        .equals(NetEnum.G3.getCode())) {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.reward_three).into(ivMedalIcon);
                } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                        .equals(NetEnum.G4.getCode())) {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.reward_four).into(ivMedalIcon);
                } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                        .equals(NetEnum.G5.getCode())) {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.reward_five).into(ivMedalIcon);
                } else {
                    com.bumptech.glide.Glide.with(this).load(R.drawable.reward_wifi).into(ivMedalIcon);
                }
            }
        }

        // The plural form is chosen by the same count that is formatted into the text.
        if (intent.hasExtra("taskedCountCurMonth")) {
            taskedCountCurMonth = intent.getIntExtra("taskedCountCurMonth", 0);
            String text = getResources().getQuantityString(R.plurals.finish_task_count,
                    taskedCountCurMonth, taskedCountCurMonth);
            tvTaskFinishCount.setText(text);
        }
    }

    @Override
    public void initView() {
        mTaskBack = findViewById(R.id.task_finish_back);
        // The left button closes the page and posts event 8. The right button logs the share event
        // and opens ShareActivity with the same result, task and count, plus isTask true and from
        // 2.
        mTaskBack.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
                org.greenrobot.eventbus.EventBus.getDefault().post
                        (new EventBusEvent(8));
            }

            @Override
            public void rightBtnClick() {
                shareHiAnalytics();
                Intent intent = new Intent(TaskFinishActivity.this, ShareActivity.class);
                intent.putExtra("data", mSpeedTestResultBean);
                intent.putExtra("selectedTaskBean", selectedTaskBean);
                intent.putExtra("taskedCountCurMonth", taskedCountCurMonth);
                intent.putExtra("isTask", true);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });
        tvExplore = findViewById(R.id.tv_explore);
        tvExplore.setOnClickListener(this);

        mTvGetReward = findViewById(R.id.tv_get_reward);
        mTvGetReward.setOnClickListener(this);

        textViewDownLoad = findViewById(R.id.tv_downspeed);
        textViewUpLoad = findViewById(R.id.tv_uploadspeed);
        textViewTotalUseByte = findViewById(R.id.tv_use_data);

        ivType = findViewById(R.id.iv_type);
        tvTypeLabel = findViewById(R.id.tv_type_label);
        ivMedalIcon = findViewById(R.id.iv_medal_icon);
        tvTaskFinishCount = findViewById(R.id.tv_task_finished_count);
        mTvDownloadUnit = findViewById(R.id.tv_downLoad_unit);
        mTvUploadUnit = findViewById(R.id.tv_upload_unit);
        // Both unit labels show the unit that initData later uses to convert the speeds.
        mTvUploadUnit.setText(String.format(Locale.ENGLISH, getString(R.string.speed_unload),
                CacheData.getInstance().getChooseUnit()));
        mTvDownloadUnit.setText(String.format(Locale.ENGLISH, getString(R.string.speed_download),
                CacheData.getInstance().getChooseUnit()));
        // Paired with the unregister call in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports the task's bonus credit, then closes the page and posts event 8, the same as
            // the back paths.
            case R.id.tv_explore:
                //上报打点
                goExploreEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_GO_EXPLORE_BUTTON);
                finish();
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(8));
                break;
            case R.id.tv_get_reward:
                //埋点
                rewardHiAnalytics();
                // Without a network, only a toast is shown and no request is sent, so the button
                // stays enabled.
                if (NetUtil.isNoNetwork()) {
                    ToastUtil.toastCenterMessage(getString(R.string.network_not_connected_hint));
                } else {
                    reward();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a pending claim callback finds no context and shows no dialog.
        context = null;
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void goExploreEvent(HiAnalyticsEventConstant constant) {
        Map<String, String> map = new HashMap<>(0);
        map.put("coin", selectedTaskBean.getBonusCredit());
        HiAnalyticsManager.getInstance().speedEvent(constant, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Code 4 is KeyEvent.KEYCODE_BACK; the page closes and posts event 8, and the key still
        // goes on to the superclass handler.
        if (keyCode == 4) {
            this.finish();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(8));
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reward() {
        // Disabled so repeated taps cannot send duplicate claims while a request is pending. Both
        // callbacks re-enable it on the main executor before touching any views.
        mTvGetReward.setEnabled(false);
        HttpClientManager.getInstance().httpAsyn(
                new PetalRequest.Builder()
                        .url(GrsManager.getInstance().synGetGrsSpeedTestUrl()+"/task/v1/rewards/claim")
                        .body("recordId", Long.valueOf(selectedTaskBean.getId()))
                        .tokenType("AccountTokenGetFactory")
                        .build(),
                new HttpCallBack<ClaimResponse>() {
                    @Override
                    public void onSuccess(ClaimResponse claimResponse) {
                        MainExecutor.getInstance().execute(() -> {
                            mTvGetReward.setEnabled(true);
                            showRewardDialog();
                        });
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        MainExecutor.getInstance().execute(() -> {
                            mTvGetReward.setEnabled(true);
                            ToastUtil.toastCenterMessage(getString(R.string.claim_fail));
                        });
                    }
                },
                ClaimResponse.class);

    }

    private void rewardHiAnalytics() {
        // The task name is the network type name, a space and the speeding string; the task id is
        // sent as a string.
        Map map = new HashMap<>(0);
        map.put("taskName", NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                + " " + getString(R.string.speeding));
        map.put("taskId", selectedTaskBean.getTaskId() + "");
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_RECEIVE_AWARD, map);
    }

    /**
     * Sends the same task name and id payload as rewardHiAnalytics, but under the share-button
     * event.
     */
    private void shareHiAnalytics() {
        Map map = new HashMap<>(0);
        map.put("taskName", NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))
                + " " + getString(R.string.speeding));
        map.put("taskId", selectedTaskBean.getTaskId() + "");
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TASK_PAGE_SHARE_BUTTON, map);
    }

    private void showRewardDialog() {
        // An empty credit shows no dialog, and neither does a null context after onDestroy.
        String rewardCoin = selectedTaskBean.getBonusCredit();
        if (TextUtils.isEmpty(rewardCoin)) {
            return;
        }
        if (context != null) {
            new SpeedRewardDialog(context, rewardCoin).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which reports type 1, so each visible period is marked by a start
        // and an end exposure.
        exposureOnEvent(2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // An instance whose state is being restored closes itself at once instead of showing the
        // screen again.
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }
}
