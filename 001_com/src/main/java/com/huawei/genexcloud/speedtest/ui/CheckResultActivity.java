/*
 * Shows one saved phone-network diagnosis result and lets the user rate it once as valid or
 * invalid. initView looks up every view and picks the Wi-Fi or mobile rows. initData fills those
 * views, so it needs initView to have run first. The result comes from the launching Intent,
 * either as a Parcelable "testData" extra or as a Gson-parsed "DIAGNOSE_RESULT" JSON string. The
 * row id, taken from the Intent or from the newest CheckResultDao row, is the key for reading the
 * stored rating in initData and for writing it back after the rating dialog. App bar offset
 * changes drive the title and show a back-to-top button once the bar is fully collapsed.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.util.TitleUtil;
import com.huawei.genexcloud.speedtest.view.AppraiseDialog;
import com.huawei.genexcloud.speedtest.view.ICheckResultView;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.speedtestsdk.util.SimOperatorUtil;

import java.util.List;

/**
 * 检测结束页面
 */
public class CheckResultActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, ICheckResultView {
    private static final String TAG = "CheckResultActivity";
    Context mContext;

    /**
     * Database row id of the shown result; initData reads the stored rating under it and
     * showPopWindow writes the new rating under it.
     */
    long id;
    CheckResultBean checkResultBean;

    private LinearLayout titleBack;
    private TextView tvTitle;
    private AppBarLayout mAppBarLayout;
    private NestedScrollView mScrollView;
    private TextView mCheckResultDate;
    private TextView mCheckResultTime;
    private TextView mCheckResultNet;
    private TextView mCheckResultDes;
    private LinearLayout mCheckResultDislikeLin1;
    private ImageView mCheckResultDislikeImg1;
    private TextView mCheckResultDislikeTv1;
    private LinearLayout mCheckResultDislikeLin2;
    private ImageView mCheckResultDislikeImg2;
    private TextView mCheckResultDislikeTv2;
    private int mIsApprised; // 0未评价 1是有效 2是无效
    private ImageView backToTop;

