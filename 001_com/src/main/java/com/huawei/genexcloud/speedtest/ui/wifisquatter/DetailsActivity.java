/*
 * Shows one device found by the network-rubbing check and lets the user rename it, change its type
 * and mark it as known. The WifiItem arrives under the "wifiItem" extra; initData keeps its test
 * id and original known state, and initDataByItem draws it. Name and type edits run in
 * EditNameActivity and DeviceTypeActivity and come back through onActivityResult, which redraws
 * the item. Leaving by back or by the title's left button always goes through updateKnownState,
 * which writes a changed known flag before returning the item to the caller.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiItem;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterDao;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterEventConstant;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterUtil;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.LinkedHashMap;

public class DetailsActivity extends APPBaseActivity {
    private static final String TAG = "DetailsActivity";
    //数据库标签，已知设备
    public static final int DB_KNOWN = 4;
    //默认位置
    public static final int DEFAULT_POSITION = -1;
    //活动request码
    public static final int REQUEST_CODE = 1;
    /**
     * Result extra that DeviceTypeActivity uses to return the chosen type index. onActivityResult
     * reads it with DEFAULT_POSITION as the fallback, so a missing key is logged as an error.
     */
    public static final String EDIT_DEVICES_KEY = "EDIT_DEVICES_KEY";
    public static final String KNOW_DEVICE = "knowdevice";
    /**
     * Request code for DeviceTypeActivity. It differs from REQUEST_CODE, which is used for
     * EditNameActivity, so onActivityResult can route each result.
     */
    private static final int REQUEST_CODE_TYPE = 20212;
    /**
     * Value given to isKnown when the item's flag is LOCAL_KNOWN, so page events report -1 for the
     * local device.
     */
    public static final int LOCAL_DEVICE = -1;
    //-1已知状态表示不显示该位置
    public static final int LOCAL_KNOWN = -1;
    //设备的名称
    private TextView deviceName;
    //设备类型
    private TextView deviceType;
    //开关
    private HwSwitch hwSwitch;
    //设备是否已知状态：已知/未知
    private TextView safeDevice;
    //设备图标
    private ImageView deviceTypeImage;
    /**
     * The known state the user has chosen: 1 for known, 0 for unknown, or LOCAL_DEVICE. The switch
     * listener writes it, and updateKnownState and the page events read it.
     */
    private volatile int isKnown;
    private WifiItem localWifiItem;
    private LinearLayout isKnownView;
    private View knownLine;
    /**
     * The known flag the item had on arrival. updateKnownState compares against it and restores it
     * after a failed write.
     */
    private int originState;
    private String testId;
    /**
     * Shared by the name and type click events; exposureTestEnd adds the testId key to it on each
     * use.
     */
    private LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

    @Override
    public void onClick(View view) {
        // Both branches pass the current item to the editor and log a click event; their results
        // come back in onActivityResult.
        switch (view.getId()) {
            case R.id.brand_name_details:
                Intent intent = new Intent(DetailsActivity.this, EditNameActivity.class);
                intent.putExtra("wifiItem", localWifiItem);
                IntentUtils.safeStartActivityForResultStatic(DetailsActivity.this, intent, REQUEST_CODE);
                exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICENAME_BUTTON, paramsMap);
                break;
            case R.id.device_type_details:
                Intent typeIntent = new Intent(DetailsActivity.this, DeviceTypeActivity.class);
                typeIntent.putExtra("wifiItem", localWifiItem);
                IntentUtils.safeStartActivityForResultStatic(DetailsActivity.this, typeIntent, REQUEST_CODE_TYPE);
                exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICETYPE_BUTTON, paramsMap);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a page event with a fixed page id and name. Flag 1 comes from onResume and 2 from
     * onPause, and knowdevice is the value of isKnown at that moment.
     */
    private void exposureOnEvent(int flag) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("pageId", "0310");
        paramMap.put("pageName", "network_rubbing_detection_device_details_page");
        paramMap.put("activity", "");
        paramMap.put("step", "");
        paramMap.put(KNOW_DEVICE, String.valueOf(isKnown));
        HiAnalyticsManager.getInstance().speedPageEvent("network_rubbing_detection_device_details_page", paramMap, flag);
    }

    /**
     * Adds testId to the given map, so the caller's own map is changed, then sends the event.
     */
    private void exposureTestEnd(WifiSquatterEventConstant event, LinkedHashMap<String, String> params) {
        params.put("testId", testId);
        HiAnalyticsManager.getInstance().speedEvent(event, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (REQUEST_CODE):
                if (resultCode == RESULT_OK) {
                    WifiItem editNameMap = data.getParcelableExtra("editNameItem");
                    if (editNameMap != null) {
                        initDataByItem(editNameMap);
                    }
                }
                break;
            case (REQUEST_CODE_TYPE):
                if (resultCode == RESULT_OK) {
                    // Only the type index comes back, so it is set on the current item before the
                    // redraw.
                    int idx = data.getIntExtra(EDIT_DEVICES_KEY, DEFAULT_POSITION);
                    if (idx != DEFAULT_POSITION) {
                        LogManager.d(TAG, "get device type " + idx);
                        localWifiItem.setDeviceType(idx);
                        initDataByItem(localWifiItem);
                    } else {
                        LogManager.d(TAG, "get device type error");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes the item current and redraws every field from it; called on launch and after each edit
     * returns.
     */
    private void initDataByItem(WifiItem editNameMap) {
        localWifiItem = editNameMap;
        deviceName.setText(localWifiItem.getBrandName());
        deviceType.setText(R.string.device_type);
        deviceTypeImage.setImageResource(WifiSquatterUtil.getDeviceType(localWifiItem.getDeviceType()));
        // The local device has no known switch. INVISIBLE keeps the row's space, while GONE
        // removes the divider line.
        if (localWifiItem.getIsKnown() == LOCAL_KNOWN) {
            isKnownView.setVisibility(View.INVISIBLE);
            knownLine.setVisibility(View.GONE);
            isKnown = LOCAL_DEVICE;
        } else {
            // The listener is attached after setChecked, so the initial state set here is not
            // reported by this new listener. Each toggle updates isKnown and the item at once, but
            // the database is written only when the page is left.
            hwSwitch.setChecked(localWifiItem.getIsKnown() == 1);
            safeDevice.setText(R.string.mark_toKnown);
            hwSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                if (isChecked) {
                    isKnown = 1;
                    localWifiItem.setIsKnown(isKnown);
                    params.put("clickType", "1");
                    exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_SWITCH_BUTTON, params);
                } else {
                    isKnown = 0;
                    localWifiItem.setIsKnown(isKnown);
                    params.put("clickType", "0");
                    exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_SWITCH_BUTTON, params);
                }
            });
        }

    }

    @Override
    protected void initData() {
        // If the extra is missing, nothing is drawn, and testId and originState keep their
        // defaults.
        localWifiItem = new SafeIntent(getIntent()).getParcelableExtra("wifiItem");
        if (localWifiItem != null) {
            testId = localWifiItem.getTestId();
            originState = localWifiItem.getIsKnown();
            // isKnown starts equal to originState, so leaving without toggling skips the database
            // write.
            isKnown = originState;
            initDataByItem(localWifiItem);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_squatter_details;
    }

    @Override
    public void initView() {
        PageTitleView titleView = (PageTitleView)findViewById(R.id.detailsTitleView);
        deviceName = (TextView) findViewById(R.id.device_name);
        LinearLayout brandName = findViewById(R.id.brand_name_details);
        LinearLayout deviceTypeLayout = findViewById(R.id.device_type_details);
        deviceType = (TextView) findViewById(R.id.device_type);
        hwSwitch = (HwSwitch) findViewById(R.id.slide_switch);
        safeDevice = (TextView) findViewById(R.id.device_known);
        deviceTypeImage = (ImageView) findViewById(R.id.device_type_second);
        isKnownView = (LinearLayout) findViewById(R.id.is_known);
        knownLine = (View)findViewById(R.id.known_line);
        brandName.setOnClickListener(this.getOnClickListener());
        deviceTypeLayout.setOnClickListener(this.getOnClickListener());
        titleView.setTitleCallBack(new PageTitleView.EventCallBack(){
            @Override
            public void leftBtnClick() {
                // Unlike the other pages, this button does not finish directly; updateKnownState
                // finishes after any pending write.
                updateKnownState(isKnown);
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
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page by itself. updateKnownState always
        // ends in finishWithResult, and when a write is made it does so only after the database
        // callback.
        updateKnownState(isKnown);
    }

    /**
     * 更新已知状态
     */
    public void updateKnownState(int knownType) {
        // Writes only when the value changed since launch and the item is not the local device.
        // The write is asynchronous: the callback shows its toast on the main thread, then sets the
        // result and finishes the page.
        if (originState != knownType && localWifiItem.getIsKnown() != LOCAL_KNOWN) {
            // Example: an item that arrives with 0 and is toggled on gives isKnown 1. Since 0 !=
            // 1, updateByMac(DB_KNOWN, 1, mac, ...) runs. Toggling on and then off leaves 0, and
            // the page finishes without a write.
            WifiSquatterDao.getInstance().updateByMac(DB_KNOWN, knownType, localWifiItem.getMacView(), flag -> {
                // The DAO result is handled on MainExecutor before any toast is shown or the
                // activity is touched.
                MainExecutor.getInstance().execute(() -> {
                    if (!flag) {
                        LogManager.d(TAG, "change known state error");
                        ToastUtil.showToastShort(getString(R.string.modify_err_tips));
                        // On failure the item's flag is set back to originState, so the caller
                        // receives the value the item arrived with.
                        localWifiItem.setIsKnown(originState);
                    } else {
                        LogManager.d(TAG, "change known state success");
                        ToastUtil.showToastShort(getString(R.string.modify_ok_tips));
                    }
                    finishWithResult();
                });
            });
            // Returning here makes finishing wait for the callback instead of happening twice.
            return;
        }
        finishWithResult();
    }

    /**
     * Returns the item under the same wifiItem key used to launch this page, always with
     * RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("wifiItem", localWifiItem);
        setResult(RESULT_OK, intent);
        finish();
    }
}
