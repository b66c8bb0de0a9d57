package com.huawei.hms.petalspeed.mobileinfo.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.SubscriptionTool;

/**
 * 采集数据联网开关状态，不包括wifi。
 **/
public class DeviceInfoCollector {
    private static final String TAG = "DeviceInfoCollector";
    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    private DeviceInfoCollector() {
    }

    /**
     * The instance is created eagerly when the class loads and has no state.
     */
    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    /**
     * 获取漫游开关
     *
     * @param context 上下文
     * @return 漫游是否打开
     */
    public boolean getDataRoamingSwitch(Context context, SIMCard simCard) {
        if (context == null || simCard == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        // A negative subscription id means the slot has no usable subscription, which is reported
        // as roaming off. Otherwise the id selects which subscription's TelephonyManager is asked
        // where the platform supports it.
        int subId = SubscriptionTool.getSubId(context,simCard.slotIndex);
        if (subId < 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tm = tm.createForSubscriptionId(subId);
        }

        // From Android Q onward this always returns false, whatever the real roaming state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            return false;
        }
        return tm.isNetworkRoaming();
    }
}
