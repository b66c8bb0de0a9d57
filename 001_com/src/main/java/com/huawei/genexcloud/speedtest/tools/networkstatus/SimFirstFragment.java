/*
 * Shows live network details for one SIM slot: the SIM and network operator names, MCC/MNC, the
 * serving cell's identifiers, channel numbers, frequencies and bands, and a list of neighbour
 * cells. The slot is chosen from the SIM_INDEX argument in onCreate. Once NetworkDataManager runs
 * its start callback, a shared Timer fires a task every 5000 ms. That task re-reads SIM readiness
 * and operator fields on the timer thread, then posts fillData to the main thread. fillData picks
 * a layout state from SIM readiness, location permission, SIM data and the location switch, then
 * fills each section. Visibility changes and GPS callbacks restart updates; onDestroy cancels the
 * tasks and the timer and removes the GPS listener.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.CellType;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCCellInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCSignalInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNeighborInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNetworkChannelInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SimCardIndex;
import com.huawei.genexcloud.speedtest.view.harmonyui.NetStatusNodataView;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

public class SimFirstFragment extends BaseFragment implements GpsHelper.OnGpsChangListener {
    private static final String TAG = SimFirstFragment.class.getSimpleName();

    /**
     * Argument key read in onCreate. A value equal to SIM_INDEX_2 selects the second slot; any
     * other value, or no arguments at all, selects the first.
     */
    public static final String SIM_INDEX = "SIM_INDEX";

    public static final int SIM_INDEX_1 = 1;

    public static final int SIM_INDEX_2 = 2;

    private static final String TEXT_MHZ = " MHz";

    /**
     * Joins channel values for display. It is also wrapped around each value when checking for
     * duplicates, so one number cannot match inside another.
     */
    private static final String TEXT_SEPERATER = "/";

    /**
     * 无设备权限
     */
    private static final int STATE_NO_DEVICE_PERMISSION = 1;

    /**
     * 无SIM卡或未打开
     */
    private static final int STATE_NO_SIM = 0;

    /**
     * SIM卡未开启
     */
    private static final int STATE_SIM_CARD_SWITCH_CLOSE = 2;

    /**
     * 无位置权限
     */
    private static final int STATE_NO_LOCATION_PERMISSION = 3;

    /**
     * 定位开关未开启
     */
    private static final int STATE_NO_GPS_PERMISSION = 4;

    /**
     * 正常
     */
    private static final int STATE_NORMAL = 5;

    private static final String FORMAT_BAND = "%s %s";

    private static final int REQUEST_PERMISSION_PHONE_STATE_INIT_SINGNAL = 101;

    /**
     * Placeholder held by the operator fields before any SIM info has been read, and put back in
     * the name fields whenever NetworkDataManager has no info for the slot.
     */
    private static final String TEXT_NONE = "- -";

    /**
     * Period of the signal task, in milliseconds.
     */
    private static final int PERIOD = 1000;

    private static final int JUDGE_COUNT_3 = 3;

    /**
     * Copy of isLocationEnabled taken just before initSettingState re-reads it, so it holds the
     * value from the previous check.
     */
    private boolean lastLocationPermitted;

    private View ll2g;
    private View ll3g;
    private View ll4g;
    private View ll5g;

    private TextView tvLac2G;
    private TextView tvCi2G;
    private TextView tvArfcn2G;
    private TextView tvFreq2G;
    private TextView tvBand2G;

    private TextView tvLac3G;
    private TextView tvCi3G;
    private TextView tvUarfcn3G;
    private TextView tvFreq3G;
    private TextView tvBand3G;

    private TextView tvTac4G;
    private TextView tvPci4G;
    private TextView tvEci4G;
    private TextView tvEarfcn4G;
    private TextView tvFreq4G;
    private TextView tvBand4G;

    private TextView tvTac5G;
    private TextView tvPci5G;
    private TextView tvNci5G;
    private TextView tvNrArfcn5G;
    private TextView tvNrFreq5G;
    private TextView tvNrBand5G;

    private View ll2GArfcn;
    private View ll2GFreq;
    private View ll3gArfcn;
    private View ll3gFreq;
    private View ll4gArfcn;
    private View ll4gFreq;
    private View ll5gArfcn;
    private View ll5gFreq;

    /**
     * Either SIM_INDEX_1 or SIM_INDEX_2, fixed in onCreate and mirrored into simCardIndex, which
     * the data queries use.
     */
    private int simIndex = 1;

    private TextView tvPageName;
    private ImageView ivPageIcon;

    private TextView tvNetworktype;
    private TextView tvCell;

    private NetStatusNodataView llSimInfoNoData;
    private LinearLayout llSimInfoHasData;
    private NetStatusNodataView llNetworkCarrierNoData;
    private LinearLayout llNetworkCarrierHasData;
    private ImageView ivSimLogo;
    private TextView tvSimName;

    private ImageView ivCarrierLogo;
    private TextView tvCarrierName;
    private TextView tvMcc;
    private TextView tvMnc;
    private View layoutNeighbor;
    private RecyclerView lvNearbyCellinfo;
    private NearByCellInfoAdapter nearByCellInfoAdapter;
    private NetStatusNodataView neighborEmptyView;
    private NetStatusNodataView cellEmptyView;
    private View cellLayout;
    private TextView tvNoData;
    private TelephonyManager telephonyManager;
    /**
     * Shared by the cell task and the signal task. cancelTimer sets it to null and the start
     * methods recreate it, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Non-null while the cell task exists. startUpdateData uses it as a guard, so repeated calls
     * from onResume, init, setFragmentHidden and the GPS callback schedule the task only once.
     */
    private TimerTask updataCellTask;
    private TimerTask updateSignalTask;
    /**
     * Empty list given to the adapter when it is built; later data reaches the adapter through
     * setBeans.
     */
    private ArrayList<SCNeighborInfo> scNeighborInfoList = new ArrayList<>();
    private LocationManager locationManager;
    private boolean isSimCardReady;
    /**
     * Starts true, so nothing is scheduled until the host calls setFragmentHidden(false).
     */
    private boolean isFragmentHidden = true;
    private int noDataCount = 0;

    /**
     * Button action for the permission-message empty views. It is built in initView, so it is null
     * if fillServingCellInfo were to run before initView.
     */
    private NetStatusNodataView.EventCallBack emptyViewBtnClick;

    // 3gpp定义 mcc是3位
    private String mMcc = TEXT_NONE;
    // 3gpp定义 mnc是2位或者3位
    private String mMnc = TEXT_NONE;
    // SIM卡运营商名称
    private String simCarrierName = TEXT_NONE;
    // 网络运营商名称
    private String networkCarrierName;

    private SimCardIndex simCardIndex;

    /**
     * Set at the end of initView. Before that, setFragmentHidden does not start updates, which
     * would otherwise fill views that are not yet bound.
     */
    private boolean isInited = false;

    private Context mContext;

    private boolean isPhoneStatePermissionGranted;
    private boolean isLocationEnabled;
    private boolean isGpsOnen;

    /**
     * True in every layout state except normal. While it is set, each run of the signal task
     * returns without reading signal data.
     */
    boolean ignoreSignalUpdate = false;

    /**
     * Last state applied by changeLayoutBySettingState. Each branch returns early when its state
     * equals this value, so views are rewritten only on a change. It starts as STATE_NO_SIM, so a
     * first check that finds no ready SIM leaves the inflated layout as it is.
     */
    private int lastState = STATE_NO_SIM;

    /**
     * Recreated each time startUpdateData builds a new cell task, and posted to the main thread on
     * every tick.
     */
    private Runnable fillCellRunable;

    /**
     * Binds every section's views and builds the settings-button callback. It then starts cell
     * updates, which return at once while the fragment is hidden, sets isInited, and starts the
     * signal task. initFragmentTitle relies on simCardIndex, which onCreate has already set.
     */
    @Override
    public void initView() {

        mContext = ContextHolder.getContext();

        // Opens the system details page for this app so the user can grant permissions.
        // FLAG_ACTIVITY_NEW_TASK is set, and nothing happens if the fragment is no longer attached
        // to an activity.
        emptyViewBtnClick = new NetStatusNodataView.EventCallBack() {
            @Override
            public void onBtnClick() {
                super.onBtnClick();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Activity activity = getActivity();
                if (activity != null) {
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    IntentUtils.safeStartActivity(activity, intent);
                }
            }
        };
        initFragmentTitle();
        initSlotInfoLayout();
        initNetCarrierInfoLayout();
        initServingCellInfoLayout();
        initNeighbourCellLayout();
        startUpdateData();

        this.isInited = true;
        startSignalUpdate();
    }

    /**
     * Applies the current layout state first, then tries to start the periodic cell updates, in
     * the same order onResume uses.
     */
    @Override
    protected void init(Bundle savedInstance) {
        changeLayoutBySettingState();
        startUpdateData();
    }

    /**
     * Re-reads every setting on each call, so each tick sees permission and switch changes made
     * outside the app. Location counts as permitted only when both the coarse and fine permissions
     * are granted.
     */
    private void initSettingState() {
        locationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
        lastLocationPermitted = isLocationEnabled;
        isLocationEnabled = PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) &&
                PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        isGpsOnen = LocationUtils.isLocationEnabled(getContext());
        isPhoneStatePermissionGranted = false;
        // SIM readiness is refreshed here so the layout decision that follows uses the slot's
        // current state.
        updateSimCardState();
        LogManager.i(TAG, simCardIndex.getCardIndex() + "__initSettingState__" + isLocationEnabled + "__" + isGpsOnen + "__"
                + isPhoneStatePermissionGranted + "__" + isSimCardReady + "__" + lastState);
    }


    // ------------- 初始化view start

    private void initSlotInfoLayout() {
        // The SIM section has two containers, one for data and one for no data; the fill methods
        // show exactly one of them.
        llSimInfoNoData = findViewById(R.id.ll_sim_info_no_data);
        llSimInfoHasData = findViewById(R.id.ll_sim_info_has_data);

        tvSimName = findViewById(R.id.tv_sim_name);
        ivSimLogo = findViewById(R.id.iv_sim_logo);
    }

    private void initNetCarrierInfoLayout() {
        // Same pattern for the network operator section, which also holds the MCC and MNC texts.
        llNetworkCarrierNoData = findViewById(R.id.ll_network_carrier_no_data);
        llNetworkCarrierHasData = findViewById(R.id.ll_network_carrier_has_data);
        tvCarrierName = findViewById(R.id.tv_carrier_name);
        ivCarrierLogo = findViewById(R.id.iv_carrier_logo);
        tvMcc = findViewById(R.id.tv_mcc);
        tvMnc = findViewById(R.id.tv_mnc);
    }

    /**
     * The serving-cell section has one block per generation (2G to 5G), and setViewVisibleOrNot
     * shows only one. The ARFCN and frequency rows (inc_*) are shown only when more than one value
     * is listed.
     */
    private void initServingCellInfoLayout() {
        cellEmptyView = findViewById(R.id.layout_nodata);
        cellLayout = findViewById(R.id.ll_cell_info);
        tvNoData = findViewById(R.id.tv_no_data_cell_info);
        tvNetworktype = findViewById(R.id.tv_networktype);
        tvCell = findViewById(R.id.tv_cell);
        ll2g = findViewById(R.id.inc_2g);
        ll3g = findViewById(R.id.inc_3g);
        ll4g = findViewById(R.id.inc_4g);
        ll5g = findViewById(R.id.inc_5g);


        ll2GArfcn = findViewById(R.id.inc_arfcn_2g);
        ll3gArfcn = findViewById(R.id.inc_arfcn_3g);
        ll4gArfcn = findViewById(R.id.inc_arfcn_4g);
        ll5gArfcn = findViewById(R.id.inc_arfcn_5g);
        ll2GFreq = findViewById(R.id.inc_freq_2g);
        ll3gFreq = findViewById(R.id.inc_freq_3g);
        ll4gFreq = findViewById(R.id.inc_freq_4g);
        ll5gFreq = findViewById(R.id.inc_freq_5g);

        tvLac2G = findViewById(R.id.tv_lac_2g);
        tvCi2G = findViewById(R.id.tv_ci_2g);
        tvArfcn2G = findViewById(R.id.tv_arfcn_2g);
        tvFreq2G = findViewById(R.id.tv_freq_2g);
        tvBand2G = findViewById(R.id.tv_band_2g);

        tvLac3G = findViewById(R.id.tv_lac_3g);
        tvCi3G = findViewById(R.id.tv_ci_3g);
        tvUarfcn3G = findViewById(R.id.tv_uarfcn_3g);
        tvFreq3G = findViewById(R.id.tv_freq_3g);
        tvBand3G = findViewById(R.id.tv_band_3g);

        tvTac4G = findViewById(R.id.tv_tac_4g);
        tvPci4G = findViewById(R.id.tv_pci_4g);
        tvEci4G = findViewById(R.id.tv_eci_4g);
        tvEarfcn4G = findViewById(R.id.tv_earfcn_4g);
        tvFreq4G = findViewById(R.id.tv_freq_4g);
        tvBand4G = findViewById(R.id.tv_band_4g);

        tvTac5G = findViewById(R.id.tv_tac_5g);
        tvPci5G = findViewById(R.id.tv_pci_5g);
        tvNci5G = findViewById(R.id.tv_nci_5g);
        tvNrArfcn5G = findViewById(R.id.tv_nr_arfcn_5g);
        tvNrFreq5G = findViewById(R.id.tv_nr_freq_5g);
        tvNrBand5G = findViewById(R.id.tv_nr_band_5g);

    }

    /**
     * The neighbour list is a vertical RecyclerView whose adapter starts with the empty
     * scNeighborInfoList.
     */
    private void initNeighbourCellLayout() {
        layoutNeighbor = findViewById(R.id.ll_neighbor);
        neighborEmptyView = findViewById(R.id.layout_neighbor_empty);
        lvNearbyCellinfo = findViewById(R.id.lv_nearby_cellinfo);
        nearByCellInfoAdapter = new NearByCellInfoAdapter(mContext, scNeighborInfoList);
        lvNearbyCellinfo.setAdapter(nearByCellInfoAdapter);
        lvNearbyCellinfo.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    // ------------- 初始化view end

    // ------------- 更新数据 start
    private void getTelephonyManager() {
        if (null == telephonyManager) {
            telephonyManager = (TelephonyManager) ContextHolder.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * The title reads "SIM first" only for SIM_CARD1; every other slot gets the second-SIM title.
     */
    private void initFragmentTitle() {
        ivPageIcon = findViewById(R.id.ivPageIcon);
        tvPageName = findViewById(R.id.tvPageName);
        ivPageIcon.setImageResource(ResUtil.getSkinResId(R.drawable.ic_public_sim_harmony));
        if (simCardIndex == SimCardIndex.SIM_CARD1) {
            tvPageName.setText(getString(R.string.sim_first));
        } else {
            tvPageName.setText(getString(R.string.sim_second));
        }
    }

    /**
     * Builds the cell task and asks NetworkDataManager for permission to start; the task is
     * scheduled inside its callback. Hiding the fragment later does not cancel the task: each run
     * checks isFragmentHidden and skips itself.
     */
    private void startUpdateData() {
        // While hidden, nothing is scheduled. A later setFragmentHidden, onResume or
        // onGpsConnected call must try again.
        if (isFragmentHidden) {
            return;
        }
        if (updataCellTask != null) {
            return;
        }
        fillCellRunable = () -> fillData();
        updataCellTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Runs that happen while hidden or detached do nothing
                // but keep the schedule.
                if (isFragmentHidden || !isAdded()) {
                    return;
                }

                // Reads SIM state and operator fields off the main thread; fillData then reads
                // those same fields on the main thread.
                updateSimCardState();
                final Activity activity = getActivity();
                if (null == activity || activity.isDestroyed()) {
                    return;
                }
                getSlotAndCarrierInfo();

                // All view changes are posted to the main thread, because Timer threads must not
                // touch views.
                MainExecutor.getInstance().execute(fillCellRunable);
            }
        };

        // cancelTimer may have set the timer to null, so a fresh one is created before scheduling.
        if (timer == null) {
            timer = new Timer();
        }
        NetworkDataManager.getInstance()
                .requestStartUpdate(() -> {
                    // 控制网络信息的定时刷新时间
                    Timer currentTimer = timer;
                    if (currentTimer == null) {
                        return;
                    }
                    currentTimer.schedule(updataCellTask, 0, 5000);
                });
    }

    /**
     * Schedules a task every PERIOD ms that hops to the UI thread. The same non-null guard as the
     * cell task prevents a second copy. The activity is captured once, when the task is created.
     */
    private void startSignalUpdate() {
        if (updateSignalTask != null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        updateSignalTask = new TimerTask() {
            @Override
            public void run() {
                if (null == fragmentActivity || fragmentActivity.isDestroyed()) {
                    return;
                }
                fragmentActivity.runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    // Skipped whenever changeLayoutBySettingState has left a non-normal state.
                    if (ignoreSignalUpdate) {
                        return;
                    }
                    SCSignalInfo signalInfo = simCardIndex == SimCardIndex.SIM_CARD1 ? NetworkDataManager.getInstance().getScSignalInfo1() :
                            NetworkDataManager.getInstance().getScSignalInfo2();
                });
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(updateSignalTask, 0, PERIOD);
        LogManager.i(TAG, simCardIndex.getCardIndex() + "__startSignalUpdate");
    }

    // 填充主页面数据
    private void fillData() {
        // The checks run in order: activity present, not destroyed, fragment resumed, fragment
        // added. A paused fragment therefore still reads data on each tick but does not update
        // views. The layout state is applied before the sections are filled, and the fill methods
        // then re-apply their own visibility.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        changeLayoutBySettingState();
        fillSlotAndNetCarrierInfo();
        fillServingCellInfo();
        fillNeighborCellList();
        setUpNodataViews();

    }

    /**
     * Calls initSettingState first, then chooses a state in this order: no ready SIM, no location
     * permission, SIM info without an MCC, location switch off, normal. Example: a ready SIM, both
     * permissions granted, a non-empty MCC and the switch off give STATE_NO_GPS_PERMISSION. The
     * SIM and operator sections are shown, and the cell block is replaced by its empty view.
     */
    private void changeLayoutBySettingState() {
        initSettingState();
        if (!hasSimCard()) {
            if (lastState == STATE_NO_SIM) {
                return;
            }
            lastState = STATE_NO_SIM;
            llSimInfoNoData.setVisibility(View.VISIBLE);
            llSimInfoHasData.setVisibility(View.GONE);
            llNetworkCarrierNoData.setVisibility(View.VISIBLE);
            llNetworkCarrierHasData.setVisibility(View.GONE);
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            ignoreSignalUpdate=true;
            LogManager.i(TAG, "changeState：no card");
        } else if (!isLocationEnabled) {
            if (lastState == STATE_NO_LOCATION_PERMISSION) {
                return;
            }
            lastState = STATE_NO_LOCATION_PERMISSION;
            llSimInfoNoData.setVisibility(View.VISIBLE);
            llSimInfoHasData.setVisibility(View.GONE);
            llNetworkCarrierNoData.setVisibility(View.VISIBLE);
            llNetworkCarrierHasData.setVisibility(View.GONE);
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            ignoreSignalUpdate=true;
            LogManager.i(TAG, "changeState：no location permission");
        } else if (!getSimCardSwitchState()) {
            if (lastState == STATE_SIM_CARD_SWITCH_CLOSE) {
                return;
            }
            lastState = STATE_SIM_CARD_SWITCH_CLOSE;
            llSimInfoNoData.setVisibility(View.GONE);
            llSimInfoHasData.setVisibility(View.VISIBLE);
            llNetworkCarrierNoData.setVisibility(View.VISIBLE);
            llNetworkCarrierHasData.setVisibility(View.GONE);
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            ignoreSignalUpdate=true;
            LogManager.i(TAG, "changeState：card disabled");
        } else if (!isLocationEnabled) {
            if (lastState == STATE_NO_LOCATION_PERMISSION || lastLocationPermitted) {
                return;
            }
            lastState = STATE_NO_LOCATION_PERMISSION;
            llSimInfoNoData.setVisibility(View.GONE);
            llSimInfoHasData.setVisibility(View.VISIBLE);
            llNetworkCarrierNoData.setVisibility(View.GONE);
            llNetworkCarrierHasData.setVisibility(View.VISIBLE);
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            ignoreSignalUpdate=true;
            LogManager.i(TAG, "changeState：no location permission");
        } else if (!isGpsOnen) {
            if (lastState == STATE_NO_GPS_PERMISSION) {
                return;
            }
            lastState = STATE_NO_GPS_PERMISSION;
            llSimInfoNoData.setVisibility(View.GONE);
            llSimInfoHasData.setVisibility(View.VISIBLE);
            llNetworkCarrierNoData.setVisibility(View.GONE);
            llNetworkCarrierHasData.setVisibility(View.VISIBLE);
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            ignoreSignalUpdate=true;
            LogManager.i(TAG, "changeState：gps switch disabled");
        } else {
            if (lastState == STATE_NORMAL) {
                return;
            }
            lastState = STATE_NORMAL;
            llSimInfoNoData.setVisibility(View.GONE);
            llSimInfoHasData.setVisibility(View.VISIBLE);
            llNetworkCarrierNoData.setVisibility(View.GONE);
            llNetworkCarrierHasData.setVisibility(View.VISIBLE);
            cellLayout.setVisibility(View.VISIBLE);
            cellEmptyView.setVisibility(View.GONE);
            ignoreSignalUpdate=false;
            LogManager.i(TAG, "changeState：normal");
        }
    }

    /**
     * Re-applies section visibility on every tick, whatever lastState holds. SIM info is shown
     * whenever the SIM is ready; network operator info is shown only when the slot's info has an
     * MCC. It then sets the logos and texts from the fields read on the timer thread.
     */
    private void fillSlotAndNetCarrierInfo() {
        if (!hasSimCard()) {
            llSimInfoNoData.setVisibility(View.VISIBLE);
            llSimInfoHasData.setVisibility(View.GONE);
            llNetworkCarrierNoData.setVisibility(View.VISIBLE);
            llNetworkCarrierHasData.setVisibility(View.GONE);
            return;
        }
        if (!getSimCardSwitchState()) {
            llSimInfoNoData.setVisibility(View.GONE);
            llSimInfoHasData.setVisibility(View.VISIBLE);
            llNetworkCarrierNoData.setVisibility(View.VISIBLE);
            llNetworkCarrierHasData.setVisibility(View.GONE);
        } else {
            llSimInfoNoData.setVisibility(View.GONE);
            llSimInfoHasData.setVisibility(View.VISIBLE);
            llNetworkCarrierNoData.setVisibility(View.GONE);
            llNetworkCarrierHasData.setVisibility(View.VISIBLE);
        }

        setCarrierLogo(ivSimLogo, DisplayTextUtils.valueOrDash(simCarrierName));
        setCarrierLogo(ivCarrierLogo, DisplayTextUtils.valueOrDash(networkCarrierName));

        tvMcc.setText(DisplayTextUtils.valueOrDash(mMcc));
        tvMnc.setText(DisplayTextUtils.valueOrDash(mMnc));

        tvSimName.setText(DisplayTextUtils.valueOrDash(simCarrierName));
        tvCarrierName.setText(DisplayTextUtils.valueOrDash(networkCarrierName));

    }

    /**
     * The slot counts as enabled only when the SIM is ready and NetworkDataManager holds info for
     * it with a non-empty MCC. Null info gives false.
     */
    private boolean getSimCardSwitchState() {
        DataSimInfo simInfo = NetworkDataManager.getInstance().getSimInfo(simCardIndex);
        if (simInfo == null) {
            return false;
        }
        String mcc = simInfo.getMccStr();
        return hasSimCard() && !StringUtil.isEmpty(mcc);
    }

    private boolean hasSimCard() {
        return isSimCardReady;
    }

    /**
     * Runs on the timer thread. When no info exists, MCC and MNC keep their previous values, but
     * both operator names are reset to TEXT_NONE.
     */
    private void getSlotAndCarrierInfo() {
        DataSimInfo simInfo = NetworkDataManager.getInstance().getSimInfo(simCardIndex);
        if (null != simInfo) {
            mMcc = simInfo.getMccStr();
            mMnc = simInfo.getMncStr();
        }

        networkCarrierName = simInfo == null ? TEXT_NONE : simInfo.getOperatorName();
        simCarrierName = simInfo == null ? TEXT_NONE : simInfo.getSimCarrierName();


    }

    /**
     * The name must exactly equal one of three fixed operator strings to get its drawable. Any
     * other value, including the dash placeholder, hides the icon.
     */
    private void setCarrierLogo(ImageView cardLogo, String networkType) {
        cardLogo.setVisibility(View.VISIBLE);
        if ("中国联通".equals(networkType)) {
            cardLogo.setImageResource(ResUtil.getSkinResId(R.drawable.cucc));
        } else if ("中国移动".equals(networkType)) {
            cardLogo.setImageResource(ResUtil.getSkinResId(R.drawable.cmcc));
        } else if ("中国电信".equals(networkType)) {
            cardLogo.setImageResource(ResUtil.getSkinResId(R.drawable.ctcc));
        } else {
            cardLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses a case in this order: no location permission (message plus settings button), SIM
     * disabled or missing MCC, location switch off, normal. In the normal case it reads the slot's
     * cell info, fills the matching generation block, and sets the network type and cell type
     * labels. The neighbour empty view's text is also set here; fillNeighborCellList decides
     * whether that view is shown.
     */
    public void fillServingCellInfo() {
        if (!isAdded()) {
            return;
        }
        if (!isLocationEnabled) {
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            String servingCell = getString(R.string.servicing_cell);
            String locationPermission = getString(R.string.location_info);
            cellEmptyView.setUp(getString(R.string.network_state_no_permission_msg, servingCell, locationPermission), true, emptyViewBtnClick);
            neighborEmptyView.setUp(getString(R.string.network_state_no_permission_msg, getString(R.string.nearby_cell), locationPermission), true, emptyViewBtnClick);
            LogManager.i(TAG, "fillCellInfo: no location permission");
        } else if (!getSimCardSwitchState()) {
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            cellEmptyView.setUp(getString(R.string.no_data_str));
            neighborEmptyView.setUp(getString(R.string.no_data_str));
            LogManager.i(TAG, "fillCellInfo: no simcard or simCard disabled");
        } else if (!isGpsOnen) {
            cellLayout.setVisibility(View.GONE);
            cellEmptyView.setVisibility(View.VISIBLE);
            cellEmptyView.setUp(getString(R.string.no_data_str));
            neighborEmptyView.setUp(getString(R.string.no_data_str));
            LogManager.i(TAG, "fillCellInfo: gps switch disabled");
        } else {
            cellLayout.setVisibility(View.VISIBLE);
            cellEmptyView.setVisibility(View.GONE);

            SCCellInfo scCellInfo = simCardIndex == SimCardIndex.SIM_CARD1 ? NetworkDataManager.getInstance().getScCellInfoCard1() :
                    NetworkDataManager.getInstance().getScCellInfoCard2();
            // Integer.MIN_VALUE as the cell type means the cell info was never filled, so it is
            // treated like missing data.
            if (scCellInfo == null || scCellInfo.getCellType() == Integer.MIN_VALUE) {
                cellLayout.setVisibility(View.GONE);
                cellEmptyView.setVisibility(View.VISIBLE);
                cellEmptyView.setUp(getString(R.string.no_data_str));
                LogManager.i(TAG, "fillCellInfo: state normal but cellInfo is invalidate");
            } else {
                LogManager.i(TAG, "fillCellInfo: normal");
                setViewVisibleOrNot(scCellInfo);
                // A cell type outside the four known ones fills no block and leaves the block
                // visibility as it was, but the two labels below are still updated.
                if (scCellInfo.getCellType() == CellType.TYPE_GSM.getCellType()) {
                    fillCellInfoFor2G(scCellInfo);
                } else if (scCellInfo.getCellType() == CellType.TYPE_WCDMA.getCellType()) {
                    fillCellInfoFor3G(scCellInfo);
                } else if (scCellInfo.getCellType() == CellType.TYPE_LTE.getCellType()) {
                    fillCellInfoFor4G(scCellInfo);
                } else if (scCellInfo.getCellType() == CellType.TYPE_NR.getCellType()) {
                    fillCellInfoFor5G(scCellInfo);
                }
                tvNetworktype.setText(NetworkTypeEnum.getLevelName(scCellInfo.getNetworkType()));
                tvCell.setText(CellTypeEnum.getLevelName(scCellInfo.getCellType()));
            }
            neighborEmptyView.setUp(getString(R.string.no_data_str));
        }
        LogManager.i(TAG, simCardIndex.getCardIndex() + "__fillServingCellInfo__" + isLocationEnabled + "__" + isGpsOnen + "__"
                + isPhoneStatePermissionGranted + "__" + isSimCardReady);
    }

    /**
     * Shows exactly one generation block for GSM, WCDMA, LTE or NR; any other type leaves all four
     * blocks as they were.
     */
    private void setViewVisibleOrNot(SCCellInfo scCellInfo) {
        if (scCellInfo.getCellType() == CellType.TYPE_GSM.getCellType()) {
            ll2g.setVisibility(View.VISIBLE);
            ll3g.setVisibility(View.GONE);
            ll4g.setVisibility(View.GONE);
            ll5g.setVisibility(View.GONE);
        } else if (scCellInfo.getCellType() == CellType.TYPE_WCDMA.getCellType()) {
            ll2g.setVisibility(View.GONE);
            ll3g.setVisibility(View.VISIBLE);
            ll4g.setVisibility(View.GONE);
            ll5g.setVisibility(View.GONE);
        } else if (scCellInfo.getCellType() == CellType.TYPE_LTE.getCellType()) {
            ll2g.setVisibility(View.GONE);
            ll3g.setVisibility(View.GONE);
            ll4g.setVisibility(View.VISIBLE);
            ll5g.setVisibility(View.GONE);
        } else if (scCellInfo.getCellType() == CellType.TYPE_NR.getCellType()) {
            ll2g.setVisibility(View.GONE);
            ll3g.setVisibility(View.GONE);
            ll4g.setVisibility(View.GONE);
            ll5g.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 2G shows LAC and CI, plus ARFCN, frequency and band from the channel list.
     */
    private void fillCellInfoFor2G(SCCellInfo scCellInfo) {
        tvLac2G.setText(DisplayTextUtils.formatInt(scCellInfo.getLac()));
        tvCi2G.setText(DisplayTextUtils.formatInt(scCellInfo.getCi()));
        setArfcn(ll2GArfcn, tvArfcn2G, scCellInfo, nci -> nci.getDlArfcn(), nci -> nci.getUlArfcn());
        setFreq(ll2GFreq, tvFreq2G, scCellInfo);
        setBand(tvBand2G, scCellInfo);
    }

    /**
     * 3G shows LAC and CI, with UARFCN values taken from the channel list.
     */
    private void fillCellInfoFor3G(SCCellInfo scCellInfo) {
        tvLac3G.setText(DisplayTextUtils.formatInt(scCellInfo.getLac()));
        tvCi3G.setText(DisplayTextUtils.formatInt(scCellInfo.getCi()));
        setArfcn(ll3gArfcn, tvUarfcn3G, scCellInfo, nci -> nci.getDlUarfcn(), nci -> nci.getUlUarfcn());
        setFreq(ll3gFreq, tvFreq3G, scCellInfo);
        setBand(tvBand3G, scCellInfo);
    }

    /**
     * 4G shows TAC, ECI and PCI, with EARFCN values from the channel list.
     */
    private void fillCellInfoFor4G(SCCellInfo scCellInfo) {
        tvTac4G.setText(DisplayTextUtils.formatInt(scCellInfo.getTac()));
        tvEci4G.setText(DisplayTextUtils.formatInt(scCellInfo.getEci()));
        tvPci4G.setText(DisplayTextUtils.formatInt(scCellInfo.getPci()));
        setArfcn(ll4gArfcn, tvEarfcn4G, scCellInfo, nci -> nci.getDlEarfcn(), nci -> nci.getUlEarfcn());
        setFreq(ll4gFreq, tvFreq4G, scCellInfo);
        setBand(tvBand4G, scCellInfo);
    }

    /**
     * 5G shows NCI as a long, since it is read with getNci and formatted by formatLong, alongside
     * TAC, PCI and NR-ARFCN values.
     */
    private void fillCellInfoFor5G(SCCellInfo scCellInfo) {
        tvTac5G.setText(DisplayTextUtils.formatInt(scCellInfo.getTac()));
        tvNci5G.setText(DisplayTextUtils.formatLong(scCellInfo.getNci()));
        tvPci5G.setText(DisplayTextUtils.formatInt(scCellInfo.getPci()));
        setArfcn(ll5gArfcn, tvNrArfcn5G, scCellInfo, nci -> nci.getDlNrarfcn(), nci -> nci.getUlNrarfcn());
        setFreq(ll5gFreq, tvNrFreq5G, scCellInfo);
        setBand(tvNrBand5G, scCellInfo);
    }

    /**
     * Builds "dl values/ul values" in channel order, keeping each distinct value once per
     * direction and skipping Integer.MIN_VALUE. Example: channels (dl 100, ul 200) and (dl 100, ul
     * 300) give "100/" and "200/300/", joined and trimmed to "100/200/300". Values are only
     * listed, not paired.
     */
    private void setArfcn(View incArfcn, TextView tvArfcn, SCCellInfo scCellInfo, Function<SCNetworkChannelInfo, Integer> getDlValue, Function<SCNetworkChannelInfo, Integer> getUlValue) {
        List<SCNetworkChannelInfo> cells = scCellInfo.getNetworkChannelInfos();
        StringBuilder dlBuilder = new StringBuilder();
        StringBuilder ulBuilder = new StringBuilder();
        for (SCNetworkChannelInfo cell : cells) {
            int value = getDlValue.apply(cell);
            // A separator is prefixed to the builder and the value is wrapped in separators, so
            // every stored value is matched whole. Example: 12 does not match inside "112/".
            if (value != Integer.MIN_VALUE && !(TEXT_SEPERATER + dlBuilder).contains(TEXT_SEPERATER + value + TEXT_SEPERATER)) {
                dlBuilder.append(value).append(TEXT_SEPERATER);
            }
            value = getUlValue.apply(cell);
            if (value != Integer.MIN_VALUE && !(TEXT_SEPERATER + ulBuilder).contains(TEXT_SEPERATER + value + TEXT_SEPERATER)) {
                ulBuilder.append(value).append(TEXT_SEPERATER);
            }
        }
        StringBuilder arfcn = new StringBuilder();
        arfcn.append(dlBuilder).append(ulBuilder);
        // Removes the single trailing separator left by the last appended value.
        if (arfcn.toString().endsWith(TEXT_SEPERATER)) {
            arfcn.deleteCharAt(arfcn.length() - 1);
        }

        // No valid value: the text shows the empty placeholder and the row is hidden.
        if (TextUtils.isEmpty(arfcn)) {
            tvArfcn.setText(DisplayTextUtils.emptyValue());
            incArfcn.setVisibility(View.INVISIBLE);

        } else if (arfcn.toString().contains(TEXT_SEPERATER)) {
            tvArfcn.setText(String.format(Locale.ROOT, "%s", arfcn));
            incArfcn.setVisibility(View.VISIBLE);

        } else {
            tvArfcn.setText(String.format(Locale.ROOT, "%s", arfcn));
            incArfcn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same dl-then-ul, de-duplicated join as setArfcn, but with float frequencies, -126 as the
     * skip value, and " MHz" appended. Floats are written in Java's string form. Example: dl
     * 1850.0 and ul 1755.0 show "1850.0/1755.0 MHz".
     */
    private void setFreq(View incFreq, TextView tvFreq, SCCellInfo scCellInfo) {
        List<SCNetworkChannelInfo> cells = scCellInfo.getNetworkChannelInfos();
        StringBuilder dlBuilder = new StringBuilder();
        StringBuilder ulBuilder = new StringBuilder();
        for (SCNetworkChannelInfo cell : cells) {
            // -126 为无效频率
            float value = cell.getDlFreq();
            // Duplicates are found by comparing the string forms of the floats, framed by
            // separators.
            if (value != -126.0F && !(TEXT_SEPERATER + dlBuilder).contains(TEXT_SEPERATER + value + TEXT_SEPERATER)) {
                dlBuilder.append(value).append(TEXT_SEPERATER);
            }
            value = cell.getUlFreq();
            if (value != -126.0F && !(TEXT_SEPERATER + ulBuilder).contains(TEXT_SEPERATER + value + TEXT_SEPERATER)) {
                ulBuilder.append(value).append(TEXT_SEPERATER);
            }
        }
        StringBuilder freq = new StringBuilder();
        freq.append(dlBuilder).append(ulBuilder);
        if (freq.toString().endsWith(TEXT_SEPERATER)) {
            freq.deleteCharAt(freq.length() - 1);
        }
        if (TextUtils.isEmpty(freq)) {
            tvFreq.setText(DisplayTextUtils.emptyValue());
            incFreq.setVisibility(View.INVISIBLE);

        } else if (freq.toString().contains(TEXT_SEPERATER)) {
            tvFreq.setText(String.format(Locale.ROOT, "%s%s", freq, TEXT_MHZ));
            incFreq.setVisibility(View.VISIBLE);

        } else {
            tvFreq.setText(String.format(Locale.ROOT, "%s%s", freq, TEXT_MHZ));
            incFreq.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins every channel's band in list order without removing duplicates. The band mode is the
     * first non-null mode found while walking the channels. The result goes to the overload below.
     */
    private void setBand(final TextView tvBand, SCCellInfo scCellInfo) {

        StringBuilder band = new StringBuilder();
        String bandMode = null;
        List<SCNetworkChannelInfo> cells = scCellInfo.getNetworkChannelInfos();
        for (SCNetworkChannelInfo cell : cells) {
            band.append(cell.getBand()).append(TEXT_SEPERATER);
            if (bandMode == null) {
                bandMode = cell.getBandMode();
            }
        }
        if (band.toString().endsWith(TEXT_SEPERATER)) {
            band.deleteCharAt(band.length() - 1);
        }
        setBand(tvBand, band.toString(), bandMode);
    }


    /**
     * Normalises both parts with valueOrDash. If both equal the empty placeholder, only the
     * placeholder is shown. Otherwise a placeholder part becomes empty and the "%s %s" result is
     * trimmed. Example: band "3" with no mode shows "3".
     */
    private void setBand(final TextView view, String band, String bandMode) {
        band = DisplayTextUtils.valueOrDash(band);
        bandMode = DisplayTextUtils.valueOrDash(bandMode);
        if (StringUtil.isEqual(band, DisplayTextUtils.emptyValue()) && StringUtil.isEqual(bandMode, DisplayTextUtils.emptyValue())) {
            band = DisplayTextUtils.emptyValue();
        } else {
            if (StringUtil.isEqual(band, DisplayTextUtils.emptyValue())) {
                band = "";
            }
            if (StringUtil.isEqual(bandMode, DisplayTextUtils.emptyValue())) {
                bandMode = "";
            }
            band = String.format(Locale.ROOT, FORMAT_BAND, band, bandMode).trim();
        }
        view.setText(band);
    }

    /**
     * Only SIM_STATE_READY counts as ready. Every other state, including unknown, clears
     * isSimCardReady, which hides the SIM-dependent sections.
     */
    private void updateSimCardState() {
        isSimCardReady = readSimCardState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Returns SIM_STATE_UNKNOWN while telephonyManager is null; onDestroyView sets it to null.
     */
    private int readSimCardState() {
        if (telephonyManager == null) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
        // From API 26 the public getSimState(slotIndex) is used. Below that, a hidden static
        // SubscriptionManager method is called by reflection with a null receiver, and any lookup
        // or invoke failure is logged and treated as unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getSimState(simCardIndex.getCardIndex());
        } else {
            // 低版本系统通过反射读取卡槽状态
            try {

                Class clazz = Class.forName("android.telephony.SubscriptionManager");
                Method method = clazz.getDeclaredMethod("getSimStateForSlotIdx", int.class);
                method.setAccessible(true);
                return (int) method.invoke(null, simCardIndex.getCardIndex());
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LogManager.e(simCardIndex.getCardIndex() + "__get sim state fail !! ");
                return TelephonyManager.SIM_STATE_UNKNOWN;
            }
        }
    }

    /**
     * The list is hidden unless the SIM is ready, location is permitted and the location switch is
     * on. The list from NetworkDataManager is sorted in place by ascending cell type. If its first
     * entry maps to an unknown generation, the whole list is hidden; otherwise the sorted list
     * replaces the adapter's data.
     */
    public void fillNeighborCellList() {
        if (!isSimCardReady || !isLocationEnabled || !isGpsOnen) {
            layoutNeighbor.setVisibility(View.GONE);
            neighborEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            layoutNeighbor.setVisibility(View.VISIBLE);
            neighborEmptyView.setVisibility(View.GONE);
        }

        List<SCNeighborInfo> beans = NetworkDataManager.getInstance().getNeighborCellList(simCardIndex);
        beans.sort((first, second) -> first.getCellType() - second.getCellType());

        if (beans.isEmpty()) {
            layoutNeighbor.setVisibility(View.GONE);
            neighborEmptyView.setVisibility(View.VISIBLE);
        } else if (ScNetUtil.getSignalGen(beans.get(0).getCellType()) == NetWorkType.UN_KNOWN) {
            layoutNeighbor.setVisibility(View.GONE);
            neighborEmptyView.setVisibility(View.VISIBLE);
        } else {
            layoutNeighbor.setVisibility(View.VISIBLE);
            neighborEmptyView.setVisibility(View.GONE);
            nearByCellInfoAdapter.setBeans(beans);
        }
    }


    private void hiAnalyticsTabClick(String tabName) {
        Map<String, String> paramsMap = new HashMap<>(0);
        paramsMap.put("subName", simIndex == SIM_INDEX_2 ? "card_slot_two" : "card_slot_one");
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_CARDSLOT_SUBTAB, paramsMap);
    }

    /**
     * Cancels both tasks and clears their references, so the start methods' guards let new tasks
     * be created. Then it cancels, purges and sets the timer to null; the start methods create a
     * new one.
     */
    private void cancelTimer() {
        if (updataCellTask != null) {
            updataCellTask.cancel();
            updataCellTask = null;
        }

        if (updateSignalTask != null) {
            updateSignalTask.cancel();
            updateSignalTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Sets the no-data text on both no-data views on every fill; whether they are shown is decided
     * elsewhere.
     */
    private void setUpNodataViews() {
        if (!isAdded()) {
            return;
        }
        llSimInfoNoData.setUp(getString(R.string.no_data_str));
        llNetworkCarrierNoData.setUp(getString(R.string.no_data_str));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_status_sim_first;
    }

    /**
     * Resolves the slot from the arguments and fetches TelephonyManager, which onDestroyView later
     * sets to null. It registers the GPS listener, which onDestroy removes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ContextHolder.getContext();
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt(SIM_INDEX) == SIM_INDEX_2) {
            this.simIndex = SIM_INDEX_2;
        } else {
            this.simIndex = SIM_INDEX_1;
        }
        simCardIndex = simIndex == SIM_INDEX_1 ? SimCardIndex.SIM_CARD1 : SimCardIndex.SIM_CARD2;
        GpsHelper.getInstance().addOnGpsChangListener(this);
    }

    /**
     * Sets both location flags and retries starting updates. The next initSettingState call
     * re-reads both flags from the system anyway.
     */
    @Override
    public void onGpsConnected() {
        this.isGpsOnen = true;
        this.isLocationEnabled = true;
        startUpdateData();
        LogManager.i(TAG, simCardIndex.getCardIndex() + "__onGpsConnected");
    }

    /**
     * Only clears the flag; the views change on the next fill, after initSettingState has re-read
     * the switch.
     */
    @Override
    public void onGpsDisconnected() {
        this.isGpsOnen = false;
        LogManager.i(TAG, simCardIndex.getCardIndex() + "__onGpsDisconnected");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        telephonyManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        GpsHelper.getInstance().removeOnGpsChangListener(this);
    }

    /**
     * Re-evaluates the layout at once instead of waiting up to one 5000 ms tick, then retries
     * starting updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeLayoutBySettingState();
        startUpdateData();

    }


    /**
     * Called by the host when the slot tab is shown or hidden. Showing it starts the cell task
     * once views exist; hiding it only makes later runs skip, without cancelling them.
     */
    public void setFragmentHidden(boolean fragmentHidden) {
        isFragmentHidden = fragmentHidden;
        if (isInited) {

            startUpdateData();
        }
    }

    /**
     * Reports a page exposure with a fixed page id and name, the slot as subname, empty activity
     * and step values, and the duration passed by the caller.
     */
    public void exposureOnEvent(int exposureDuration) {
        final LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("pageid", "0223");
        paramsMap.put("pagename", "network_status_page");
        if (simIndex == SIM_INDEX_1) {
            paramsMap.put("subname", "card_slot_one");
        } else {
            paramsMap.put("subname", "card_slot_two");
        }
        paramsMap.put("activity", "");
        paramsMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("network_status_page", paramsMap, exposureDuration);
    }


}
