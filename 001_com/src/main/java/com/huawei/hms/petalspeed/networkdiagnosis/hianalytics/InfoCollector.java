/*
 * Builds a DataParam report from a finished DataDiag plus device, location, version, roaming,
 * airplane, cellular and Wi-Fi state read from Android system services. start is the entry point:
 * it copies the diagnosis timings and DNS address, then fills location, SDK and app versions,
 * package and device fields, then roaming and airplane mode. Cell and Wi-Fi readings are gathered
 * only when airplane mode is off. Each of those two steps stops early when its switch reads 0,
 * leaving the DataParam defaults in place. The Context given to the constructor is the one every
 * query in start uses.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.hianalytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.bean.DataDiag;
import com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.bean.DataParam;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class InfoCollector {
    private static final String TAG = "InfoCollector";

    /**
     * Shared by all reads in start; the private helpers take a Context parameter, but start always
     * passes this one.
     */
    private Context context;

    public InfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Reads the global airplane_mode_on setting, defaulting to 0 when it is absent, and maps any
     * nonzero value to 1 and zero to 0.
     */
    private int getAirPlaneMode(Context context) {
        boolean state = Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
        return state ? 1 : 0;
    }

    /**
     * Returns 1 when mobile data is enabled, else 0. On Android O and later it asks a
     * TelephonyManager bound to the default data subscription, and a missing phone service yields
     * 0.
     */
    private int getDataSwitch(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
            if (telephonyManager != null) {
                return telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId()).isDataEnabled()?1:0;
            }
            return 0;
        }
        // Older releases only expose the mobile data state through a hidden method
        try {
            // Any failure of the reflective lookup or call is caught and reported as data off.
            // This includes a missing method or a null ConnectivityManager, which makes invoke
            // throw.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", new Class[0]);
            method.setAccessible(true);
            ConnectivityManager connectivityManager = (ConnectivityManager) SafeContextCompatProxy.getSystemService(context, "connectivity");
            return (boolean) (Boolean) method.invoke(connectivityManager, new Object[0])?1:0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Sets connectWifi from whether the Wi-Fi radio is enabled, not whether a network is joined,
     * and only then reads RSSI, channel width and channel ID. On a null context, a missing
     * service, a disabled radio or null info, the later fields keep their defaults of
     * Integer.MIN_VALUE and an empty string.
     */
    private void updateWifiInfo(Context context, DataParam dataParam) {
        if (context == null) {
            return;
        }

        WifiManager wifiManager = (WifiManager)  SafeContextCompatProxy.getSystemService(context, Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        int connectWifi = wifiManager.isWifiEnabled() ? 1 : 0;
        dataParam.setConnectWifi(connectWifi);
        if (connectWifi == 0) {
            return;
        }

        DataWifiInfo  dataWifiInfo = MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
        if (dataWifiInfo == null) {
            return;
        }
        dataParam.setWifiRssi(dataWifiInfo.getRssi());
        dataParam.setWifiChannelWidth(dataWifiInfo.getChannelWidthInt());
        dataParam.setWifiChannelID(String.valueOf(dataWifiInfo.getChannelId()));
    }

    String getAppPackageName() {
        return this.context.getPackageName();
    }

    String getAppVersion() {
        return VersionManger.getVersionName(this.context);
    }

    /**
     * Returns 1 or 0. From Android Q it queries the roaming setting, and any error is logged and
     * treated as 0. Earlier releases report whether the device is currently on a roaming network
     * instead.
     */
    public int getDataRoamingSwitch(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
        if (telephonyManager == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                return telephonyManager.isDataRoamingEnabled() ? 1 : 0;
            } catch (Throwable e) {
                LogManager.w(TAG, "query  isDataRoamingEnabled failed !!!");
                return 0;
            }
        }
        return telephonyManager.isNetworkRoaming() ? 1 : 0;
    }

    /**
     * Returns a new DataParam on each call; the DataDiag values are copied as they are, without
     * checks.
     */
    public DataParam start(DataDiag dataDiag) {
        DataParam dataParam = new DataParam();
        dataParam.setStartTime(dataDiag.getStartDiagTime());
        dataParam.setEndTime(dataDiag.getEndDiagTime());
        dataParam.setDnsDelay(dataDiag.getDnsDelay());
        dataParam.setGatewayDelay(dataDiag.getGatewayDelay());
        dataParam.setCommonServerDelay(dataDiag.getCommonServerDelay());
        dataParam.setDns(dataDiag.getDnsIpStr());

        updateLocationInfo(dataParam);
        dataParam.setSdkVersion(getSdkVersion());
        dataParam.setAppVersion(getAppVersion());
        dataParam.setAppPackage(getAppPackageName());
        updateDeviceInfo(dataParam);
        dataParam.setDataRoamingSwitch(getDataRoamingSwitch(this.context));
        int airPlaneMode = getAirPlaneMode(this.context);
        dataParam.setAirPlaneMode(airPlaneMode);
        // With airplane mode on, the radio fields keep their defaults: dataSwitch and connectWifi
        // stay 0, and wifiRssi and wifiChannelWidth stay Integer.MIN_VALUE.
        if (airPlaneMode == 0) {
            updateCellInfo(this.context, dataParam);

            updateWifiInfo(this.context, dataParam);
        }
        return dataParam;
    }


    /**
     * Records the data switch, and only when it is on reads the main cell's ID, LAC and network
     * type, then signal strength. The signal query waits up to 2000 ms.
     */
    void updateCellInfo(Context context, DataParam dataParam) {
        int dataSwitch = getDataSwitch(context);
        dataParam.setDataSwitch(dataSwitch);
        if (dataSwitch == 0) {
            return;
        }

        DataCellInfo dataCellInfo = MobileInfoManager.getInstance().getTelephonyManagerCompat().getMainCellInfo();
        if (dataCellInfo != null) {
            dataParam.cellId = String.valueOf(dataCellInfo.getCid());
            dataParam.lac = String.valueOf(dataCellInfo.getLac());
            dataParam.actualNetwork = dataCellInfo.getActualNetwork();
            // Logs only whether lac is null, not its value.
            LogManager.d(TAG, "param lac:  " + (dataParam.lac == null));
        }
        DataSignalStrength dataSignalStrength = MobileInfoManager.getInstance().getTelephonyManagerCompat().getSignalData(2000, TimeUnit.MILLISECONDS);
        if (dataSignalStrength != null) {
            dataParam.setRssi(dataSignalStrength.getRssi());
            dataParam.setSinr(dataSignalStrength.getSinr());
            dataParam.setRsrq(dataSignalStrength.getRsrq());
            dataParam.setRsrp(dataSignalStrength.getRsrp());
            // When both sources return data, the network type from signal data overwrites the one
            // taken from the cell info.
            dataParam.setActualNetwork(dataSignalStrength.getActualNetwork());
        }
    }

    void updateDeviceInfo(DataParam dataParam) {
        dataParam.model = Build.MODEL;
        dataParam.brand = Build.BRAND;
        dataParam.osVersion = Build.VERSION.RELEASE;
    }

    /**
     * A null location leaves geoId at its default. A geo ID of 0 is stored as an empty string, the
     * same as that default, so the report cannot tell the two cases apart.
     */
    void updateLocationInfo(DataParam dataParam) {
        Location location = LocationUtils.getLocation(this.context);
        if (location == null) {
            return;
        }
        long geoId = location.getGeoId();
        dataParam.geoId =  (geoId == 0) ? "" : String.valueOf(geoId);
    }

    /**
     * Fixed string reported as sdkVersion in every report.
     */
    String getSdkVersion() {
        return "4.10.0.111";
    }
}
