/*
 * Scans the devices on the connected Wi-Fi network and shows the local device in its own row and
 * the other devices in a list, each tagged known or unknown. initData shows a splash image,
 * creates a WifiProbeManager, shows the network name and runs startScan on a single-thread
 * executor. The probe's callback is posted to the main executor, where the views and counts are
 * filled in. The network and GPS listeners registered in initView close the page with a failure
 * analytics event if Wi-Fi or location service is lost. Tapping a device opens DetailsActivity for
 * a result, and the edited item it returns replaces the shown one. Every analytics event carries
 * the testId taken from the launching intent.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.genexcloud.speedtest.tools.wifisafety.WifiDetectDialogUtil;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiItem;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiProbeManager;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterEventConstant;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterUtil;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class WifiSquatterActivity extends APPBaseActivity implements
    NetWorkHelper.OnNetWorkChangListener, OnItemClickListener, GpsHelper.OnGpsChangListener {
    /**
     * Extra key used both when sending an item to DetailsActivity and when reading the edited item
     * back in onActivityResult.
     */
    public static final String WIFI_ITEM_KEY = "wifiItem";
    /**
     * Request code for a tapped list row; its result replaces the wifiList entry at index.
     */
    public static final int REQUEST_CODE_LIST = 1;
    /**
     * Analytics buttonName value for a tap on the local device row; list rows send
     * HIANALYTIC_KNOWN_DEVICE or HIANALYTIC_UNKNOWN_DEVICE instead.
     */
    public static final String HIANALYTIC_MY_DEVICE = "-1";
    /**
     * Request code for the local device row; its result replaces localItem.
     */
    public static final int REQUEST_CODE_LOCAL = 2;
    private static final String TAG = "WifiSquatterActivity";
    /**
     * 未知设备
     */
    public static final String HIANALYTIC_UNKNOWN_DEVICE = "0";
    /**
     * 已知设备
     */
    public static final String HIANALYTIC_KNOWN_DEVICE = "1";
    /**
     * 定位服务未打开
     */
    public static final String FAIL_RESULT_LOCATION_SERVICE_DISABLED = "1";
    /**
     * 扫描到的Wi-Fi设备不足2个
     */
    public static final String FAIL_RESULT_DEVICE_LESS_THAN_TWO = "3";
    /**
     * 当前未连接Wi-Fi
     */
    public static final String FAIL_RESULT_NO_WIFI = "4";
    /**
     * getIsKnown value that marks a device as known; getKnownCount treats every other value as
     * unknown.
     */
    public static final int DEVICE_KNOWN = 1;
    /**
     * Holds the first element of the scan result, which is the local device, or the item
     * DetailsActivity returns for it; it is an empty WifiItem until a scan succeeds.
     */
    private WifiItem localItem = new WifiItem();
    private TextView localNameView;
    private TextView localIPView;
    private TextView localDeviceType;
    private LinearLayout defensiveStrategy;
    private LinearLayout btnStrategy;
    private ImageView localType;
    private View localItemView;
    private RecyclerView recyclerView;
    private WifiAdapter wifiAdapter;
    /**
     * Position of the last tapped list row, saved so onActivityResult knows which entry to
     * replace.
     */
    private int index;
    private TextView knownCountView;
    private TextView unknownCountView;
    /**
     * Scan results with the local device removed; the adapter receives this same list object.
     */
    private List<WifiItem> wifiList = new ArrayList<>();
    private TextView wifiNameSecond;
    public TextView wifiCount;
    private WifiProbeManager mProbe;
    private HwImageView splash;
    HwButton restart;
    /**
     * Read from the launching intent in initData and added to each analytics event and to each
     * item sent to DetailsActivity.
     */
    private String testId;
    /**
     * Runs startScan once off the main thread; shut down by the back button or onDestroy.
     */
    ExecutorService executorService = null;

    @Override
    public int getLayoutId() {
        //加载XML布局文件
        return R.layout.activity_wifi_squatter;
    }

    /**
     * 页面埋点 - 曝光
     *
     * @param currentState currentState=1代表进入页面，currentState=2代表离开页面
     */
    private void exposureOnEvent(int currentState) {
        // A LinkedHashMap keeps the page fields in insertion order; currentState is passed through
        // unchanged.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageId", "0228");
        linkedHashMap.put("pageName", "network_rubbing_detection_finish_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("network_rubbing_detection_finish_page", linkedHashMap, currentState);
    }

    /**
     * 埋点
     *
     * @param event 事件
     * @param map   附加信息
     */
    private void exposureTestEnd(WifiSquatterEventConstant event, LinkedHashMap<String, String> map) {
        // Adds testId to the caller's own map, so the map passed in is modified.
        map.put("testId", testId);
        HiAnalyticsManager.getInstance().speedEvent(event, map);
    }

    /**
     * 失败的埋点相关信息
     *
     * @param event 失败原因
     */
    private void hiAnalyticsFail(String event) {
        Map<String, String> eventInfo = new HashMap<>(0);
        eventInfo.put("testId", testId);
        eventInfo.put("failResult", event);
        HiAnalyticsManager.getInstance().speedEvent(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_FAILED, eventInfo);
    }

    /**
     * 跳转设备详情页
     *
     * @param item 设备数据
     * @param requestCode 请求码
     */
    private void toDetail(WifiItem item, int requestCode) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // Sets testId on the item itself, which is also the object held in wifiList or localItem,
        // before it is put in the intent.
        item.setTestId(testId);
        intent.putExtra(WIFI_ITEM_KEY, item);
        // Started for a result so that onActivityResult can read the edited item under
        // WIFI_ITEM_KEY.
        IntentUtils.safeStartActivityForResultStatic(this, intent, requestCode);
    }

    /**
     * 获取已知设备的数量
     *
     * @param wifiItems 数据
     * @return 已知设备数量
     */
    public int getKnownCount(List<WifiItem> wifiItems) {
        // The variable i is first the loop counter and is then overwritten with the count; a null
        // list gives 0. For example, isKnown values [1, 0, 1] give 2. The local device is not in
        // the list, so callers add 1.
        int i = 0;
        if (wifiItems != null) {
            int knownCount = 0;
            for (; i < wifiItems.size(); ++i) {
                if (wifiItems.get(i).getIsKnown() == DEVICE_KNOWN) {
                    ++knownCount;
                }
            }
            i = knownCount;
        }
        return i;
    }

    /**
     * 对已连接的Wi-Fi进行格式化获取其SSID
     *
     * @return 格式化后的SSID
     */
    public String getWifiSSID() {
        String connectedWifiApName = "";
        Context con = getApplicationContext();
        WifiManager wifiManager =
            (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        // Both location permissions and a WifiManager are needed; without them the name stays
        // empty.
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            && PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            && wifiManager != null) {
            WifiInfo wifiInfo = NetUtil.getWifiInfo(ContextHolder.getContext());
            // Starts from the SSID reported by WifiInfo, then replaces it with the SSID of the
            // configured network whose networkId matches; if several match, the last one wins.
            connectedWifiApName = wifiInfo.getSSID();
            int networkID = wifiInfo.getNetworkId();
            List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfiguration : wifiConfigList) {
                if (wifiConfiguration.networkId == networkID) {
                    connectedWifiApName = wifiConfiguration.SSID;
                }
            }
        }
        // Removes the quotes that Android puts around SSIDs, so "\"Home\"" becomes Home.
        String wifiSSID = connectedWifiApName.replace("\"", "");
        return wifiSSID;
    }

    @Override
    protected void initData() {
        Intent intent = new SafeIntent(getIntent());
        testId = intent.getStringExtra("testId");
        // From Android Q on, the splash is resolved through the skin resources; older versions
        // load the plain resource id. Both paths turn off Glide's disk and memory caching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            com.bumptech.glide.Glide.with(this)
                .load(ResUtil.getSkinDrawable(R.drawable.wifi_squatter_splash))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(splash);
        } else {
            com.bumptech.glide.Glide.with(this).load(R.drawable.wifi_squatter_splash)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(splash);
        }

        mProbe = new WifiProbeManager(this);
        wifiCount.setText(R.string.detection);
        wifiNameSecond.setText(String.format("%s", getString(R.string.wifiTitle) + getWifiSSID()));
        // Runs the scan on a single named worker thread so the main thread is not blocked;
        // startScan posts the results back to the main executor.
        executorService = ExecutorsUtils.newSingleThreadExecutor("wifiSquatter scan");
        executorService.execute(this::startScan);
    }

    @Override
    public void initView() {
        //初始化自定义的标题栏
        PageTitleView mWsdPageTitleView = (PageTitleView) findViewById(R.id.wifi_squatter_titleView);
        splash = findViewById(R.id.splash);
        wifiCount = findViewById(R.id.wifi_count);
        localNameView = findViewById(R.id.my_brand_name);
        localIPView = findViewById(R.id.my_wifi_ip);
        localDeviceType = findViewById(R.id.my_device_known);
        localType = findViewById(R.id.my_type);
        localItemView = findViewById(R.id.localItem);
        recyclerView = findViewById(R.id.list_wifi);
        knownCountView = findViewById(R.id.count_known);
        unknownCountView = findViewById(R.id.count_unknown);
        wifiNameSecond = findViewById(R.id.wifi_name_first);
        restart = findViewById(R.id.btn_restart);

        // The restart button, the counts and the local row stay hidden until a scan succeeds.
        restart.setVisibility(View.GONE);
        knownCountView.setVisibility(View.GONE);
        unknownCountView.setVisibility(View.GONE);
        localItemView.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        wifiAdapter = new WifiAdapter(this);
        wifiAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(wifiAdapter);

        mWsdPageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                super.leftBtnClick();
                // ExecutorService.shutdown stops new tasks but lets a running scan finish; the
                // isDestroyed check in startScan's callback covers a result that arrives after
                // finish.
                if (executorService != null) {
                    executorService.shutdown();
                }
                WifiSquatterActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }

            @Override
            public void rightTwoBtnClick() {
                super.rightTwoBtnClick();
            }

            @Override
            public void titleDoubleClick() {
                super.titleDoubleClick();
            }
        });

        localItemView.setOnClickListener(getOnClickListener());

        // Removed again in the startScan callback and in onDestroy; until then, losing Wi-Fi or
        // GPS ends the page.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        GpsHelper.getInstance().addOnGpsChangListener(this);
        defensiveStrategy = findViewById(R.id.ll_defensive_strategy);
        btnStrategy = findViewById(R.id.ll_to_strategy);
        // The strategy row's click is handled by onClick(View).
        btnStrategy.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything: the entry at index is replaced, the adapter is
        // given the list again and both counts are recomputed.
        if (requestCode == REQUEST_CODE_LIST) {
            if (resultCode == RESULT_OK) {
                WifiItem tempItem = data.getParcelableExtra(WIFI_ITEM_KEY);
                if (tempItem != null && wifiList != null && wifiList.size() > 0) {
                    wifiList.set(index, tempItem);
                    if (wifiAdapter != null) {
                        wifiAdapter.setWifiItems(wifiList);
                    }
                    int knownCount = getKnownCount(wifiList);
                    // The +1 counts the local device as known. For example, with 5 list items of
                    // which 2 are known, the labels show 3 known and 3 unknown.
                    SpannableStringBuilder style = setTextColor(String
                        .format(getString(R.string.known_device), knownCount + 1), R.color.green);
                    SpannableStringBuilder style2 = setTextColor(String
                            .format(getString(R.string.unknown_device), wifiList.size() - knownCount),
                        R.color.color_unKnow_device);
                    knownCountView.setText(style);
                    unknownCountView.setText(style2);
                }
            }
        } else if (requestCode == REQUEST_CODE_LOCAL) {
            // For the local row the result code is not checked; a returned item refreshes the row
            // and becomes localItem, so the next tap sends the edited item.
            WifiItem tempItem = data.getParcelableExtra(WifiSquatterActivity.WIFI_ITEM_KEY);
            if (tempItem != null) {
                localNameView.setText(tempItem.getBrandName());
                localIPView.setText(String.format("%s", getString(R.string.ip_titlle) + tempItem.getIpView()));
                localType.setImageResource(WifiSquatterUtil.getDeviceType(tempItem.getDeviceType()));
                localItem = tempItem;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 扫描完成后，显示该按钮，重新扫描
            case R.id.btn_restart:
                // Checks run in this order: no network, then a network type other than Wi-Fi, then
                // location service off. When Wi-Fi is disabled a dialog offers to enable it;
                // otherwise a toast explains the problem.
                if (NetUtil.isNoNetwork()) {
                    if (!NetUtil.isWifiEnable(this)) {
                        WifiDetectDialogUtil.confirmWifiDialog(this);
                    } else {
                        ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
                    }
                    return;
                }
                // 网络类型0为Wi-Fi
                if (NetUtil.getNetworkType() != 0) {
                    if (!NetUtil.isWifiEnable(this)) {
                        WifiDetectDialogUtil.confirmWifiDialog(this);
                    } else {
                        ToastUtil.showToastShort(getString(R.string.toast_wifi_needed));
                    }
                    return;
                }
                if (!LocationUtils.isLocationEnabled(this)) {
                    UIUtil.showPermissionDialog(this,
                        getString(R.string.wifiSquatter_tip),
                        getString(R.string.tool_wifi_squatter_location_switch_tip), false);
                    return;
                }
                // A restart opens a new instance of this page and finishes the current one instead
                // of scanning again in place.
                Intent intent = new Intent(this, WifiSquatterActivity.class);
                IntentUtils.safeStartActivity(this, intent);
                finish();
                break;
            case R.id.ll_to_strategy:
                Intent strategy = new Intent(this, DefensiveStrategyActivity.class);
                IntentUtils.safeStartActivity(this, strategy);
                break;
            // Has no break, so it falls through into default, which only breaks.
            case R.id.localItem:
                LinkedHashMap<String, String> eventInfo = new LinkedHashMap<>();
                eventInfo.put("buttonName", HIANALYTIC_MY_DEVICE);
                exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICE_BUTTON, eventInfo);
                toDetail(localItem, REQUEST_CODE_LOCAL);
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in initView, so the helpers stop calling back into a destroyed
        // page.
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        GpsHelper.getInstance().removeOnGpsChangListener(this);
        if (splash != null) {
            // Glide is given the application context because the activity is already being
            // destroyed; the request is cleared so the splash target is released.
            com.bumptech.glide.Glide.with(getApplicationContext()).clear(splash);
            splash = null;
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    public void onGpsConnected() {
    }

    /**
     * Location service lost during a scan shows a toast, sends failure code "1" and closes the
     * page. After a successful scan this listener is removed, so it no longer fires.
     */
    @Override
    public void onGpsDisconnected() {
        LogManager.i(TAG, "onGpsDisconnected");
        ToastUtil.showToastShort(getString(R.string.wifi_detect_gps_disabled));
        hiAnalyticsFail(FAIL_RESULT_LOCATION_SERVICE_DISABLED);
        WifiSquatterActivity.this.finish();
    }

    @Override
    public void onNetConnected(int netType) {
        LogManager.d(TAG, "onNetConnected()  networkType=" + netType);
        LogManager.i(TAG, "onNetConnected()");
        // Network type 0 is Wi-Fi, as the restart check notes; any other connection sends
        // FAIL_RESULT_NO_WIFI and closes the page.
        if (netType != 0) {
            hiAnalyticsFail(FAIL_RESULT_NO_WIFI);
            ToastUtil.showToastShort(getString(R.string.no_wifi_tips));
            WifiSquatterActivity.this.finish();
        }
    }

    @Override
    public void onNetDisconnected() {
        LogManager.i(TAG, "onNetDisconnected()");
        // Closes the page only if the network type reported after the disconnect is not Wi-Fi.
        if (NetUtil.getNetworkType() != 0) {
            hiAnalyticsFail(FAIL_RESULT_NO_WIFI);
            ToastUtil.showToastShort(getString(R.string.no_wifi_tips));
            WifiSquatterActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State 2 marks leaving the page and state 1 in onResume marks entering it, so each pause
        // and resume pair logs once.
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    /**
     * Colors the first run of ASCII digits (48 to 57 are '0' to '9'). In "Known: 12", the digits
     * start at 7, the first non-digit after them would set the end, and because the run reaches
     * the end of the text, lastindex stays 0 and the span runs to the full length, covering 7 to
     * 9. Text with no digits leaves both indexes at 0, so the whole string is colored.
     */
    public SpannableStringBuilder setTextColor(String builder, int color) {
        SpannableStringBuilder spannableStringBuilder =
            new SpannableStringBuilder(builder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtil.getColor(color));
        int firstindex = 0;
        int lastindex = 0;
        boolean flag = false;
        for (int i = 0; i < builder.length(); i++) {
            if (spannableStringBuilder.charAt(i) >= 48 && spannableStringBuilder.charAt(i) <= 57) {
                // Only the first digit run counts: firstindex is set once, and lastindex is set
                // once by the first non-digit after it.
                if (!flag) {
                    firstindex = i;
                    flag = true;
                }
            } else {
                // 数字结束的位置
                if (flag && lastindex == 0) {
                    lastindex = i;
                }
            }
        }
        spannableStringBuilder.setSpan(foregroundColorSpan, firstindex, lastindex == 0 ? builder.length() : lastindex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public void startScan() {
        mProbe.startScan(list -> MainExecutor.getInstance().execute(() -> {
            // The probe can call back after the page is gone; touching views then would act on a
            // destroyed activity.
            if (isDestroyed()) {
                return;
            }
            // The network listener is removed as soon as results arrive, so a network change after
            // the scan no longer closes the page.
            NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
            //扫描结束，设备个数小于等于1，只有本机
            if (list.size() <= 1) {
                hiAnalyticsFail(FAIL_RESULT_DEVICE_LESS_THAN_TWO);
                LogManager.i(TAG, "scan size less then 2, the result is error");
                return;
            }
            //统计已知设备、未知设备数
            defensiveStrategy.setVisibility(View.VISIBLE);
            defensiveStrategy.setBackgroundResource(ResUtil.getSkinResId(R.drawable.bg_shape_14ffffff));
            splash.setImageResource(ResUtil.getSkinResId(R.drawable.scann_end));
            // The first result is the local device; it is shown in its own row and removed from
            // the list. For example, 4 results become a 3-item list and a total of 4 devices.
            localItem = list.get(0);
            localItemView.setVisibility(View.VISIBLE);
            this.wifiList = list;
            wifiList.remove(0);
            if (wifiAdapter != null) {
                wifiAdapter.setWifiItems(list);
            }
            // The plural form and the number both use the total including the local device.
            String deviceImei = String.format("%s", getResources()
                .getQuantityString(R.plurals.find_device, list.size() + 1, list.size() + 1));
            wifiCount.setText(deviceImei);
            int knownCount = getKnownCount(list);
            localNameView.setText(localItem.getBrandName());
            localIPView.setText(String.format("%s", getString(R.string.ip_titlle) + localItem.getIpView()));
            localType.setImageResource(WifiSquatterUtil.getDeviceType(localItem.getDeviceType()));
            localDeviceType.setText(R.string.my_device);
            // Continuing the example, if 1 of the 3 listed devices is known, the labels show 2
            // known and 2 unknown, and the analytics map records the same totals.
            final String knownText = String.format(getString(R.string.known_device), knownCount + 1);
            final String unknownText = String
                .format(getString(R.string.unknown_device), list.size() - knownCount);

            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap
                .put("devicesCnt", String.valueOf(list.size() + 1));
            linkedHashMap.put("knowDevicesCnt", String.valueOf(knownCount + 1));
            linkedHashMap.put("unknowDevicesCnt",
                String.valueOf(list.size() - knownCount));

            SpannableStringBuilder knownCountSp = setTextColor(knownText, R.color.green);
            SpannableStringBuilder unknownCountSp = setTextColor(unknownText, R.color.color_unKnow_device);
            knownCountView.setText(knownCountSp);
            unknownCountView.setText(unknownCountSp);
            knownCountView.setVisibility(View.VISIBLE);
            unknownCountView.setVisibility(View.VISIBLE);
            restart.setVisibility(View.VISIBLE);
            // The restart click listener is attached only after a successful scan.
            restart.setOnClickListener(this);

            // The GPS listener is removed only on success; after a failed scan, losing location
            // service still closes the page.
            GpsHelper.getInstance().removeOnGpsChangListener(this);
            // 扫描结束
            exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_FINISH, linkedHashMap);
        }));
    }

    @Override
    public void onClick(View view, int position) {
        // Stores the position so onActivityResult can put the returned item back at the same
        // place.
        this.index = position;
        // 点击设备列表项时
        String hiCliItem = wifiList.get(index).getIsKnown() == DEVICE_KNOWN ? HIANALYTIC_KNOWN_DEVICE : HIANALYTIC_UNKNOWN_DEVICE;
        LinkedHashMap<String, String> eventInfo = new LinkedHashMap<>();
        eventInfo.put("buttonName", hiCliItem);
        exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICE_BUTTON, eventInfo);
        toDetail(wifiList.get(position), REQUEST_CODE_LIST);
    }
}
