/*
 * Lets the user pick a device type for one item from the device_type string array, where a row's
 * index is the type value. DeviceTypeAdapter shows the list with the item's current type
 * preselected and reports each tap to onClick(View, int). That method enables the save button only
 * when the tapped row differs from the original type. Saving writes the index through
 * WifiSquatterDao and, on success, returns it to DetailsActivity. Showing and hiding the page and
 * each save click are reported to HiAnalyticsManager.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiItem;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterDao;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterEventConstant;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class DeviceTypeActivity extends APPBaseActivity implements OnItemClickListener {
    private static final String TAG = "DeviceTypeActivity";
    //数据库标签，用户修改设备类型
    public static final int DB_TYPE = 5;
    /**
     * Type names in display order; a name's position in this list is the type index saved to the
     * database.
     */
    List<String> mList = new ArrayList<>();
    private RecyclerView recyclerView;
    private HwButton saveType;
    /**
     * The type the item had on arrival; it stays 0 when no item was passed.
     */
    private int originalType = 0;
    private WifiItem localItem;
    /**
     * Starts at 0 and is set on each row click. It is volatile.
     */
    private volatile int mPosition;
    /**
     * Reused across saves, so deviceType and testId are overwritten in the same map on each click.
     */
    private LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
    private String testId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_type:
                // The click event is sent right after the asynchronous write starts, so it is
                // logged whether or not the write succeeds.
                updateType(mPosition);
                paramsMap.put("deviceType", String.valueOf(mPosition));
                exposureTestEnd(WifiSquatterEventConstant.CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_CHOICE_DEVICE);
                break;
            default:
                break;
        }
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

    /**
     * Flag 1 is sent from onResume and 2 from onPause for the device-type page.
     */
    private void exposureOnEvent(int flag) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("pageId", "0403");
        paramMap.put("pageName", "network_rubbing_detection_devicetype_page");
        paramMap.put("activity", "");
        paramMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("network_rubbing_detection_devicetype_page", paramMap, flag);
    }

    private void exposureTestEnd(WifiSquatterEventConstant event) {
        paramsMap.put("testId", testId);
        HiAnalyticsManager.getInstance().speedEvent(event, paramsMap);
    }

    @Override
    protected void initData() {
        // Read from the application context's resources, not from this activity's.
        mList = Arrays.asList(ContextHolder.getContext().getResources().getStringArray(R.array.device_type));
        localItem = new SafeIntent(getIntent()).getParcelableExtra("wifiItem");
        if (localItem != null) {
            testId = localItem.getTestId();
            // The original type is read before the adapter is built. The adapter uses it to
            // preselect a row, and onClick uses it to decide the button state.
            originalType = localItem.getDeviceType();
            localItem.setDeviceType(mPosition);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item, originalType stays 0, so row 0 is preselected.
        DeviceTypeAdapter mAdapter = new DeviceTypeAdapter(mList, originalType);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_type;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.device_type_list);
        PageTitleView titleView = (PageTitleView)findViewById(R.id.deviceTypeTitle);
        saveType = findViewById(R.id.btn_save_type);
        saveType.setOnClickListener(getOnClickListener());
        titleView.setTitleCallBack(new PageTitleView.EventCallBack(){
            @Override
            public void leftBtnClick() {
                super.leftBtnClick();
                // No result is set, so DetailsActivity receives no RESULT_OK and leaves the item
                // unchanged.
                finish();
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

    /**
     * On success this returns devicesType, the value written to the database, under
     * EDIT_DEVICES_KEY for DetailsActivity's REQUEST_CODE_TYPE. On failure the page stays open.
     */
    public void updateType(int devicesType) {
        // The DAO result is handled on MainExecutor before any toast is shown or the page
        // finishes.
        WifiSquatterDao.getInstance().updateByMac(DB_TYPE, devicesType, localItem.getMacView(), flag -> {
            MainExecutor.getInstance().execute(() -> {
                if (!flag) {
                    ToastUtil.showToastShort(getString(R.string.modify_err_tips));
                    LogManager.d(TAG, "change deviceType error");
                } else {
                    LogManager.d(TAG, "change deviceType success");
                    ToastUtil.showToastShort(getString(R.string.modify_ok_tips));
                    Intent intent = new Intent();
                    intent.putExtra(DetailsActivity.EDIT_DEVICES_KEY, devicesType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        });
    }

    @Override
    public void onClick(View view, int position) {
        // Example: with originalType 2, tapping row 3 enables save and tapping row 2 again
        // disables it. The isEnabled checks avoid calling setEnabled when the state would not
        // change.
        mPosition = position;
        if (mPosition == originalType) {
            if (saveType.isEnabled()) {
                saveType.setEnabled(false);
            }
        } else {
            if (!saveType.isEnabled()) {
                saveType.setEnabled(true);
            }
        }
    }
}
