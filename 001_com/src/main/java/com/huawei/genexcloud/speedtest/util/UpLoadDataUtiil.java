/*
 * Flattens one diagnosis result into a string-keyed map and sends it as a single analytics event.
 * getInstance lazily creates one shared instance. uploadHa copies each getter of the
 * CheckResultBean into the map under a fixed key, hands the map to HiAnalytics, and asks for a
 * report at once. The class holds no state besides its single instance, so calls from different
 * threads each build their own map.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.speedtestsdk.ha.HaManager;

import java.util.LinkedHashMap;

/**
 * 将诊断结果上报到 HiAnalytics
 */
public class UpLoadDataUtiil {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process; nothing in this class clears it.
     */
    private static UpLoadDataUtiil INSTANCE;

    /**
     * Returns the shared instance, building it on first use. The null check and the assignment sit
     * in one synchronized block, so two threads calling at once still get the same object.
     */
    public static UpLoadDataUtiil getInstance() {
        // The lock is the HaManager class object rather than this class, so this block also waits
        // on any other code that synchronizes on HaManager.
        synchronized (HaManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new UpLoadDataUtiil();
            }
        }
        return INSTANCE;
    }


    /**
     * Builds the event payload from checkResultBean and uploads it. The bean must be non-null,
     * since every line below calls a getter on it. Values are put as returned, and LinkedHashMap
     * accepts null values, so a getter returning null leaves that key mapped to null.
     */
    public void uploadHa(CheckResultBean checkResultBean) {
        // LinkedHashMap keeps insertion order, so the parameters reach the event in the order of
        // the put calls below. Each key is distinct, so no later put overwrites an earlier one.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("ComplainTime", checkResultBean.getComplainTime());
        linkedHashMap.put("ComplainType", checkResultBean.getComplainType());
        linkedHashMap.put("PositionAttribution", checkResultBean.getPositionAttribution());
        linkedHashMap.put("CurrentTimeBool", checkResultBean.getCurrentTimeBool());
        linkedHashMap.put("ComplainAddress", checkResultBean.getComplainAddress());
        linkedHashMap.put("DataSwitch", checkResultBean.getDataSwitch());
        linkedHashMap.put("ConnectWifi", checkResultBean.getConnectWifi());
        linkedHashMap.put("APN", checkResultBean.getAPN());
        linkedHashMap.put("AirPlaneMode", checkResultBean.getAirPlaneMode());
        linkedHashMap.put("DataRoamingSwitch", checkResultBean.getDataRoamingSwitch());
        linkedHashMap.put("PhoneSupportedNetwork", checkResultBean.getPhoneSupportedNetwork());
        linkedHashMap.put("SelectedNetwork", checkResultBean.getSelectedNetwork());
        linkedHashMap.put("NoDisturbSwitch", checkResultBean.getNoDisturbSwitch());
        // The key differs from the getter's name here: the connected network is reported under
        // ActualNetwork.
        linkedHashMap.put("ActualNetwork", checkResultBean.getConnectNetwork());
        linkedHashMap.put("Signal", checkResultBean.getSignal());
        linkedHashMap.put("MaxSignal", checkResultBean.getMaxSignal());
        linkedHashMap.put("MinSignal", checkResultBean.getMinSignal());
        linkedHashMap.put("SignalMotion", checkResultBean.getSignalMotion());
        linkedHashMap.put("DNS", checkResultBean.getDNS());
        linkedHashMap.put("CountryName", checkResultBean.getCountryName());
        linkedHashMap.put("BatteryPower", checkResultBean.getBatteryPower());
        linkedHashMap.put("CI", checkResultBean.getCI());
        linkedHashMap.put("LAC", checkResultBean.getLAC());
        linkedHashMap.put("CPURate", checkResultBean.getCPURate());
        linkedHashMap.put("MEMRate", checkResultBean.getMEMRate());
        linkedHashMap.put("OtherRoamingState", checkResultBean.getOtherRoamingState());
        linkedHashMap.put("DefaultDataRoamingState", checkResultBean.getDefaultDataRoamingState());
        linkedHashMap.put("DefaultDataCarrierName", checkResultBean.getDefaultDataCarrierName());
        linkedHashMap.put("OtherCarrierName", checkResultBean.getOtherCarrierName());
        linkedHashMap.put("DownloadSpeed", checkResultBean.getDownloadSpeed());
        linkedHashMap.put("UploadSpeed", checkResultBean.getUploadSpeed());
        linkedHashMap.put("DownloadSpeed2", checkResultBean.getDownloadSpeed2());
        linkedHashMap.put("UploadSpeed2", checkResultBean.getUploadSpeed2());
        linkedHashMap.put("RttDelay", checkResultBean.getRttDelay());
        linkedHashMap.put("Phone", checkResultBean.getPhone());
        linkedHashMap.put("SystemVersion", checkResultBean.getSystemVersion());
        linkedHashMap.put("PowerOntime", checkResultBean.getPowerOntime());
        linkedHashMap.put("CurrentAddress", checkResultBean.getCurrentAddress());
        linkedHashMap.put("MultiSim", checkResultBean.getMultiSim());
        linkedHashMap.put("MultiActive", checkResultBean.getMultiActive());
        linkedHashMap.put("ProvinceName", checkResultBean.getProvinceName());
        linkedHashMap.put("SINR", checkResultBean.getSINR());
        linkedHashMap.put("RSRQ", checkResultBean.getRSRQ());
        linkedHashMap.put("Positioningmode", checkResultBean.getPositioningmode());
        linkedHashMap.put("NeighborCellID", checkResultBean.getNeighborCellID());
        linkedHashMap.put("NeighborRSRP", checkResultBean.getNeighborRSRP());
        linkedHashMap.put("MACWifi", checkResultBean.getMACWifi());
        linkedHashMap.put("SignalWifi", checkResultBean.getSignalWifi());
        linkedHashMap.put("WifiChannelID", checkResultBean.getWifiChannelID());
        linkedHashMap.put("LinkSpeed", checkResultBean.getLinkSpeed());
        linkedHashMap.put("ChannelWidth", checkResultBean.getChannelWidth());
        linkedHashMap.put("Is5GHzBandSupported", checkResultBean.getIs5GHzBandSupported());
        linkedHashMap.put("PingGW", checkResultBean.getPingGW());
        linkedHashMap.put("PingGWDelay", checkResultBean.getPingGWDelay());
        linkedHashMap.put("PingDeviation", checkResultBean.getPingDeviation());
        linkedHashMap.put("CoChannelInterference", checkResultBean.getCoChannelInterference());
        linkedHashMap.put("AdjacentChannelInterference", checkResultBean.getAdjacentChannelInterference());
        linkedHashMap.put("RecommendChannel", checkResultBean.getRecommendChannel());
        linkedHashMap.put("SdkVersion", checkResultBean.getSdkVersion());
        linkedHashMap.put("ServiceState", checkResultBean.getServiceState());
        linkedHashMap.put("MobileNetworkStatus", checkResultBean.getMobileNetworkStatus());
        linkedHashMap.put("RATHandOverNum", checkResultBean.getRATHandOverNum());
        linkedHashMap.put("RATList", checkResultBean.getRATList());
        linkedHashMap.put("CellHandOverNum", checkResultBean.getCellHandOverNum());
        linkedHashMap.put("LACAndCIList", checkResultBean.getLACAndCIList());
        linkedHashMap.put("EcIo", checkResultBean.getEcIo());
        linkedHashMap.put("SolutionCount", checkResultBean.getSolutionCount());
        // String concatenation makes this value text whatever type getCheckDuration returns. Every
        // other getter must already yield a String, or its put would not compile against the
        // String-to-String map.
        linkedHashMap.put("CheckDuration", checkResultBean.getCheckDuration()+"");
        linkedHashMap.put("SolutionPriority", checkResultBean.getSolutionPriority());
        linkedHashMap.put("SolutionDetail", checkResultBean.getSolutionDetail());
        linkedHashMap.put("SolutionToEngineer", checkResultBean.getSolutionToEngineer());
        linkedHashMap.put("SolutionIsUseful", checkResultBean.getSolutionIsUseful());
        linkedHashMap.put("Suggestion Ratting", checkResultBean.getSuggestionRatting());
        linkedHashMap.put("Suggestion Message", checkResultBean.getSuggestionMessage());
        linkedHashMap.put("OpenCount", checkResultBean.getOpenCount());
        linkedHashMap.put("AppVersion", checkResultBean.getAppVersion());
        linkedHashMap.put("ThresholdDBVersion", checkResultBean.getThresholdDBVersion());
        linkedHashMap.put("AnalysisDBVersion", checkResultBean.getAnalysisDBVersion());
        linkedHashMap.put("ConfigURLDBVersion", checkResultBean.getConfigURLDBVersion());
        linkedHashMap.put("ErrorLog", checkResultBean.getErrorLog());
        linkedHashMap.put("PowerSaveMode", checkResultBean.getPowerSaveMode());
        linkedHashMap.put("CollectTime", checkResultBean.getCollectTime());

        // The whole map is recorded as one event with the id APMS-CKR, so every field of one
        // diagnosis travels together.
        HiAnalytics.onEvent(1, "APMS-CKR", linkedHashMap);
        // Reporting is requested right after the event rather than left to a later call, so each
        // uploadHa call triggers its own report.
        HiAnalytics.onReport();
    }


}
