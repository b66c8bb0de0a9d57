/*
 * Turns a finished network diagnosis result into one analytics event. A lazily created shared
 * instance exposes uploadHa, which copies fields of the result bean into a map under fixed keys.
 * It then appends the cached session ID and an empty geo_id and passes the map to the analytics
 * helper under the event name APMS-CKR. The instance holds no state of its own, so repeated
 * uploads do not affect each other.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.LinkedHashMap;

public class UpLoadDataUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UpLoadDataUtil mInstance;

    public static UpLoadDataUtil getInstance() {
        // Locking on the class makes concurrent first calls agree on a single instance, at the
        // cost of taking the lock on every call.
        synchronized (UpLoadDataUtil.class) {
            if (mInstance == null) {
                mInstance = new UpLoadDataUtil();
            }
            return mInstance;
        }
    }

    /**
     * 网络诊断结束，将诊断信息作为分析事件上报
     */
    public void uploadHa(CheckResultBean bean) {
        // LinkedHashMap keeps insertion order, so the keys reach the analytics helper in exactly
        // the order they are put below. bean must not be null, because the first getter call would
        // throw a NullPointerException.
        LinkedHashMap<String, String> uploadMap = new LinkedHashMap<>();

        // Concatenating with an empty string turns the value into text, so a value of 1500 becomes
        // "1500". CheckDuration further down is converted the same way.
        uploadMap.put("StartTime", "" + bean.getStartTime());
        uploadMap.put("ComplainType", bean.getComplainType());
        uploadMap.put("PositionAttribution", bean.getPositionAttribution());
        uploadMap.put("CurrentTimeBool", bean.getCurrentTimeBool());
        uploadMap.put("DiagnosticsAddress", bean.getDiagnosticsAddress());
        uploadMap.put("DataSwitch", bean.getDataSwitch());
        uploadMap.put("ConnectWifi", bean.getConnectWifi());
        uploadMap.put("APN", bean.getAPN());
        uploadMap.put("AirPlaneMode", bean.getAirPlaneMode());
        uploadMap.put("DataRoamingSwitch", bean.getDataRoamingSwitch());
        uploadMap.put("PhoneSupportedNetwork", bean.getPhoneSupportedNetwork());
        uploadMap.put("SelectedNetwork", bean.getSelectedNetwork());
        uploadMap.put("NoDisturbSwitch", bean.getNoDisturbSwitch());
        // This key does not match its getter. ActualNetwork carries getConnectNetwork, while
        // RATList further down carries getActualNetwork. Keep this pairing if either side is
        // renamed.
        uploadMap.put("ActualNetwork", bean.getConnectNetwork());
        uploadMap.put("Signal", bean.getSignal());
        uploadMap.put("MaxSignal", bean.getMaxSignal());
        uploadMap.put("MinSignal", bean.getMinSignal());
        uploadMap.put("SignalMotion", bean.getSignalMotion());
        uploadMap.put("DNS", bean.getDNS());
        uploadMap.put("CountryName", bean.getCountryName());
        uploadMap.put("BatteryPower", bean.getBatteryPower());
        uploadMap.put("CI", bean.getCI());
        uploadMap.put("LAC", bean.getLAC());
        uploadMap.put("CPURate", bean.getCPURate());
        uploadMap.put("MEMRate", bean.getMEMRate());
        uploadMap.put("OtherRoamingState", bean.getOtherRoamingState());
        uploadMap.put("DefaultDataRoamingState", bean.getDefaultDataRoamingState());
        uploadMap.put("DefaultDataCarrierName", bean.getDefaultDataCarrierName());
        uploadMap.put("OtherCarrierName", bean.getOtherCarrierName());
        uploadMap.put("DownloadSpeed", bean.getDownloadSpeed());
        uploadMap.put("UploadSpeed", bean.getUploadSpeed());
        uploadMap.put("DownloadSpeed2", bean.getDownloadSpeed2());
        uploadMap.put("UploadSpeed2", bean.getUploadSpeed2());
        uploadMap.put("RttDelay", bean.getRttDelay());
        uploadMap.put("Phone", bean.getPhone());
        uploadMap.put("SystemVersion", bean.getSystemVersion());
        uploadMap.put("PowerOntime", bean.getPowerOntime());
        uploadMap.put("CurrentAddress", bean.getCurrentAddress());
        uploadMap.put("MultiSim", bean.getMultiSim());
        uploadMap.put("MultiActive", bean.getMultiActive());
        uploadMap.put("ProvinceName", bean.getProvinceName());
        uploadMap.put("SINR", bean.getSINR());
        uploadMap.put("RSRQ", bean.getRSRQ());
        uploadMap.put("Positioningmode", bean.getPositioningmode());
        uploadMap.put("NeighborCellID", bean.getNeighborCellID());
        uploadMap.put("NeighborRSRP", bean.getNeighborRSRP());
        uploadMap.put("MACWifi", bean.getMACWifi());
        uploadMap.put("SignalWifi", bean.getSignalWifi());
        uploadMap.put("WifiChannelID", bean.getWifiChannelID());
        // LinkSpeed and ChannelWidth, like RecommendChannel below, read from getters with a Wifi
        // prefix that the key names drop.
        uploadMap.put("LinkSpeed", bean.getWifiLinkSpeed());
        uploadMap.put("ChannelWidth", bean.getWifiChannelWidth());
        uploadMap.put("Is5GHzBandSupported", bean.getIs5GHzBandSupported());

        uploadMap.put("PingGW", bean.getPingGW());
        uploadMap.put("PingGWDelay", bean.getPingGWDelay());
        uploadMap.put("PingDeviation", bean.getPingDeviation());
        uploadMap.put("CoChannelInterference", bean.getCoChannelInterference());
        uploadMap.put("AdjacentChannelInterference", bean.getAdjacentChannelInterference());
        uploadMap.put("RecommendChannel", bean.getWifiRecommendChannel());

        // The blank lines only group keys. Because the map preserves order, a new key appears in
        // the event exactly where it is inserted.
        uploadMap.put("SdkVersion", bean.getSdkVersion());
        uploadMap.put("ServiceState", bean.getServiceState());
        uploadMap.put("MobileNetworkStatus", bean.getMobileNetworkStatus());
        uploadMap.put("RATHandOverNum", bean.getRATHandOverNum());
        // This is the second half of the swapped pair noted at ActualNetwork: the value comes
        // straight from getActualNetwork and is not built here.
        uploadMap.put("RATList", bean.getActualNetwork());
        uploadMap.put("CellHandOverNum", bean.getCellHandOverNum());
        uploadMap.put("LACAndCIList", bean.getLACAndCIList());
        uploadMap.put("EcIo", bean.getEcIo());

        uploadMap.put("SolutionCount", bean.getSolutionCount());
        uploadMap.put("CheckDuration", "" + bean.getCheckDuration());
        uploadMap.put("SolutionPriority", bean.getSolutionPriority());
        uploadMap.put("SolutionDetail", bean.getSolutionDetail());
        uploadMap.put("SolutionToEngineer", bean.getSolutionToEngineer());
        uploadMap.put("SolutionIsUseful", bean.getSolutionIsUseful());
        uploadMap.put("SuggestionRatting", bean.getSuggestionRatting());
        uploadMap.put("SuggestionMessage", bean.getSuggestionMessage());
        uploadMap.put("OpenCount", bean.getOpenCount());
        uploadMap.put("AppVersion", bean.getAppVersion());
        uploadMap.put("DiagnosisEventDBVersion", bean.getDiagnosisEventDBVersion());
        uploadMap.put("ErrorLog", bean.getErrorLog());
        uploadMap.put("PowerSaveMode", bean.getPowerSaveMode());
        uploadMap.put("CollectTime", bean.getCollectTime());

        // The session ID is read from the shared cache at upload time rather than from the bean,
        // and geo_id is always sent as an empty string.
        String uuid = CacheData.getInstance().getUuid();
        uploadMap.put("SessionID", uuid);
        uploadMap.put("geo_id", "");
        // The event is sent only after every key is in place. The log line records that the call
        // returned, not that delivery succeeded.
        HianalyticsHelper.getInstance().onEvent("APMS-CKR", uploadMap);
        LogManager.i("UpLoadDataUtil", "upload one message");
    }
}
