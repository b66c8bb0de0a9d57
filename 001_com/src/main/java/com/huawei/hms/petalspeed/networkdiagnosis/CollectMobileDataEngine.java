/*
 * Collects device and network readings for a diagnosis and turns raw numbers into ELevel grades.
 * One lazily created instance serves all callers. Its methods keep no state of their own and read
 * system services through SafeContextCompatProxy, MobileInfoManager and ContextHolder on each
 * call. Grading methods map speeds, signal strengths and failure counts onto the ELevel scale by
 * fixed thresholds. The switch and resource methods report airplane mode, mobile data, roaming,
 * power saving, RAM, storage and battery figures. updatePingWifiState is the one path that reaches
 * the diagnosis service, so NetworkDiagnosisInitializer.initialize must run before it.
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.NetWorkState;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.networkdiagnosis.DiagnosisConstant.ELevel;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DataDiagnosisIndex;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkConnectivityInfo;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class CollectMobileDataEngine {
    private static final String TAG = "CollectMobileDataEngine";
    /**
     * Lower bounds of Wi-Fi levels 4 down to 1 for the 5G table; parseWiFiSignalLevel repeats
     * these values as literals, so a change to the thresholds has to be made in both places.
     */
    private static final int MIN_5G_LEVEL_4 = -65;
    private static final int MIN_5G_LEVEL_3 = -72;
    private static final int MIN_5G_LEVEL_2 = -79;
    private static final int MIN_5G_LEVEL_1 = -85;
    /**
     * Matching bounds for the non-5G table, equal to the literals in the second branch of
     * parseWiFiSignalLevel.
     */
    private static final int MIN_LEVEL_4 = -65;
    private static final int MIN_LEVEL_3 = -75;
    private static final int MIN_LEVEL_2 = -82;
    private static final int MIN_LEVEL_1 = -88;

    /**
     * Returns the holder's instance, which is built when the holder class is first loaded, so no
     * locking is needed.
     */
    public static CollectMobileDataEngine getInstance() {
        return CollectMobileDataEngineHolder.INSTANCE;
    }

    /**
     * Grades a measured speed against thresholds chosen by network type, with 5G held to higher
     * bands than Wi-Fi and 4G. Zero or negative speed yields LEVEL_EXCEPTION, and any other
     * network type is graded POOR whatever the speed. Example: 30 on 4G falls in [10, 50) and
     * gives MODERATE, while 30 on 5G is below 50 and gives POOR.
     */
    public ELevel calSpeedLevel(MobileNetworkType type, float speed) {
        if (speed <= 0.0F) {
            return ELevel.LEVEL_EXCEPTION;
        } else {
            switch (type) {
                case NETWORK_TYPE_WIFI:
                case NETWORK_TYPE_4G:
                    if (speed < 10.0F) {
                        return ELevel.LEVEL_POOR;
                    } else if (speed < 50.0F) {
                        return ELevel.LEVEL_MODERATE;
                    } else if (speed < 100.0F) {
                        return ELevel.LEVEL_GOOD;
                    } else {
                        return ELevel.LEVEL_GREAT;
                    }
                case NETWORK_TYPE_5G:
                    if (speed < 50.0F) {
                        return ELevel.LEVEL_POOR;
                    } else if (speed < 200.0F) {
                        return ELevel.LEVEL_MODERATE;
                    } else if (speed < 500.0F) {
                        return ELevel.LEVEL_GOOD;
                    } else {
                        return ELevel.LEVEL_GREAT;
                    }
                default:
                    return ELevel.LEVEL_POOR;
            }
        }
    }


    /**
     * Grades stability from two counts by taking the larger one as the bad count: 0 is GREAT, 1
     * GOOD, 2 or 3 MODERATE, 4 or more POOR. Only a larger value below zero reaches
     * LEVEL_EXCEPTION. Example: good 1 and destinal 3 give a count of 3, hence MODERATE.
     */
    public ELevel calStabilityLevel(int good, int destinal) {
        int badAll = Math.max(good, destinal);
        if (badAll == 0) {
            return ELevel.LEVEL_GREAT;
        } else if (badAll == 1) {
            return ELevel.LEVEL_GOOD;
        } else if (badAll == 2 || badAll == 3) {
            return ELevel.LEVEL_MODERATE;
        } else if (badAll >= 4) {
            return ELevel.LEVEL_POOR;
        } else {
            return ELevel.LEVEL_EXCEPTION;
        }
    }

    /**
     * Grades a mobile received level with strict lower bounds, so a value equal to a bound drops
     * to the lower grade. For example, -90 is GOOD and -95 is MODERATE. Anything at or below -115
     * gives LEVEL_EXCEPTION rather than NO_SERVICE.
     */
    public ELevel calMobileSignalLevel(int mobileRxLevel) {
        if (mobileRxLevel > -85) {
            return ELevel.LEVEL_GREAT;
        }
        if (mobileRxLevel > -95) {
            return ELevel.LEVEL_GOOD;
        }
        if (mobileRxLevel > -105) {
            return ELevel.LEVEL_MODERATE;
        }
        if (mobileRxLevel > -115) {
            return ELevel.LEVEL_POOR;
        }
        return ELevel.LEVEL_EXCEPTION;

    }

    /**
     * Maps the connection state to a display label; every state other than Wi-Fi or mobile becomes
     * the no-service label.
     */
    public String getNetworkType(NetWorkState netWorkState) {
        switch (netWorkState) {
            case TYPE_WIFI:
                return DiagnosisConstant.NetworkType.NETWORK_WIFI;
            case TYPE_MOBILE:
                return DiagnosisConstant.NetworkType.NETWORK_MOBILE;
            default:
                return DiagnosisConstant.NetworkType.NETWORK_NO_SERVICE;

        }
    }

    /**
     * Grades a Wi-Fi level with inclusive bounds and uses the stricter table when isSupport5G is
     * true. Example: -74 is MODERATE on the 5G table, since it is at least -79 but below -72,
     * while on the other table it is GOOD, since it is at least -75. Values below the last bound
     * give LEVEL_NO_SERVICE.
     */
    public ELevel parseWiFiSignalLevel(int wifiRxLevel, boolean isSupport5G) {
        if (isSupport5G) {
            if (wifiRxLevel >= -65) {
                return ELevel.LEVEL_GREAT;
            }
            if (wifiRxLevel >= -72) {
                return ELevel.LEVEL_GOOD;
            }
            if (wifiRxLevel >= -79) {
                return ELevel.LEVEL_MODERATE;
            }
            if (wifiRxLevel >= -85) {
                return ELevel.LEVEL_POOR;
            }
            return ELevel.LEVEL_NO_SERVICE;
        } else {
            if (wifiRxLevel >= -65) {
                return ELevel.LEVEL_GREAT;
            }
            if (wifiRxLevel >= -75) {
                return ELevel.LEVEL_GOOD;
            }
            if (wifiRxLevel >= -82) {
                return ELevel.LEVEL_MODERATE;
            }
            if (wifiRxLevel >= -88) {
                return ELevel.LEVEL_POOR;
            }
            return ELevel.LEVEL_NO_SERVICE;
        }
    }

    /**
     * Delegates the roaming check for the given SIM slot to the device manager compat layer of
     * MobileInfoManager.
     */
    public boolean getDataRoamingSwitch(Context context, SIMCard simcard) {
        return MobileInfoManager.getInstance().getDeviceManagerCompat().getDataRoamingSwitch(context, simcard);
    }

    /**
     * Single-SIM variant that reads TelephonyManager directly and reports whether the current
     * network is roaming. On Android 10 (Q) and later it returns false without asking the system.
     */
    public boolean getDataRoamingSwitch(Context context) {
        if (context == null) {
            return false;
        }

        TelephonyManager tm =
                (TelephonyManager) SafeContextCompatProxy.getSystemService(context, Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        } else {
            return tm.isNetworkRoaming();
        }
    }

    /**
     * Converts a numeric signal level into an ELevel: values at or below 0 become NO_SERVICE and
     * values above 3 become GREAT, so out-of-range input is clamped rather than rejected.
     */
    public ELevel getELevel(int level) {
        if (level <= 0) {
            return ELevel.LEVEL_NO_SERVICE;
        } else if (level == 1) {
            return ELevel.LEVEL_POOR;
        } else if (level == 2) {
            return ELevel.LEVEL_MODERATE;
        } else if (level == 3) {
            return ELevel.LEVEL_GOOD;
        } else {
            return ELevel.LEVEL_GREAT;
        }
    }


    /**
     * Same clamping as getELevel but returns the description text; unlike
     * ELevel.getDescription(int), a negative or above-4 level never yields the exception text.
     */
    public String getSignalDescription(int level) {
        if (level <= 0) {
            return ELevel.LEVEL_NO_SERVICE.getDescription();
        } else if (level == 1) {
            return ELevel.LEVEL_POOR.getDescription();
        } else if (level == 2) {
            return ELevel.LEVEL_MODERATE.getDescription();
        } else if (level == 3) {
            return ELevel.LEVEL_GOOD.getDescription();
        } else {
            return ELevel.LEVEL_GREAT.getDescription();
        }
    }

    /**
     * Returns the connected Wi-Fi SSID with its surrounding quotes stripped. It returns an empty
     * string when the ACCESS_NETWORK_STATE permission is missing or no WifiInfo is available.
     */
    public String getWiFiName() {
        Context context = ContextHolder.getContext();
        WifiManager systemService =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean res = SafeContextCompatProxy.checkSelfPermission(ContextHolder.getContext(),
                Manifest.permission.ACCESS_NETWORK_STATE);
        if (!res) {
            return "";
        }
        WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
        String wifiName = "";
        if (null != wifiInfo) {
            wifiName = wifiInfo.getSSID();
            if (wifiName != null && wifiName.contains("\"")) {
                wifiName = wifiName.replace("\"", "");
            }
            // Android reports the placeholder <unknown ssid> when the real name is withheld; this
            // code treats that as a missing location permission and shows a readable message
            // instead.
            if (wifiName.contains("<unknown ssid>")) {
                wifiName = "No Location Permission";
            }
        }
        return wifiName;
    }

    /**
     * Records whether the Wi-Fi gateway answered, blocking the calling thread until the
     * connectivity task of the diagnosis service finishes. Nothing is written when Wi-Fi is not
     * connected or the task returns null.
     */
    public void updatePingWifiState(DataDiagnosisIndex indexBean, boolean isWifiConnected) {
        if (!isWifiConnected) {
            return;
        }
        // Throws IllegalStateException if NetworkDiagnosisInitializer.initialize has not run yet,
        // and that exception is not caught here.
        Future<NetworkConnectivityInfo> task = NetworkDiagnosisInitializer.getNetworkDiagnosisService().
                getNetworkConnectivityInfo();
        NetworkConnectivityInfo info;
        try {
            info = task.get();
            if (info == null) {
                return;
            }
            indexBean.setPingWifiGateSuccess(info.getGatewayConnectivity().getGetewayConnectivityStatus() ==
                    ConnectivityStatus.CONNECTED);
        } catch (ExecutionException | InterruptedException exception) {
            // Restores the interrupt flag that get() cleared, so code further up this thread can
            // still see the interruption.
            if (exception instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // A failed or interrupted check is recorded as an unreachable gateway.
            indexBean.setPingWifiGateSuccess(false);
            LogManager.i(TAG, "updatePingWifiState: update wifi failed: " + exception.getMessage());
        }
    }

    /**
     * Counts the SIM slots that MobileInfoManager reports as active by checking each SIMCard value
     * in turn. It returns 0 for a null context or when no telephony service exists.
     */
    public int getActivitySimcardCount(Context context) {
        if (context == null) {
            return 0;
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) SafeContextCompatProxy.getSystemService(context, Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 0;
        }
        int count = 0;
        for (SIMCard simCard : SIMCard.values()) {
            if (MobileInfoManager.getInstance()
                    .getTelephonyManagerCompat()
                    .getSimInfo(simCard)
                    .isActive()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Reports whether this app holds notification policy (Do Not Disturb) access. It returns false
     * before Android 6.0 (M) or when no NotificationManager exists.
     */
    public boolean zenModeSwitch(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) SafeContextCompatProxy.getSystemService(context, Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return notificationManager.isNotificationPolicyAccessGranted();
        } else {
            return false;
        }
    }

    /**
     * Reads the global airplane mode setting, where 1 means on; a missing setting is logged and
     * treated as off.
     */
    public boolean airplaneSwitch(Context context) {
        boolean airplaneMode = false;
        try {
            int on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
            airplaneMode = on == 1;
        } catch (Settings.SettingNotFoundException exception) {
            LogManager.i(TAG, "airplaneSwitch  : error happend when collect airplaneMode");
        }
        return airplaneMode;
    }

    /**
     * On Android 8.0 (O) and later, asks TelephonyManager whether mobile data is enabled and
     * returns false if that service is absent.
     */
    public boolean queryDataSwitch(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager systemService =
                    (TelephonyManager) SafeContextCompatProxy.getSystemService(context, Context.TELEPHONY_SERVICE);
            if (systemService != null) {
                return systemService.isDataEnabled();
            }
            return false;
        }

        // Before API 26 the mobile data state is only reachable through a hidden ConnectivityManager method
        try {
            ConnectivityManager systemService =
                    (ConnectivityManager) SafeContextCompatProxy.getSystemService(context, Context.CONNECTIVITY_SERVICE);
            final Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            // Any failure in lookup, access or invocation, including a null manager, lands in the
            // catch below and reports data as off.
            return (boolean) method.invoke(systemService);
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * Reports whether battery saver is on; returns false before Android 5.0 (Lollipop) or without
     * a PowerManager.
     */
    public boolean lowPowerSwitch(Context context) {
        PowerManager powerManager =
                (PowerManager) SafeContextCompatProxy.getSystemService(context, Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return powerManager.isPowerSaveMode();
        } else {
            return false;
        }
    }

    /**
     * Returns used RAM as a whole percentage string, where used is total minus available memory.
     * Both values get scale 2, the division keeps scale 2 and rounds up, and the result is
     * multiplied by 100 and truncated. Example: 3 GB used of 8 GB gives 0.375, rounded up to 0.38,
     * so 38. The result is 0 when the service is missing or the memory query throws.
     */
    public String getRamRate(Context context) {
        ActivityManager activityManager =
                (ActivityManager) SafeContextCompatProxy.getSystemService(context, Context.ACTIVITY_SERVICE);
        long total = 0;
        long userd = 0;
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                total = memoryInfo.totalMem;
                userd = memoryInfo.totalMem - memoryInfo.availMem;
            } catch (Exception e) {
                LogManager.i(TAG, "getIpAddress failed:" + e.getMessage());
            }
        }
        if (total == 0) {
            return "0";
        }
        return String.valueOf(new BigDecimal(userd).setScale(2, BigDecimal.ROUND_UP)
                .divide(new BigDecimal(total).setScale(2, BigDecimal.ROUND_UP), BigDecimal.ROUND_UP)
                .multiply(new BigDecimal(100))
                .intValue());

    }

    /**
     * Returns the used share of external storage blocks as a whole percentage string, using the
     * same rounding as getRamRate. Example: 250 used of 1000 blocks gives 0.25, so 25.
     */
    public String getRomRate() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockCount = statFs.getBlockCountLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        long usedSize = blockCount - availableBlocks;
        // Checked before dividing, because a zero divisor would make BigDecimal.divide throw
        // ArithmeticException.
        if (blockCount == 0) {
            return "0";
        }
        return String.valueOf(new BigDecimal(usedSize).setScale(2, BigDecimal.ROUND_UP)
                .divide(new BigDecimal(blockCount).setScale(2, BigDecimal.ROUND_UP), BigDecimal.ROUND_UP)
                .multiply(new BigDecimal(100))
                .intValue());

    }

    /**
     * Returns the remaining battery capacity percentage from BatteryManager. Integer.MIN_VALUE
     * signals that no BatteryManager exists or the platform is older than Lollipop.
     */
    public int getBatteryLevel(Context context) {
        BatteryManager systemService =
                (BatteryManager) SafeContextCompatProxy.getSystemService(context, Context.BATTERY_SERVICE);
        if (systemService == null) {
            return Integer.MIN_VALUE;
        } else {
            int soc = Integer.MIN_VALUE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soc = systemService.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
            return soc;
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call.
     */
    private static final class CollectMobileDataEngineHolder {
        private static final CollectMobileDataEngine INSTANCE = new CollectMobileDataEngine();
    }

}
