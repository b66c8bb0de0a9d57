/*
 * Collects the results of one speed test into a shared HABean and reports them as a single
 * analytics event. A lazily created singleton configures the HiAnalytics and APMS collection
 * endpoints once, using the context cached in SdkCacheData. Callers fill the bean through the init
 * and save methods as each stage finishes, in any order. They then call uploadHa, which copies the
 * fields into an ordered map and sends it. The bean is never reset, so a field not refreshed
 * before a later upload is sent with the value from the earlier test.
 */
package com.huawei.speedtestsdk.ha;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.agconnect.apms.APMS;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.huawei.speedtestsdk.beans.CellBaseInfo;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.upload.SpeedData;
import com.huawei.speedtestsdk.util.DataUtil;
import com.huawei.speedtestsdk.util.DeviceUtil;
import com.huawei.speedtestsdk.util.EmptyUtil;
import com.huawei.speedtestsdk.util.GsonUtil;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;

import java.util.LinkedHashMap;

public class HaManager {
    private static final String TAG = "HaManager";
    /**
     * Created on the first getInstance call and kept from then on; its bean and configuration are
     * shared by all callers.
     */
    private static HaManager INSTANCE = null;
    private HiAnalyticsConf.Builder builder;
    /**
     * One bean per manager, written by every save method and read by uploadHa; nothing here clears
     * it between tests.
     */
    private HABean mHABean = new HABean();

    private HaManager() {

        // The context must be cached in SdkCacheData before the first getInstance call. If it is
        // empty, the constructor returns early, builder stays null and neither endpoint is
        // configured, and because the instance is cached that state persists.
        Context context = SdkCacheData.getInstance().getContext();
        if (EmptyUtil.isEmpty(context)) {
            return;
        }
        LogUtil.logE(TAG, "SdkCacheData.getContext().getPackageName():" + context.getPackageName());
        // create() applies the configuration: IMEI collection off, UDID on, the collect URL
        // registered under type 1, and the package name used as the app id.
        builder = new HiAnalyticsConf.Builder(context);
        builder.setEnableImei(false)
            .setEnableUDID(true)
            .setCollectURL(1, "https://metrics.example:6447")
            .setAppID(context.getPackageName())
            .create();
        // APMS is pointed at the same collection endpoint as the analytics configuration.
        APMS.getInstance().setCollectionUrl("https://metrics.example:6447");
    }

