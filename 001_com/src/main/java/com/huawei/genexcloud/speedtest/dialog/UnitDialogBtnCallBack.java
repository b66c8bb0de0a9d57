/*
 * Handles the two buttons of the speed-unit selection dialog. Cancel only reports the stored unit
 * to analytics. Confirm updates the settings row and the cached unit, then reports the choice.
 * Both paths read the current unit from CacheData before acting.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.view.harmonyui.MineFragmentItemView;
import com.huawei.genexcloud.speedtest.view.harmonyui.SingleSelectDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;

import java.util.HashMap;
import java.util.Map;

public class UnitDialogBtnCallBack implements SingleSelectDialog.DialogBtnCallBack {

    /**
     * Settings row whose right-hand text shows the chosen unit; only the confirm path writes to
     * it.
     */
    MineFragmentItemView itemSpeedUnit;

    public UnitDialogBtnCallBack(MineFragmentItemView itemSpeedUnit) {
        this.itemSpeedUnit = itemSpeedUnit;
    }

    private void setUnitButtonEvent(HiAnalyticsEventConstant constant, String unit, String buttonName) {
        Map<String, String> map = new HashMap<>(0);
        map.put("speedUnit", unit);
        map.put("selectType", buttonName);
        HiAnalyticsManager.getInstance().speedEvent(constant, map);
    }

    @Override
    public void onBtn1Click() {
        String oldUnit = CacheData.getInstance().getChooseUnit();
        setUnitButtonEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_MEASUREMENT_UNIT_SUBMIT, oldUnit, "cancel");
    }

    @Override
    public void onBtn2Click(String unit) {
        String oldUnit = CacheData.getInstance().getChooseUnit();
        // An empty unit leaves the item showing the stored unit. The cache is then written with
        // the value the item shows.
        itemSpeedUnit.setRightContent(!TextUtils.isEmpty(unit) ? unit : oldUnit);
        CacheData.getInstance().setChooseUnit(!TextUtils.isEmpty(unit) ? unit : oldUnit);
        // The event carries the raw unit argument, so an empty selection is reported as empty even
        // though the cache keeps the old unit.
        setUnitButtonEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_MEASUREMENT_UNIT_SUBMIT, unit, "comfirm");
    }
}
