/*
 * Shows the current Wi-Fi connection details and a chart plus list of nearby access points, with a
 * bottom picker that narrows both to one hotspot name. Data comes from NetworkDataManager through
 * the callback registered in startUpdateData, or is pulled from its cache on the manager's task
 * handler when setFragmentHidden(false) finds nothing loaded. Nearby results are copied into
 * allWifiInfos on the main executor, and onDataArrieve then rebuilds the chart from convertData
 * and the list from filterByName, both following filterName. Current-connection results go through
 * onUpdateCurrentConnectWifi, which formats each field with DisplayTextUtils on the UI thread.
 * Nearby redraws are skipped while the fragment is hidden, detached or not resumed, or while the
 * picker is open.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNearbyWifiInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCWifiInfo;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.genexcloud.speedtest.view.harmonyui.NetStatusNodataView;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.uikit.widget.SkinHwAdvancedNumberPicker;

public class WifiFragment extends BaseFragment implements View.OnClickListener, NetWorkHelper.OnNetWorkChangListener {
    private static final String TAG = "WifiFragment";
    // 空值显示
    private static final String TEXT_NONE = "- -";
    // DNS分隔符
    private static final String TEXT_SPILT = "/";
    /**
     * DNS entries equal to this value are dropped from the DNS text, and a gateway mask equal to
     * it hides the mask row.
     */
    private static final String DEFAULT_MASK = "0.0.0.0";
    private TextView tvDbm;
    private TextView tvMbps;
    private TextView tvMhz;
    private TextView tvDeviceName;
    private TextView tvChannel;
    private SCWifiInfo mScwifiInfo;
    private TextView tvCurrentPhoneIp;
    private TextView tvDns;
    private TextView tvMask;
    private RelativeLayout rlMask;
    private TextView tvCurrentConnectWifi, tvCurrentConnectWifiIp, tvPhoneName;
    private NetStatusNodataView listEmptyView;
    private RelativeLayout llWifiHasData;
    private View llWifiNoData;
    private NetStatusNodataView wifiChartEmptyView;
    /**
     * Refreshed by initSettingState; decides whether the empty views ask for location permission
     * or just say there is no data.
     */
    private boolean isLocationEnabled;
    private NetStatusNodataView.EventCallBack emptyViewBtnClick;
    private View ivIndicator;
    /**
     * Empty or null means no filter; otherwise it holds the exact hotspot name chosen in the
     * picker.
     */
    private String filterName;
    /**
     * Each inner list is one hotspot group identified by the Wi-Fi name of its first element;
     * filtering, the picker and the flattened chart data all read that first element. It is only
     * replaced on the main executor in fillNearbyWifiData.
     */
    private ArrayList<List<SCNearbyWifiInfo>> allWifiInfos = new ArrayList<>();
    private ChannelChartView channelChartView;
    private View hotpotSelector;
    /**
     * Last name confirmed in the picker, including the all-hotspots label; used to preselect the
     * picker the next time it opens.
     */
    private String selectedItem;
    private TextView tvSelectedHotpot;
    /**
     * Starts true, so the fill methods drop incoming data until setFragmentHidden(false) is
     * called.
     */
    private boolean isFragmentHidden = true;
    private SCWifiInfo wifiInfo;
    private String ipText = "";
    private ImageView ivPageIcon;
    private TextView tvPageName;
    /**
     * While true, onDataArrieve skips redrawing; it is cleared by the dialog's dismiss listener.
     */
    private boolean isSelectDialogShowing = false;
    /**
     * Label of the first picker entry; picking it clears filterName. It is set in initView, so it
     * is empty before that runs.
     */
    private String allHotpotStr = "";
    private TextView deviceLabel;
    private ChannelChartListView channelListView;

    //检索出包含特定名称的数据
    private ArrayList<List<SCNearbyWifiInfo>> filterByName() {
        // Keeps the group structure for the list view. With no filter it returns a copy of all
        // groups, null or empty ones included; with filter "A", groups named A, B, A yield the
        // first and third groups.
        ArrayList<List<SCNearbyWifiInfo>> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(filterName)) {
            arrayList.addAll(allWifiInfos);
            return arrayList;
        }
        for (List<SCNearbyWifiInfo> list : allWifiInfos) {
            if (list != null && !list.isEmpty() && filterName.equals(list.get(0).getWiFiName())) {
                arrayList.add(list);
            }
        }
        return arrayList;
    }

    //检索出所有（或指定名称的）wifi数据，合并为一个列表
    private ArrayList<SCNearbyWifiInfo> convertData() {
        // Flattens the matching groups into one list for the chart: groups [a1, a2] named A and
        // [b1] named B give [a1, a2, b1] without a filter and [b1] with filter "B".
        ArrayList<SCNearbyWifiInfo> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(filterName)) {
            for (List<SCNearbyWifiInfo> list : allWifiInfos) {
                if (list != null && !list.isEmpty()) {
                    arrayList.addAll(list);
                }
            }
        } else {
            for (List<SCNearbyWifiInfo> list : allWifiInfos) {
                if (list != null && !list.isEmpty() && filterName.equals(list.get(0).getWiFiName())) {
                    arrayList.addAll(list);
                }
            }
        }
        LogManager.i(TAG, "convertData__size:" + arrayList.size());
        return arrayList;
    }

    /**
     * Reports a page exposure event with the given index; the fixed keys identify this page and
     * the Wi-Fi sub-tab.
     */
    public void exposureOnEvent(int index) {
        LinkedHashMap<String, String> contents = new LinkedHashMap<>();
        contents.put("pageid", "0223");
        contents.put("pagename", "network_status_page");
        contents.put("subname", "wifi_name");
        contents.put("activity", "");
        contents.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("network_status_page", contents, index);
    }


    /**
     * The button opens this app's system details settings page, where location permission can be
     * granted; nothing happens if the fragment is no longer attached to an activity.
     */
    private NetStatusNodataView.EventCallBack createNoDataEventCallBack() {
        return new NetStatusNodataView.EventCallBack() {
            @Override
            public void onBtnClick() {
                super.onBtnClick();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Activity activity = getActivity();
                if (activity != null) {
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    IntentUtils.safeStartActivity(activity, intent);
                }
            }
        };
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_network_status_wifi;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The callback has to exist before any data arrives, because setUpWifiChartEmpty hands it
        // to both empty views.
        this.emptyViewBtnClick = createNoDataEventCallBack();
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        // Uses tvPhoneName assigned in initView, so initView has to run before this.
        tvPhoneName.setText(Build.BRAND);
        // From here on, nearby and current Wi-Fi results flow in through fillNearbyWifiData and
        // fillCurrentWifiData.
        startUpdateData();
    }

    @Override
    public void initView() {
        initFragmentTitle();
        // filterWifiNames puts this label at index 0 of every picker list.
        allHotpotStr = getString(R.string.hotspot_all);
        hotpotSelector = findViewById(R.id.hotpot_selector);
        ivIndicator = findViewById(R.id.ivIndicator);
        hotpotSelector.setOnClickListener(this);
        tvSelectedHotpot = findViewById(R.id.tv_selected_hotpot);
        channelChartView = findViewById(R.id.channel_chart);
        this.tvCurrentConnectWifi = findViewById(R.id.tv_current_connect_wifi);
        this.tvDeviceName = findViewById(R.id.tv_device_name);
        this.tvCurrentConnectWifiIp = findViewById(R.id.tv_current_connect_wifi_ip);
        this.tvCurrentPhoneIp = findViewById(R.id.tv_current_phone_ip);
        this.tvDns = findViewById(R.id.tv_dns);
        this.tvMask = findViewById(R.id.tv_mask);
        this.rlMask = findViewById(R.id.rl_mask);
        this.tvDbm = findViewById(R.id.tv_dbm);
        this.tvMbps = findViewById(R.id.tv_mbps);
        this.tvMhz = findViewById(R.id.tv_mhz);
        this.tvChannel = findViewById(R.id.tv_channel);
        wifiChartEmptyView = findViewById(R.id.layout_nodata);
        channelListView = findViewById(R.id.channelListView);
        listEmptyView = findViewById(R.id.layout_list_nodata);
        deviceLabel = findViewById(R.id.tv_device_label);
        tvPhoneName = findViewById(R.id.tv_phone_name);
        deviceLabel.setOnClickListener(this);
        deviceLabel.setSelected(true);
        llWifiHasData = findViewById(R.id.ll_wifi_has_data);
        llWifiNoData = findViewById(R.id.ll_wifi_no_data);
    }

    private void initFragmentTitle() {
        ivPageIcon = findViewById(R.id.ivPageIcon);
        tvPageName = findViewById(R.id.tvPageName);
        ivPageIcon.setImageResource(ResUtil.getSkinResId(R.drawable.ic_public_wlan_harmony));
        tvPageName.setText(getString(R.string.network_status_wifi));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.hotpot_selector:
                // Taps repeated within SingleClickUtils' interval are ignored, so only one picker
                // dialog opens.
                if (SingleClickUtils.isInInterval()) {
                    return;
                }
                showSelectDialog();
                break;
            case R.id.tv_device_label:
                deviceLabel.setBackgroundResource(ResUtil.getSkinResId(R.drawable.bg_shape_grey_radius));
                deviceLabel.setSelected(true);
                // Switches the channel list's display mode to 0 and reports the same choice to
                // analytics as "0".
                channelListView.setShowDeviceOrMac(0);
                hiAnalyticsMacOrDeviceSelected("0");
                break;
            default:
                break;
        }
    }


    /**
     * Finds selectedItem in wifiNames, falling back to 0, the all-hotspots entry, when nothing was
     * picked yet or the earlier name is no longer among the scanned hotspots.
     */
    private int getSelctedIndex(String[] wifiNames) {
        if (TextUtils.isEmpty(selectedItem)) {
            return 0;
        }
        for (int i = 0; i < wifiNames.length; i++) {
            if (selectedItem.equals(wifiNames[i])) {
                return i;
            }
        }
        return 0;
    }


    private void showSelectDialog() {
        // Set before the names are built so onDataArrieve stops redrawing while the dialog is up;
        // it is reset on the empty-list path and by the dismiss listener.
        isSelectDialogShowing = true;
        String[] wifiNames = filterWifiNames();
        // No names means there is no scan data at all, so no dialog is shown.
        if (wifiNames.length == 0) {
            isSelectDialogShowing = false;
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.bottomDialog);
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation_bottom);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_channel_select_dialog_harmony, null);
        final SkinHwAdvancedNumberPicker numberPicker = view.findViewById(R.id.number_picker);
        final HwButton btnCancel = view.findViewById(R.id.btnLeft);
        final HwButton btnOk = view.findViewById(R.id.btnRight);
        numberPicker.setMinValue(0);
        // The picker range 0 to length minus 1 matches the indices of wifiNames, so getValue() can
        // index the array directly in the OK handler.
        numberPicker.setMaxValue(wifiNames.length - 1);
        numberPicker.setDisplayedValues(wifiNames);
        numberPicker.setValue(getSelctedIndex(wifiNames));
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnOk.setOnClickListener(v -> {
            // wifiNames was captured when the dialog opened, so the chosen name comes from the
            // list the user saw even if allWifiInfos changed meanwhile.
            selectedItem = wifiNames[numberPicker.getValue()];
            tvSelectedHotpot.setText(selectedItem);
            // Choosing the all-hotspots label clears the filter, so the chart and the list get
            // every group again.
            if (allHotpotStr.equals(selectedItem)) {
                filterName = "";
            } else {
                filterName = selectedItem;
            }
            channelChartView.setData(convertData());
            channelListView.setData(checkEmpty(filterByName()));
            dialog.dismiss();
            hiAnalyticsWifiSelected(selectedItem);
        });
        // OK, Cancel, back and outside taps all end in a dismiss, which clears the flag.
        dialog.setOnDismissListener(dialog1 -> isSelectDialogShowing = false);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    private void hiAnalyticsWifiSelected(String name) {
        // Analytics for the confirmed picker choice, including the all-hotspots label.
        Map<String, String> map = new HashMap<>(0);
        map.put("subName", "wifi_name");
        map.put("hotspotName", name);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_BUTTON, map);
    }

    private void hiAnalyticsMacOrDeviceSelected(String subName) {
        Map<String, String> map = new HashMap<>(0);
        map.put("subName", "wifi_name");
        map.put("tabName", subName);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_CHANNEL_BUTTON, map);
    }


    /**
     * Collects distinct non-empty hotspot names from the first element of each group and puts the
     * all-hotspots label first. Because a HashSet is used, duplicates collapse and the names after
     * index 0 come in hash order: groups named B, A, B give "all" followed by A and B in either
     * order. With no data it returns an empty array, which keeps the picker closed.
     */
    private String[] filterWifiNames() {
        Set<String> set = new HashSet<>();
        if (allWifiInfos == null || allWifiInfos.isEmpty()) {
            return new String[]{};
        } else {
            for (List<SCNearbyWifiInfo> list : allWifiInfos) {
                if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).getWiFiName())) {
                    set.add(list.get(0).getWiFiName());
                }
            }
            String[] wifiNames = new String[set.size() + 1];
            wifiNames[0] = allHotpotStr;
            int i = 1;
            for (String name : set) {
                if (i < wifiNames.length) {
                    wifiNames[i] = name;
                    i++;
                }
            }
            return wifiNames;
        }
    }

    /**
     * Called from fillNearbyWifiData's main-executor task; the redraw is posted again and checked
     * against isAdded and isResumed because the views may be gone by the time it runs.
     */
    public void onDataArrieve() {
        // allWifiInfos has already been replaced, but the views are only redrawn on OK or at the
        // next arrival after the dialog closes.
        if(isSelectDialogShowing){
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (allWifiInfos.isEmpty()) {
            MainExecutor.getInstance().execute(() -> {
                if (!isAdded()) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                // With no groups the chart area is replaced by its empty view, and the list gets
                // an empty list, which checkEmpty turns into the list's empty view.
                setWifiChartNodata(true);
                channelListView.setData(checkEmpty(new ArrayList<>()));
            });
        } else {
            MainExecutor.getInstance().execute(() -> {
                if (!isAdded()) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                setWifiChartNodata(false);
                // Both views are rebuilt with the current filterName, so a filter picked earlier
                // stays in effect across new scans.
                channelChartView.setData(convertData());
                channelListView.setData(checkEmpty(filterByName()));
            });
        }
    }

    /**
     * Switching to no-data also hides the hotspot selector and indicator, so the picker cannot be
     * opened without data; setUpWifiChartEmpty chooses the message.
     */
    private void setWifiChartNodata(boolean isNodata) {
        if (isNodata) {
            wifiChartEmptyView.setVisibility(View.VISIBLE);
            setUpWifiChartEmpty();
            channelChartView.setVisibility(View.GONE);
            hotpotSelector.setVisibility(View.GONE);
            ivIndicator.setVisibility(View.GONE);
        } else {
            wifiChartEmptyView.setVisibility(View.GONE);
            channelChartView.setVisibility(View.VISIBLE);
            hotpotSelector.setVisibility(View.VISIBLE);
            ivIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the list and its empty view by whether the argument is null or empty, then returns
     * the argument unchanged so it can go straight into setData.
     */
    private ArrayList<List<SCNearbyWifiInfo>> checkEmpty(ArrayList<List<SCNearbyWifiInfo>> wifiInfoArrayList) {
        if (wifiInfoArrayList == null || wifiInfoArrayList.isEmpty()) {
            channelListView.setVisibility(View.GONE);
            listEmptyView.setVisibility(View.VISIBLE);
        } else {
            channelListView.setVisibility(View.VISIBLE);
            listEmptyView.setVisibility(View.GONE);
        }
        return wifiInfoArrayList;
    }

    /**
     * Re-reads location permission on every call; when the tab becomes visible with nothing
     * loaded, it fetches the manager's cached nearby and current results on the manager's task
     * handler instead of waiting for the next callback.
     */
    public void setFragmentHidden(boolean hidden) {
        isFragmentHidden = hidden;

        initSettingState();
        if (allWifiInfos.isEmpty() && !isFragmentHidden) {
            Handler taskHandler = NetworkDataManager.getInstance().getTaskHandler();
            if (taskHandler != null && isAdded()) {
                taskHandler.post(() -> {
                    // Both fill methods check isFragmentHidden again, so if the tab is hidden
                    // before this task runs the data is dropped.
                    fillNearbyWifiData(NetworkDataManager.getInstance().getAllWifiInfos());
                    fillCurrentWifiData(NetworkDataManager.getInstance().getScWifiInfo());
                });
            }
        }
    }

    private void fillNearbyWifiData(ArrayList<List<SCNearbyWifiInfo>> wifiInfoMap) {
        if (isFragmentHidden) {
            return;
        }
        // Copies the outer list before leaving this thread, so later changes to the caller's list
        // do not reach allWifiInfos; the inner groups are still shared.
        ArrayList<List<SCNearbyWifiInfo>> infos = new ArrayList<>(wifiInfoMap);
        MainExecutor.getInstance().execute(() -> {
            // Clearing and refilling happen on the main executor, the same thread on which
            // onDataArrieve and the picker read allWifiInfos.
            this.allWifiInfos.clear();
            this.allWifiInfos.addAll(infos);
            onDataArrieve();
        });
    }

    private void fillCurrentWifiData(SCWifiInfo scwifiInfo) {
        if (isFragmentHidden) {
            return;
        }
        // The value is kept in wifiInfo, while the UI fields are filled from it later on the UI
        // thread.
        this.wifiInfo = scwifiInfo;
        onUpdateCurrentConnectWifi(wifiInfo);
    }

    private void startUpdateData() {
        // Replaces whatever WifiDataCallBack the manager held; both callbacks ignore results once
        // the fragment is detached.
        NetworkDataManager.getInstance().setWifiDataCallBack(new NetworkDataManager.WifiDataCallBack() {
            @Override
            public void onNearByApNotify(ArrayList<List<SCNearbyWifiInfo>> wifiInfoMap) {
                if (!WifiFragment.this.isAdded()) {
                    return;
                }
                // Permission is re-read on each nearby result so an empty chart shows the right
                // message after location access is granted or revoked.
                initSettingState();
                fillNearbyWifiData(wifiInfoMap);
            }

            @Override
            public void onWifiNotify(SCWifiInfo wifiInfo) {
                if (!WifiFragment.this.isAdded()) {
                    return;
                }
                fillCurrentWifiData(wifiInfo);
            }
        });
    }

    @Override
    public void onNetConnected(int networkType) {
        // Only network type 0 shows the connection details; any other type shows the no-Wi-Fi
        // layout.
        if (networkType == 0) {
            llWifiHasData.setVisibility(View.VISIBLE);
            tvCurrentConnectWifi.setVisibility(View.VISIBLE);
            llWifiNoData.setVisibility(View.GONE);
        } else {
            llWifiHasData.setVisibility(View.GONE);
            this.tvCurrentConnectWifi.setVisibility(View.GONE);
            llWifiNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetDisconnected() {
        // On disconnect the layouts follow NetUtil's Wi-Fi check, because no network type is
        // passed in.
        if (NetUtil.isWiFI()) {
            llWifiHasData.setVisibility(View.VISIBLE);
            tvCurrentConnectWifi.setVisibility(View.VISIBLE);
            llWifiNoData.setVisibility(View.GONE);
        } else {
            llWifiHasData.setVisibility(View.GONE);
            tvCurrentConnectWifi.setVisibility(View.GONE);
            llWifiNoData.setVisibility(View.VISIBLE);
        }
    }

    // 获取当前连接的wifi信息
    public void onUpdateCurrentConnectWifi(Object obj) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // When not on Wi-Fi, the no-Wi-Fi layout is shown and the method returns before obj is
        // read, so a stale SCWifiInfo is not displayed.
        if (!NetUtil.isWifi()) {
            activity.runOnUiThread(() -> {
                if (!isAdded()) {
                    return;
                }
                llWifiHasData.setVisibility(View.GONE);
                tvCurrentConnectWifi.setVisibility(View.GONE);
                llWifiNoData.setVisibility(View.VISIBLE);
            });
            return;
        }
        // Null or any other type leaves the screen as it is.
        if (!(obj instanceof SCWifiInfo)) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            final SCWifiInfo scwifiInfo = (SCWifiInfo) obj;
            this.mScwifiInfo = scwifiInfo;
            // ipText keeps the raw local IP; a null or empty value shows as "- -".
            ipText = mScwifiInfo.getLocalIp();
            tvCurrentPhoneIp.setText(DisplayTextUtils.formatText(ipText));
            llWifiHasData.setVisibility(View.VISIBLE);
            tvCurrentConnectWifi.setVisibility(View.VISIBLE);
            llWifiNoData.setVisibility(View.GONE);
            // The placeholder SSID "<unknown ssid>", compared ignoring case, is replaced by the
            // generic Wi-Fi title instead of being shown as is.
            if ("<unknown ssid>".equalsIgnoreCase(scwifiInfo.getWiFiName())) {
                tvCurrentConnectWifi.setText(getString(R.string.network_status_wifi));
            } else {
                tvCurrentConnectWifi.setText(DisplayTextUtils.valueOrDash(scwifiInfo.getWiFiName()));
            }
            tvDeviceName.setText(DisplayTextUtils.valueOrDash(scwifiInfo.getRouterBrand()));
            tvCurrentConnectWifiIp.setText(DisplayTextUtils.formatText(scwifiInfo.getWifiGateway()));
            // formatInt treats Integer.MIN_VALUE as missing, so each of these four numbers shows
            // "- -" in that case.
            tvDbm.setText(DisplayTextUtils.formatInt(scwifiInfo.getRssi()));
            tvMbps.setText(DisplayTextUtils.formatInt(scwifiInfo.getLinkSpeed()));
            tvMhz.setText(DisplayTextUtils.formatInt(scwifiInfo.getFrequency()));
            tvChannel.setText(DisplayTextUtils.formatInt(scwifiInfo.getWifiChannelID()));
            String dns = scwifiInfo.getLocalDns();
            if (!TextUtils.isEmpty(dns)) {
                String[] strings = dns.split(TEXT_SPILT);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < strings.length; i++) {
                    if (!strings[i].equals(DEFAULT_MASK)) {
                        sb.append(strings[i]);
                        sb.append(TEXT_SPILT);
                    }
                }
                // Removes the separator appended after the last kept entry.
                if (sb.toString().endsWith(TEXT_SPILT)) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                tvDns.setText(DisplayTextUtils.formatText(sb.toString().isEmpty() ? "" : sb.toString()));
            } else {
                tvDns.setText(DisplayTextUtils.formatText(""));
            }
            // An all-zero mask hides the whole mask row rather than showing a dash.
            if (DEFAULT_MASK.equals(scwifiInfo.getGatewayMask())) {
                rlMask.setVisibility(View.GONE);
            } else {
                rlMask.setVisibility(View.VISIBLE);
                tvMask.setText(DisplayTextUtils.formatText(scwifiInfo.getGatewayMask()));
            }
        });
    }

    /**
     * Location counts as enabled only when both coarse and fine location permissions are granted;
     * a detached fragment keeps the previous value.
     */
    private void initSettingState() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        isLocationEnabled = PermissionUtil.hasPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionUtil.hasPermission(context,
            Manifest.permission.ACCESS_FINE_LOCATION);
        LogManager.i(TAG, "initSettingState" + isLocationEnabled);
    }

    /**
     * Without permission both the chart and list empty views get the permission message, filled
     * with the hotspot-and-channel and location labels, plus the settings callback; with
     * permission they just say there is no data.
     */
    private void setUpWifiChartEmpty() {
        String hotpotNamesStr = getString(R.string.hotspot_and_channel);
        String locationStr = getString(R.string.location_info);
        if (!isLocationEnabled) {
            wifiChartEmptyView.setUp(getString(R.string.network_state_no_permission_msg, hotpotNamesStr, locationStr),
                true, emptyViewBtnClick);
            listEmptyView.setUp(getString(R.string.network_state_no_permission_msg, hotpotNamesStr, locationStr),
                true, emptyViewBtnClick);
        } else {
            wifiChartEmptyView.setUp(getString(R.string.no_data_str));
            listEmptyView.setUp(getString(R.string.no_data_str));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the helper stops calling back into a destroyed
        // fragment.
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
    }
}