    public static HaManager getInstance() {
        // The whole check-and-create runs under the class lock, so concurrent first calls build
        // only one instance.
        synchronized (HaManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new HaManager();
            }
        }
        return INSTANCE;
    }

    public void initApp() {
        LogUtil.logE(TAG, "Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        // An API level such as 33 is stored as "33" in the sdkVersion slot.
        mHABean.setSdkVersion(Build.VERSION.SDK_INT + "");
        mHABean.setAppVersion(DeviceUtil.getVersion());
        mHABean.setModel(Build.MODEL);
        mHABean.setBrand(Build.BRAND);
        mHABean.setSystemVersion(Build.VERSION.RELEASE);
    }

    public void initLocation(int locationType, String city) {
        mHABean.setClientCity(city);
        // Only the codes 161 and 61 change the stored type, to "2" and "1" respectively; any other
        // code keeps the earlier value, while the city is overwritten regardless.
        if (locationType == 161) {
            mHABean.setLocationType("2");
        }
        else if (locationType == 61) {
            mHABean.setLocationType("1");
        }
    }

    public void initNet() {
        mHABean.setApn(NetUtil.getApn());
        CellBaseInfo cellBaseInfo = NetUtil.getCellBaseInfo();
        // Each reading is converted with + "", so every signal field becomes text.
        mHABean.setRsrp(cellBaseInfo.getRSRP() + "");
        mHABean.setRsrq(cellBaseInfo.getRSRQ() + "");
        mHABean.setRssi(cellBaseInfo.getRSSI() + "");
        mHABean.setSinr(cellBaseInfo.getSINR() + "");
        mHABean.setNetworkType(NetUtil.getNetworkType() + "");
        mHABean.setNetworkMode(NetUtil.getNetworkNr() + "");
    }

    public void saveCarrierName(String countryCode, String province, String carrierName) {
        String clientCountryCode = "";
        // Null, empty and the literal text "NULL" all become an empty string; for example,
        // countryCode "NULL" yields "" while "CN" is kept.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.equals(countryCode, "NULL")) {
            clientCountryCode = countryCode;
        }
        String clientRegionCode = "";
        if (!TextUtils.isEmpty(province) && !TextUtils.equals(province, "NULL")) {
            clientRegionCode = province;
        }
        String homeCarrierName = "";
        if (!TextUtils.isEmpty(carrierName) && !TextUtils.equals(carrierName, "NULL")) {
            homeCarrierName = carrierName;
        }
        // The filtered province is replaced here by the province cached in SdkCacheData, so the
        // region stored is the cached one whatever the province argument was.
        clientRegionCode = SdkCacheData.getInstance().getProvince();
        mHABean.setClientCountryCode(clientCountryCode);
        mHABean.setClientRegionCode(clientRegionCode);
        mHABean.setHomeCarrierName(homeCarrierName);
        // The visited carrier gets the raw argument, so a null or "NULL" carrier name is stored
        // unchanged here while the home carrier becomes empty.
        mHABean.setVisitCarrierName(carrierName);
    }

    public void saveCellInfo(String cellId) {
        String cellid = "";
        // Uses the same filter as saveCarrierName: null, empty or "NULL" is stored as an empty
        // string.
        if (!TextUtils.isEmpty(cellId) && !TextUtils.equals(cellId, "NULL")) {
            cellid = cellId;
        }
        mHABean.setCellId(cellid);
    }

    public void saveDownLoad(SpeedData downLoadData) {
        mHABean.setDownloadBeginTime(downLoadData.getStartTime() + "");
        mHABean.setDownloadEndTime(downLoadData.getEndTime() + "");
        mHABean.setDownLoadBytes(downLoadData.getAllByte() + "");
        mHABean.setDownloadDelay(downLoadData.getDelay() + "");
        // The average speed is divided by 1000.0 through DataUtil.divide and the result turned
        // into text; begin, end, bytes and delay are copied as text without scaling.
        long avgSpeed = downLoadData.getAvgSpeed();
        mHABean.setDownLoadAvgSpeed(DataUtil.divide(avgSpeed, 1000.0) + "");
        mHABean.setDownloadState(downLoadData.getState());
    }

    public void saveGeoId(String geoId) {
        mHABean.setGeoId(geoId);
    }

    public void savePing(PingData pingData, ServerBean serverBean) {
        mHABean.setPackageLost(pingData.getDiubao() + "");
        mHABean.setPingDelay(pingData.getPingMs() + "");
        mHABean.setJitter(pingData.getDoudong() + "");
        mHABean.setServerName(serverBean.getName());
        mHABean.setServerSponsor(serverBean.getSponsor());
        // Success is "1" only when the packet-loss value is exactly 100; any other value stores
        // "0".
        if (pingData.getDiubao() == 100) {
            mHABean.setIsPingSuccess("1");
        }
        else {
            mHABean.setIsPingSuccess("0");
        }
        // Every ping save marks the test type as "1", overwriting any earlier value.
        mHABean.setTestType("1");
    }

    public void saveServerDomain(String serverDomain) {
        mHABean.setServerDomain(serverDomain);
    }

    public void saveUpload(SpeedData upLoadData) {
        mHABean.setUploadBeginTime(upLoadData.getStartTime() + "");
        mHABean.setUploadEndTime(upLoadData.getEndTime() + "");
        mHABean.setUploadBytes(upLoadData.getAllByte() + "");
        mHABean.setUploadDelay(upLoadData.getDelay() + "");
        // Uses the same scaling as saveDownLoad, dividing the average speed by 1000 before the
        // text conversion.
        long avgSpeed = upLoadData.getAvgSpeed();
        mHABean.setUploadAvgSpeed(DataUtil.divide(avgSpeed, 1000.0) + "");
        mHABean.setUploadState(upLoadData.getState());
    }

    public void setSerialNo(String serialNo) {
        mHABean.setSerialNo(serialNo);
    }

    public void uploadHa() {

        // A LinkedHashMap keeps insertion order, so keys reach the event in the order written;
        // unset bean fields are put as null values.
        LinkedHashMap map = new LinkedHashMap();
        // Type and name are literals here, independent of the bean's sdkType and sdkName fields.
        map.put("sdk_type", "android");
        map.put("sdk_name", "测速sdk");
        map.put("sdk_version", mHABean.getSdkVersion());
        map.put("AppVersion", mHABean.getAppVersion());
        map.put("client_country_code", mHABean.getClientCountryCode());
        map.put("client_region_code", mHABean.getClientRegionCode());
        map.put("client_city", mHABean.getClientCity());
        map.put("location_type", mHABean.getLocationType());
        map.put("SystemVersion", mHABean.getSystemVersion());
        map.put("Model", mHABean.getModel());
        map.put("Brand", mHABean.getBrand());
        map.put("cell_id", mHABean.getCellId());
        map.put("geo_id", mHABean.getGeoId());
        map.put("home_carrier_name", mHABean.getHomeCarrierName());
        map.put("visit_carrier_name", mHABean.getVisitCarrierName());
        map.put("networkType", mHABean.getNetworkType());
        map.put("networkMode", mHABean.getNetworkMode());
        map.put("APN", mHABean.getApn());
        map.put("RSRP", mHABean.getRsrp());
        map.put("SINR", mHABean.getSinr());
        map.put("RSRQ", mHABean.getRsrq());
        map.put("RSSI", mHABean.getRssi());
        map.put("Kindex", mHABean.getKindex());
        // Sends the time taken now, not the bean's creation time.
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("server_name", mHABean.getServerName());
        map.put("server_sponsor", mHABean.getServerSponsor());
        map.put("server_domain", mHABean.getServerDomain());
        map.put("test_type", mHABean.getTestType());
        map.put("DownloadBeginTime", mHABean.getDownloadBeginTime());
        map.put("DownloadEndTime", mHABean.getDownloadEndTime());
        map.put("DownloadDelay", mHABean.getDownloadDelay());
        map.put("DownloadBytes", mHABean.getDownLoadBytes());
        map.put("DownloadAvgSpeed", mHABean.getDownLoadAvgSpeed());
        map.put("DownloadState", mHABean.getDownloadState());
        map.put("UploadBeginTime", mHABean.getUploadBeginTime());
        map.put("UploadEndTime", mHABean.getUploadEndTime());
        map.put("UploadDelay", mHABean.getUploadDelay());
        map.put("UploadBytes", mHABean.getUploadBytes());
        map.put("UploadAvgSpeed", mHABean.getUploadAvgSpeed());
        map.put("UploadState", mHABean.getUploadState());
        map.put("PingDelay", mHABean.getPingDelay());
        map.put("Jitter", mHABean.getJitter());
        map.put("PackageLost", mHABean.getPackageLost());
        map.put("IsPingSuccess", mHABean.getIsPingSuccess());
        map.put("serialNo", mHABean.getSerialNo());
        // The whole map is serialised through GsonUtil for the log before anything is sent.
        LogUtil.logE(TAG, "map:" + GsonUtil.fromBeanToString(map));
        // Records the map under event type 1 with id "APMS-SPD"; onReport follows immediately,
        // requesting a report right after the event is recorded.
        HiAnalytics.onEvent(1, "APMS-SPD", map);
        HiAnalytics.onReport();
        LogUtil.logE(TAG, "上传一条");

    }

}