    private RelativeLayout rlPing;// ping连通性与时延
    private RelativeLayout rlPingDelay;// ping连通性与时延
    private RelativeLayout rlSignalWifi;// wifi信号强度
    private RelativeLayout rlApnSet;// apn设置
    private TextView tvActualNetWork;// 当前网络
    private TextView tvSignal;// 当前网络信号
    private TextView tvPing;// ping连通性与时延
    private TextView tvPingDelay;// ping连通性与时延
    private TextView tvCi;// Lte信号与干扰
    private TextView tvLac;// lte信号与干扰
    private TextView tvSinr;// lte信号与干扰
    private TextView tvRttDelay;// 网站连通性与时延
    private TextView tvRttDelay2;// 网站连通性与时延
    private TextView tvRttDelay3;// 网站连通性与时延
    private TextView tvRttDelay4;// 网站连通性与时延
    private TextView tvSignalWifi;// wifi信号强度
    private TextView tvWifiMacAddress;// wifi MAC地址
    private TextView tvRemoteNetworkDetection;// 远端网络探测
    private TextView tvDataSwitch;// 移动数据开关
    private TextView tvConnectWifi;// 连接的wifi
    private TextView tvApnSetting;// apn设置
    private TextView tvAirPlaneMode;// 飞行模式是否启用
    private TextView tvDataRomatingSwitch;// 移动数据漫游是否启用
    private TextView tvPhoneSupportNetworkStandard;// 手机支持网络标准
    private TextView tvSelectedNetwork;// 已选择网络
    private TextView tvBattery;// 电量
    private TextView tvMemRate;// 内存占比
    private TextView tvWorkingTime;// 开机时长
    private TextView tvPhone;// 手机型号
    private TextView tvSystemVersion;// 系统版本

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_result;
    }

    /**
     * init all need params
     */
    @Override
    protected void initData() {
        // Sets both checkResultBean and id. A null bean, for example from Gson parsing a missing
        // JSON string, stops here and leaves every view as the layout defined it.
        getCheckResultBean();
        if (checkResultBean == null) {
            return;
        }
        setWifiName();
        CheckResultDao dao = new CheckResultDao();
        // The stored rating is read before the views are filled and applied last by showIsLike, so
        // an earlier rating keeps the buttons locked.
        mIsApprised = dao.getIsApprised(id);
        tvActualNetWork.setText(getValue(checkResultBean.getConnectNetwork()));// 当前网络
        showCreateTime();
        mCheckResultDes.setText(checkResultBean.getSolutionDetail());
        // The unit is appended after getValue, so "-85" shows "-85dbm" while a missing or "NULL"
        // value shows just "dbm".
        tvSignal.setText(getValue(checkResultBean.getSignal()) + "dbm");// 当前网络信号
        // Only the exact string "true" counts as success; null, "NULL", "false" or any other value
        // shows failure.
        if (TextUtils.equals(getValue(checkResultBean.getPingGW()), "true")) {
            tvPing.setText("成功");// ping
        } else {
            tvPing.setText("失败");// ping
        }
        if (TextUtils.isEmpty(getValue(checkResultBean.getPingGWDelay()))) {
            tvPingDelay.setText("");// ping
        } else {
            tvPingDelay.setText(getValue(checkResultBean.getPingGWDelay()) + "ms");// ping
        }
        tvCi.setText(getValue(checkResultBean.getCI()));
        tvLac.setText(getValue(checkResultBean.getLAC()));
        tvSinr.setText(getValue(checkResultBean.getSINR()) + "dbm");
        String rttDelay = checkResultBean.getRttDelay();
        // The success text keys only on the literal "NULL" sentinel, while the delay row below
        // uses getValue, which also blanks null and empty values.
        if (TextUtils.equals(rttDelay, "NULL")) {
            tvRttDelay.setText("失败");
        } else {
            tvRttDelay.setText("成功");
        }
        // For example, "35" shows "35ms", and "NULL" or an empty string leaves the row blank.
        if (TextUtils.isEmpty(getValue(rttDelay))) {
            tvRttDelay2.setText("");
        } else {
            tvRttDelay2.setText(getValue(checkResultBean.getRttDelay()) + "ms");
        }
        tvSignalWifi.setText(getValue(checkResultBean.getSignalWifi()) + "dbm");
        tvWifiMacAddress.setText(getValue(checkResultBean.getMACWifi()));

        // The remaining sections are filled next, and the rating buttons are set last so their
        // state follows the value read from the DAO.
        setCheckResultData();
        setCheckResultPhoneState();
        showIsLike(mIsApprised);

    }

    /**
     * get checkresultbean
     */
    private void getCheckResultBean() {

        // A Parcelable "testData" extra takes precedence; only without it is the JSON string
        // parsed.
        Intent intent = getIntent();
        if (intent.hasExtra("testData")) {
            checkResultBean = intent.getParcelableExtra("testData");
        } else {
            String result = intent.getStringExtra("DIAGNOSE_RESULT");
            checkResultBean = new Gson().fromJson(result, CheckResultBean.class);
        }
        // Without an "id" extra, the id of the newest stored row is used. With the extra present,
        // the -1 default applies only if the stored value is not a long.
        if (intent.hasExtra("id")) {
            id = intent.getLongExtra("id", -1);
        } else {
            CheckResultDao dao = new CheckResultDao();
            id = dao.getLatestData().getId();
        }

    }

    /**
     * Turns null, empty and the literal "NULL" into "" so callers can compare or check emptiness
     * in one step and append units safely. For example, "NULL" gives "" and "12" gives "12".
     */
    private String getValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else if (value.equals("NULL")) {
            return "";
        }
        return value;
    }

    /**
     * Each switch is stored as a string: the exact value "true" shows 打开 (on), and anything else,
     * including missing values, shows 关闭 (off).
     */
    private void setCheckResultData() {
        if (TextUtils.equals(getValue(checkResultBean.getDataSwitch()), "true")) {
            tvDataSwitch.setText("打开");// 移动数据开关
        } else {
            tvDataSwitch.setText("关闭");// 移动数据开关
        }
        if (TextUtils.equals(getValue(checkResultBean.getConnectWifi()), "true")) {
            tvConnectWifi.setText("打开");// 连接的wifi
        } else {
            tvConnectWifi.setText("关闭");// 连接的wifi
        }
        tvApnSetting.setText(getValue(checkResultBean.getAPN()));// APN设置
        if (TextUtils.equals(getValue(checkResultBean.getAirPlaneMode()), "true")) {
            tvAirPlaneMode.setText("打开");// 飞行模式
        } else {
            tvAirPlaneMode.setText("关闭");// 飞行模式
        }
        if (TextUtils.equals(getValue(checkResultBean.getDataRoamingSwitch()), "true")) {
            tvDataRomatingSwitch.setText("打开");// 移动数据漫游
        } else {
            tvDataRomatingSwitch.setText("关闭");// 移动数据漫游
        }
        // This value is not passed through getValue, so a "NULL" sentinel would appear as text.
        tvPhoneSupportNetworkStandard.setText(checkResultBean.getPhoneSupportedNetwork());// 手机支持的制式
        tvSelectedNetwork.setText(getValue(checkResultBean.getSelectedNetwork()));// 已选择网络
    }

    private void setCheckResultPhoneState() {
        // Battery gets "%" unconditionally, so a missing value still shows the percent sign.
        tvBattery.setText(checkResultBean.getBatteryPower() + "%");// 电量
        // "%" is added only to a non-blank value: "63" shows "63%", while "NULL" or empty shows
        // nothing.
        tvMemRate
                .setText(!getValue(checkResultBean.getMEMRate()).equals("") ? getValue(checkResultBean.getMEMRate()) + "%" : "");// 内存
        tvWorkingTime.setText(TimeUtil.minToHour(checkResultBean.getPowerOntime()));// 开机时长
        tvPhone.setText(checkResultBean.getPhone());// 手机型号
        tvSystemVersion.setText(checkResultBean.getSystemVersion());// 系统版本
    }

    private void setWifiName() {
        String connectNetwork = checkResultBean.getConnectNetwork();
        String netDesc = checkResultBean.getNetDesc();
        // Joins network type and description with a space, both raw, without getValue.
        mCheckResultNet.setText(connectNetwork + " " + netDesc);// 当前网络

    }

    // 显示诊断数据的创建时间
    private void showCreateTime() {
        String time = checkResultBean.getComplainTime();
        // Dashes become slashes. For a "yyyy-MM-dd HH:mm:ss" string, characters 0–10 give
        // "yyyy/MM/dd " (date plus trailing space) and 11–15 give "HH:mm".
        String testTime = time.replace("-", "/");
        Log.i(TAG, "testTime =" + testTime);
        // The length check only skips an empty time string.
        if (testTime.length() > 0) {
            mCheckResultDate.setText(testTime.substring(0, 11));
            mCheckResultTime.setText(testTime.substring(11, 16));
        }
    }

    /*
     * 显示诊断结果是否有效
     * @param isLike 0未评价 1是有效 2是无效
     */
    final void showIsLike(int isLike) {
        // 0 enables both buttons and clears their selection. 1 or 2 disables both, gives the
        // chosen button its selected icon and highlight colour, and gives the other its default
        // icon and grey text, both at half opacity. Any other value leaves the views unchanged.
        switch (isLike) {
            case 0:
                mCheckResultDislikeLin1.setEnabled(true);
                mCheckResultDislikeLin1.setClickable(true);
                mCheckResultDislikeLin2.setEnabled(true);
                mCheckResultDislikeLin2.setClickable(true);
                mCheckResultDislikeImg1.setSelected(false);
                mCheckResultDislikeTv1.setSelected(false);
                mCheckResultDislikeImg2.setSelected(false);
                mCheckResultDislikeTv2.setSelected(false);
                break;
            case 1:
                mCheckResultDislikeLin1.setEnabled(false);
                mCheckResultDislikeLin1.setClickable(false);
                mCheckResultDislikeLin2.setEnabled(false);
                mCheckResultDislikeLin2.setClickable(false);
                mCheckResultDislikeImg1.setImageDrawable(getDrawable(R.drawable.icon_like_selected));
                mCheckResultDislikeImg1.setAlpha(0.5f);
                mCheckResultDislikeTv1.setTextColor(getColor(R.color.blue_A0AAFF_50));
                mCheckResultDislikeImg2.setImageDrawable(getDrawable(R.drawable.icon_dislike_default));
                mCheckResultDislikeImg2.setAlpha(0.5f);
                mCheckResultDislikeTv2.setTextColor(getColor(R.color.blue_grey_50));
                break;
            case 2:
                mCheckResultDislikeLin1.setEnabled(false);
                mCheckResultDislikeLin1.setClickable(false);
                mCheckResultDislikeLin2.setEnabled(false);
                mCheckResultDislikeLin2.setClickable(false);
                mCheckResultDislikeImg2.setImageDrawable(getDrawable(R.drawable.icon_dislike_selected));
                mCheckResultDislikeImg2.setAlpha(0.5f);
                mCheckResultDislikeTv2.setTextColor(getColor(R.color.blue_A0AAFF_50));
                mCheckResultDislikeImg1.setImageDrawable(getDrawable(R.drawable.icon_like_default));
                mCheckResultDislikeImg1.setAlpha(0.5f);
                mCheckResultDislikeTv1.setTextColor(getColor(R.color.blue_grey_50));
                break;
        }
    }

    @Override
    public void initView() {
        rlPing = findViewById(R.id.rl_ping);
        rlPingDelay = findViewById(R.id.rl_ping_delay);
        rlSignalWifi = findViewById(R.id.rl_signal_wifi);
        rlApnSet = findViewById(R.id.rl_apn_set);
        // The rows are chosen from SimOperatorUtil when the view is built, not from
        // checkResultBean. "wifi" shows the ping and Wi-Fi signal rows and hides APN; any other
        // value does the reverse.
        if ("wifi".equals(SimOperatorUtil.getSimOperator())) {
            rlPing.setVisibility(View.VISIBLE);
            rlPingDelay.setVisibility(View.VISIBLE);
            rlSignalWifi.setVisibility(View.VISIBLE);
            rlApnSet.setVisibility(View.GONE);
        } else {
            rlPing.setVisibility(View.GONE);
            rlPingDelay.setVisibility(View.GONE);
            rlSignalWifi.setVisibility(View.GONE);
            rlApnSet.setVisibility(View.VISIBLE);
        }
        // Kept for showPopWindow, which builds the rating dialog with it.
        mContext = this;
        mAppBarLayout = findViewById(R.id.appbar);
        tvTitle = findViewById(R.id.tv_title);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(view -> finish());
        mAppBarLayout.addOnOffsetChangedListener(this);
        mScrollView = findViewById(R.id.nested_scroll_view);

        mCheckResultDate = findViewById(R.id.checkresult_date);
        mCheckResultTime = findViewById(R.id.checkresult_time);
        mCheckResultNet = findViewById(R.id.checkresult_net);
        mCheckResultDes = findViewById(R.id.checkresult_describe);
        mCheckResultDislikeLin1 = findViewById(R.id.checkresult_dislike_lin1);
        mCheckResultDislikeImg1 = findViewById(R.id.checkresult_dislike_img1);
        mCheckResultDislikeTv1 = findViewById(R.id.checkresult_dislike_tv1);
        mCheckResultDislikeLin2 = findViewById(R.id.checkresult_dislike_lin2);
        mCheckResultDislikeImg2 = findViewById(R.id.checkresult_dislike_img2);
        mCheckResultDislikeTv2 = findViewById(R.id.checkresult_dislike_tv2);
        backToTop = findViewById(R.id.checkresult_returntop);
        // Both buttons start unselected; initData later applies the stored rating through
        // showIsLike.
        mCheckResultDislikeImg1.setSelected(false);
        mCheckResultDislikeTv1.setSelected(false);
        mCheckResultDislikeImg2.setSelected(false);
        mCheckResultDislikeTv2.setSelected(false);

        // onClick below handles these three view ids.
        mCheckResultDislikeLin1.setOnClickListener(getOnClickListener());
        mCheckResultDislikeLin2.setOnClickListener(getOnClickListener());
        backToTop.setOnClickListener(getOnClickListener());

        tvActualNetWork = findViewById(R.id.tv_actual_net_work);// 当前网络
        tvSignal = findViewById(R.id.tv_signal);// 当前网络信号
        tvPing = findViewById(R.id.tv_ping);// ping连通性与时延
        tvPingDelay = findViewById(R.id.tv_ping_delay);// ping连通性与时延
        tvCi = findViewById(R.id.tv_ci);// Lte信号与干扰
        tvLac = findViewById(R.id.tv_lac);// lte信号与干扰
        tvSinr = findViewById(R.id.tv_sinr);// lte信号与干扰
        tvRttDelay = findViewById(R.id.tv_rtt_delay);// 网站连通性与时延
        tvRttDelay2 = findViewById(R.id.tv_rtt_delay2);// 网站连通性与时延
        tvRttDelay3 = findViewById(R.id.tv_rtt_delay3);// 网站连通性与时延
        tvRttDelay4 = findViewById(R.id.tv_rtt_delay4);// 网站连通性与时延
        tvSignalWifi = findViewById(R.id.tv_signal_wifi);// wifi信号强度
        tvWifiMacAddress = findViewById(R.id.tv_wifi_mac_address);// wifi MAC地址
        tvRemoteNetworkDetection = findViewById(R.id.tv_remote_network_detection);// 远端网络探测
        tvDataSwitch = findViewById(R.id.tv_data_switch);// 移动数据开关
        tvConnectWifi = findViewById(R.id.tv_connect_wifi);// 连接的wifi
        tvApnSetting = findViewById(R.id.tv_apn_setting);// apn设置
        tvAirPlaneMode = findViewById(R.id.tv_air_plane_mode);// 飞行模式是否启用
        tvDataRomatingSwitch = findViewById(R.id.tv_data_romating_switch);// 移动数据漫游是否启用
        tvPhoneSupportNetworkStandard = findViewById(R.id.tv_phone_support_network_standard);// 手机支持网络标准
        tvSelectedNetwork = findViewById(R.id.tv_selected_network);// 已选择网络
        tvBattery = findViewById(R.id.tv_battery);// 电量
        tvMemRate = findViewById(R.id.tv_mem_rate);// 内存占比
        tvWorkingTime = findViewById(R.id.tv_working_time);// 开机时长
        tvPhone = findViewById(R.id.tv_phone);// 手机型号
        tvSystemVersion = findViewById(R.id.tv_system_version);// 系统版本
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Marks the tapped button selected and clears the other before opening the dialog;
            // flag true means "valid" and false means "invalid".
            case R.id.checkresult_dislike_lin1:
                mCheckResultDislikeImg1.setSelected(true);
                mCheckResultDislikeTv1.setSelected(true);
                mCheckResultDislikeImg2.setSelected(false);
                mCheckResultDislikeTv2.setSelected(false);
                showPopWindow(view, true);
                break;
            case R.id.checkresult_dislike_lin2:
                mCheckResultDislikeImg2.setSelected(true);
                mCheckResultDislikeTv2.setSelected(true);
                mCheckResultDislikeImg1.setSelected(false);
                mCheckResultDislikeTv1.setSelected(false);
                showPopWindow(view, false);
                break;
            case R.id.checkresult_returntop:
                // Both calls are needed: the collapsed app bar is expanded separately from
                // scrolling the content back to its top.
                mAppBarLayout.setExpanded(true);
                mScrollView.fullScroll(View.FOCUS_UP);
                break;
            default:
                break;
        }
    }

    private void showPopWindow(View v, boolean flag) {
        // The dialog cannot be dismissed by back or outside taps, so it closes only through its
        // own buttons.
        AppraiseDialog mTips = new AppraiseDialog(mContext, flag, this, checkResultBean);
        mTips.setCancelable(false);
        mTips.setOnButtonClick((parent, content) -> {
            // 评价后刷新显示并保存评价状态：1是有效 2是无效
            int isApprised = flag ? 1 : 2;
            showIsLike(isApprised);
            // Saved under the same id initData read from; the DAO's result is only logged.
            new CheckResultDao().updateIsApprise(id, isApprised, result -> Log.i(TAG, "updateIsApprise " + result));
        });
        mTips.show();
    }

    @Override
    public void getCheckResult(List<CheckResultBean> checkResultBeans) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        TitleUtil.evaluateDy(appBarLayout, verticalOffset, tvTitle);
        // The button shows only when the bar is fully collapsed. For example, with a scroll range
        // of 300, an offset of -300 shows it and -120 hides it.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            backToTop.setVisibility(View.VISIBLE);
        } else {
            backToTop.setVisibility(View.GONE);
        }
    }

}
