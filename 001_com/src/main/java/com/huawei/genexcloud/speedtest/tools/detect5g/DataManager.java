/*
 * Collects cellular signal, SIM and serving-cell data for both SIM slots in a process-wide
 * singleton, and turns it into DetectResult objects that say whether a slot is on 5G standalone,
 * non-standalone or an older network. startSc registers signal listeners for each slot and starts
 * a timer that refreshes SIM info and serving-cell info every five seconds. Those callbacks write
 * the cache fields that the assembly methods later read. getDetectResult builds a result either
 * from those caches alone (assembleCommon) or with kit LTE/NR data as well (assembleKitResult),
 * and can return null while kitResponseCount is above zero. On request, each result also gets
 * ResultExtras with per-generation cell details, SIM and signal data, location, device and
 * network-mode info; stopSc cancels the timer and the signal listener.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.database.calculate.BandExtension;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SimCardIndex;
import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrengthNr;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.SubscriptionTool;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DataManager {
    /**
     * Substring that isNrAvaiable looks for in the ServiceState text, both in the whole text and
     * in each registration segment.
     */
    public static final String ACCESS_NETWORK_TECHNOLOGY_LTE = "accessNetworkTechnology=LTE";

    /**
     * Signal samples older than this many milliseconds count as stale. For example, a sample
     * stamped at 1,000 ms is used until the clock reads 10,999 and ignored from 11,000 on, at
     * which point signalLevel is reported as 0.
     */
    private static final int EXPIRE_TIME = 10 * 1000;

    /**
     * Period in milliseconds of the refresh timer started by startSc.
     */
    private static final int PERIOD_5 = 5000;

    private static final String TAG = "DataManager";

    // Network modes used for 5G standalone and non-standalone
    private static final int NETWORK_MODE_SA = 500;

    private static final int NETWORK_MODE_NSA = 501;

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile DataManager networkDataManager = null;

    /**
     * Last SIM info fetched for slot 1 by the startSc timer (dataSimInfoCache2 holds slot 2). It
     * stays null until the first timer run.
     */
    private DataSimInfo dataSimInfoCache1 = null;

    private DataSimInfo dataSimInfoCache2 = null;

    /**
     * While this is above zero, getDetectResult returns null for the default data slot when kit
     * support is on, instead of building a result.
     */
    private int kitResponseCount = 2;

    /**
     * When false, getDetectResult builds every result from cached platform data through
     * assembleCommon.
     */
    private boolean kitSupportted;

    /**
     * Kit LTE data. It counts only while lteDataValid accepts it: present, not expired, and with
     * sib1ValidFlag equal to 1.
     */
    private KitLteData kitLteData;

    /**
     * Kit NR data. It counts only while nrDataValid accepts it: present, not expired, and with at
     * least one cell.
     */
    private KitNrData kitNrData;

    /**
     * Latest signal sample for slot 1 (scSignalInfo2 holds slot 2), written by the listener set in
     * getSignal. The assemble methods check its age against EXPIRE_TIME, but addKitLteSignal and
     * getResultExtras use it whatever its age.
     */
    private DataSignalStrength scSignalInfo1;

    private DataSignalStrength scSignalInfo2;

    /**
     * Latest serving cell for slot 1 (scCellInfoCache2 holds slot 2), written asynchronously by
     * getCellInfo. A null callback keeps the previous value.
     */
    private DataCellInfo scCellInfoCache1;

    private DataCellInfo scCellInfoCache2;

    private int netModeSlod1 = -1;

    private int netModeSlod2 = -1;

    /**
     * Refresh timer owned by startSc and stopSc; it is null while no refresh is running.
     */
    private Timer timer = null;

    private DataManager() {
    }

    /**
     * Copies the LTE and NR SS signal values from the cached platform sample of the slot in
     * detectResult.simIndex. Any simIndex other than slot 1's selects the slot 2 sample. With no
     * sample, the result is left untouched.
     */
    private void addKitLteSignal(DetectResult detectResult) {
        DataSignalStrength dataSignalStrength = (detectResult.simIndex == SIMCard.SIM_CARD_1.slotIndex)
            ? scSignalInfo1 : scSignalInfo2;
        if (dataSignalStrength == null) {
            return;
        }
        detectResult.rsrp = dataSignalStrength.getRsrp();
        detectResult.rsrq = dataSignalStrength.getRsrq();
        detectResult.sinr = dataSignalStrength.getSinr();
        detectResult.rssi = dataSignalStrength.getRssi();
        DataSignalStrengthNr nrInfo = dataSignalStrength.getDataNr();
        if (nrInfo != null) {
            detectResult.ssRsrp = nrInfo.getNrSsRsrp();
            detectResult.ssRsrq = nrInfo.getNrSsRsrq();
            detectResult.ssSinr = nrInfo.getNrSsSinr();
        }
    }

    /**
     * Takes SS-SINR, RSRQ and RSRP from the first serving cell in the kit NR data. It does nothing
     * when nrDataValid fails or the list is null or empty.
     */
    private void addKitNrSignal(DetectResult detectResult) {
        if (!nrDataValid()) {
            return;
        }
        List<KitNrData.ServCellInfo> servInfoList = kitNrData.servCellInfo;
        if (servInfoList != null && servInfoList.size() > 0) {
            KitNrData.ServCellInfo servCellInfo = servInfoList.get(0);
            detectResult.ssSinr = servCellInfo.ssbSinr;
            detectResult.ssRsrq = servCellInfo.ssbRsrq;
            detectResult.ssRsrp = servCellInfo.ssbRsrp;
        }
    }

    private void addKitSignalByType(DetectResult detectResult, int netMode) {
        switch (netMode) {
            // The NR part runs first and the LTE part second. If the platform sample has an NR
            // part, addKitLteSignal overwrites the ss fields, so platform NR values win over kit
            // values.
            case NETWORK_MODE_NSA:
                addKitNrSignal(detectResult);
                addKitLteSignal(detectResult);
                break;
            case NETWORK_MODE_SA:
                addKitNrSignal(detectResult);
                break;
            default:
                addKitLteSignal(detectResult);
        }
    }

    /**
     * Fills the result from a platform sample according to mode: NSA copies both LTE and NR SS
     * fields, SA copies only the NR SS fields, and every other mode copies only the LTE fields.
     */
    private void addSignalIndexs(DetectResult result, int netMode, DataSignalStrength dataSignalStrength) {
        switch (netMode) {
            case NETWORK_MODE_NSA:
                if (dataSignalStrength == null) {
                    break;
                }
                result.rsrp = dataSignalStrength.getRsrp();
                result.rsrq = dataSignalStrength.getRsrq();
                result.sinr = dataSignalStrength.getSinr();
                result.rssi = dataSignalStrength.getRssi();
                DataSignalStrengthNr dataSignalStrengthNr = dataSignalStrength.getDataNr();
                if (dataSignalStrengthNr != null) {
                    result.ssRsrp = dataSignalStrengthNr.getNrSsRsrp();
                    result.ssRsrq = dataSignalStrengthNr.getNrSsRsrq();
                    result.ssSinr = dataSignalStrengthNr.getNrSsSinr();
                }
                break;
            case NETWORK_MODE_SA:
                // This branch has no null check; both assemble methods call addSignalIndexs only
                // with a non-null, fresh sample.
                DataSignalStrengthNr dataSignalStrengthNrTmp = dataSignalStrength.getDataNr();
                if (dataSignalStrengthNrTmp != null) {
                    result.ssRsrp = dataSignalStrengthNrTmp.getNrSsRsrp();
                    result.ssRsrq = dataSignalStrengthNrTmp.getNrSsRsrq();
                    result.ssSinr = dataSignalStrengthNrTmp.getNrSsSinr();
                }
                break;
            default:
                if (dataSignalStrength == null) {
                    break;
                }
                result.rsrp = dataSignalStrength.getRsrp();
                result.rsrq = dataSignalStrength.getRsrq();
                result.sinr = dataSignalStrength.getSinr();
                result.rssi = dataSignalStrength.getRssi();
        }
    }

    /**
     * Builds a result from cached platform data only. An SA mode is kept as is; other modes are
     * passed through with composition OTHER. An NSA mode keeps NSA composition, but its netType
     * becomes SA when isNrAvaiable reports NR. That check runs only on Android O and later with
     * coarse location permission; otherwise netType stays NSA.
     */
    @SuppressLint("MissingPermission")
    private DetectResult assembleCommon(SIMCard slotIndex, int netMode, boolean isAppendResultExtra) {
        LogManager.i(TAG, "getResult >>>  assembleCommon   slotIndex:  " + slotIndex + "  netMode:" + netMode);
        DetectResult detectResult = new DetectResult();
        int subId = SubscriptionTool.getSubId(ContextHolder.getContext(), slotIndex.slotIndex);
        // A subscription id of -1 means the slot has no active subscription.
        detectResult.simAvaiable = (subId != -1);
        if (netMode == NETWORK_MODE_SA) {
            detectResult.composition = NetworkComposition.NET_COMPOSITION_SA;
            detectResult.netType = netMode;
        } else if (netMode == NETWORK_MODE_NSA) {
            detectResult.composition = NetworkComposition.NET_COMPOSITION_NSA;
            boolean simNrAvaiable = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PermissionUtil
                .hasPermission(ContextHolder.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                simNrAvaiable = isNrAvaiable();
            }
            // Example: netMode 501, permission granted and isNrAvaiable true gives composition NSA
            // with netType 500, which getResultExtras later maps to checkResult 2.
            detectResult.netType = !simNrAvaiable
                ? NETWORK_MODE_NSA : NETWORK_MODE_SA;
        } else {
            detectResult.composition = NetworkComposition.NET_COMPOSITION_OTHER;
            detectResult.netType = netMode;
        }
        if (slotIndex == SIMCard.SIM_CARD_1) {
            detectResult.simInfo = getSimInfo(SimCardIndex.SIM_CARD1);
            // Only a fresh sample sets simIndex and the signal fields. A stale or missing one
            // leaves simIndex at its DetectResult default, and getResultExtras picks its caches by
            // that value.
            if (scSignalInfo1 != null && scSignalInfo1.getTimestamp() + EXPIRE_TIME > System.currentTimeMillis()) {
                detectResult.signalLevel = scSignalInfo1.getLevel();
                detectResult.simIndex = SIMCard.SIM_CARD_1.slotIndex;
                addSignalIndexs(detectResult, netMode, scSignalInfo1);
            } else {
                detectResult.signalLevel = 0;
            }
        } else if (slotIndex == SIMCard.SIM_CARD_2) {
            detectResult.simInfo = getSimInfo(SimCardIndex.SIM_CARD2);
            if (scSignalInfo2 != null && scSignalInfo2.getTimestamp() + EXPIRE_TIME > System.currentTimeMillis()) {
                detectResult.signalLevel = scSignalInfo2.getLevel();
                detectResult.simIndex = SIMCard.SIM_CARD_2.slotIndex;
                addSignalIndexs(detectResult, netMode, scSignalInfo2);
            } else {
                detectResult.signalLevel = 0;
            }
        }
        // Extras are built only when the requested slot has cached SIM info.
        if (isAppendResultExtra && detectResult.simInfo != null) {
            detectResult.resultExtras = getResultExtras(detectResult);
        }
        return detectResult;
    }

    /**
     * Builds a result whose composition and netType were chosen by getDetectResult from kit data
     * validity. Unlike assembleCommon, simIndex is set whether or not the sample is fresh, and
     * only level and RSSI come from the fresh platform sample. The other signal fields come from
     * addKitSignalByType, and extras are built even when simInfo is null.
     */
    private DetectResult assembleKitResult(SIMCard slotIndex, int netMode, NetworkComposition compositionNum,
        boolean isAppendResultExtra) {
        LogManager.i(TAG, "getResult >>>  assembleKitResult   slotIndex:  " + slotIndex + "  netType:" + netMode
            + "  composition:" + compositionNum.name);
        DetectResult detectResult = new DetectResult();
        detectResult.composition = compositionNum;
        detectResult.netType = netMode;
        int subId = SubscriptionTool.getSubId(ContextHolder.getContext(), slotIndex.slotIndex);
        detectResult.simAvaiable = (subId != -1);
        if (slotIndex == SIMCard.SIM_CARD_1) {
            detectResult.simIndex = SIMCard.SIM_CARD_1.slotIndex;
            detectResult.simInfo = getSimInfo(SimCardIndex.SIM_CARD1);
            if (scSignalInfo1 != null && scSignalInfo1.getTimestamp() + EXPIRE_TIME > System.currentTimeMillis()) {
                detectResult.signalLevel = scSignalInfo1.getLevel();
                detectResult.rssi = scSignalInfo1.getRssi();
            } else {
                detectResult.signalLevel = 0;
            }
        } else if (slotIndex == SIMCard.SIM_CARD_2) {
            detectResult.simIndex = SIMCard.SIM_CARD_2.slotIndex;
            detectResult.simInfo = getSimInfo(SimCardIndex.SIM_CARD2);
            if (scSignalInfo2 != null && scSignalInfo2.getTimestamp() + EXPIRE_TIME > System.currentTimeMillis()) {
                detectResult.signalLevel = scSignalInfo2.getLevel();
                detectResult.rssi = scSignalInfo2.getRssi();
            } else {
                detectResult.signalLevel = 0;
            }
        }
        // The LTE path reached from here reads the slot's sample without the freshness check
        // above.
        addKitSignalByType(detectResult, netMode);
        if (isAppendResultExtra) {
            detectResult.resultExtras = getResultExtras(detectResult);
        }
        return detectResult;
    }

    /**
     * Converts cell fields with String.valueOf; a null cell yields an object with every field
     * unset. get3gNetInfo below follows the same pattern.
     */
    private ResultExtras.NetInfoFor2G get2gNetInfo(DataCellInfo cellInfo) {
        ResultExtras.NetInfoFor2G netInfoFor2G = new ResultExtras.NetInfoFor2G();
        if (cellInfo != null) {
            netInfoFor2G.lac = String.valueOf(cellInfo.getLac());
            netInfoFor2G.psc = String.valueOf(cellInfo.getPsc());
            netInfoFor2G.arfcn = String.valueOf(cellInfo.getArfcn());
            netInfoFor2G.cellId = String.valueOf(cellInfo.getCid());
        }
        return netInfoFor2G;
    }

    private ResultExtras.NetInfoFor3G get3gNetInfo(DataCellInfo cellInfo) {
        ResultExtras.NetInfoFor3G netInfoFor3G = new ResultExtras.NetInfoFor3G();
        if (cellInfo != null) {
            netInfoFor3G.lac = String.valueOf(cellInfo.getLac());
            netInfoFor3G.psc = String.valueOf(cellInfo.getPsc());
            // The cell ARFCN is stored as the 3G uarfcn.
            netInfoFor3G.uarfcn = String.valueOf(cellInfo.getArfcn());
            netInfoFor3G.cellId = String.valueOf(cellInfo.getCid());
        }
        return netInfoFor3G;
    }

    private ResultExtras.NetInfoFor4G get4gNetInfo(DataSignalStrength dataSignalStrength, DataCellInfo cellInfo) {
        ResultExtras.NetInfoFor4G netInfoFor4G = new ResultExtras.NetInfoFor4G();
        if (cellInfo != null) {
            netInfoFor4G.pci = cellInfo.getPci();
            netInfoFor4G.tac = String.valueOf(cellInfo.getLac());
            netInfoFor4G.earfcn = String.valueOf(cellInfo.getArfcn());
            if (!TextUtils.isEmpty(netInfoFor4G.earfcn)) {
                // The band string is derived from the EARFCN text parsed back to an int, with 0
                // used when parsing fails.
                netInfoFor4G.bands = BandExtension
                    .calculateLteUlDlData(StringUtil.stringToInteger(netInfoFor4G.earfcn, 0)).getBandStr();
            }
            netInfoFor4G.cellId = String.valueOf(cellInfo.getCid());
        }
        if (dataSignalStrength != null) {
            netInfoFor4G.rssi = dataSignalStrength.getRssi();
            netInfoFor4G.rsrp = dataSignalStrength.getRsrp();
            netInfoFor4G.rsrq = dataSignalStrength.getRsrq();
            netInfoFor4G.sinr = dataSignalStrength.getSinr();
            netInfoFor4G.cqi = dataSignalStrength.getCqi();
        }
        return netInfoFor4G;
    }

    /**
     * nsaAvaiable set to true gives nrState 0, and false gives nrState 1. tac and nrTac are both
     * taken from the cell's LAC value.
     */
    private ResultExtras.NetInfoFor5G get5gNetInfo(DataSignalStrength dataSignalStrength, DataCellInfo cellInfo,
        boolean nsaAvaiable) {
        ResultExtras.NetInfoFor5G netInfoFor5G = new ResultExtras.NetInfoFor5G();
        if (cellInfo != null) {
            netInfoFor5G.nci = String.valueOf(cellInfo.getNci());
            netInfoFor5G.nrarfcn = String.valueOf(cellInfo.getArfcn());
            netInfoFor5G.nrPci = String.valueOf(cellInfo.getPci());
            netInfoFor5G.pci = cellInfo.getPci();
            netInfoFor5G.tac = String.valueOf(cellInfo.getLac());
            netInfoFor5G.nrTac = String.valueOf(cellInfo.getLac());
            netInfoFor5G.cellId = String.valueOf(cellInfo.getCid());
            netInfoFor5G.nrState = !nsaAvaiable ? 1 : 0;
            // An NR cell carries an NR-ARFCN; an NSA anchor cell is LTE and carries an EARFCN.
            if (!TextUtils.isEmpty(netInfoFor5G.nrarfcn)) {
                int arfcn = StringUtil.stringToInteger(netInfoFor5G.nrarfcn, 0);
                netInfoFor5G.bands = (cellInfo.getActualNetwork() == TelephonyManager.NETWORK_TYPE_NR
                    ? BandExtension.calNrDataArfcn(arfcn) : BandExtension.calculateLteUlDlData(arfcn)).getBandStr();
            }
        }
        // Without a signal sample, only the cell fields above are filled.
        if (dataSignalStrength == null) {
            return netInfoFor5G;
        }
        DataSignalStrengthNr nrInfo = dataSignalStrength.getDataNr();
        if (nrInfo != null) {
            netInfoFor5G.nrSsRsrp = nrInfo.getNrSsRsrp();
            netInfoFor5G.nrSsRsrq = nrInfo.getNrSsRsrq();
            netInfoFor5G.nrSsSinr = nrInfo.getNrSsSinr();
            netInfoFor5G.nrCsiRsrp = nrInfo.getNrCsiRsrp();
            netInfoFor5G.nrCsiRsrq = nrInfo.getNrCsiRsrq();
            netInfoFor5G.nrCsiSinr = nrInfo.getNrCsiSinr();
        }
        return netInfoFor5G;
    }

    /**
     * Each call creates a new random testId and timestamp, so every ResultExtras carries its own.
     * Location fields are set only when a location is available. If the package lookup throws, the
     * exception is logged and appVersion stays unset.
     */
    private ResultExtras.BaseInfo getBaseInfo() {
        ResultExtras.BaseInfo base = new ResultExtras.BaseInfo();
        Location location = LocationUtils.getLocation(ContextHolder.getContext());
        if (location != null) {
            base.geoId = String.valueOf(location.getGeoId());
            base.locationType = location.getLocationType();
            base.locationAccuracy = location.getAccuracy();
            base.geoSize = 20;
        }
        base.brand = Build.BRAND;
        base.osVersion = Build.VERSION.RELEASE;
        base.appPackage = ContextHolder.getContext().getPackageName();
        PackageManager packageManger = ContextHolder.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManger
                .getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
            base.appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.i(TAG, "NameNotFound");
        } catch (RuntimeException e) {
            LogManager.w(TAG, "RuntimeException");
        }
        base.testId = UUID.randomUUID().toString();
        base.timestamp = System.currentTimeMillis();
        base.model = Build.MODEL;
        return base;
    }

    /**
     * Requests the main cell asynchronously for each SIMCard value, and the callbacks update the
     * caches later. A result built right after a refresh may therefore still see the previous
     * cell. Only SIM_CARD_1 and SIM_CARD_2 are stored, and the list callback is ignored.
     */
    private void getCellInfo() {
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager
            .getInstance().getTelephonyManagerCompat();
        Arrays.stream(SIMCard.values()).forEach(simCard -> {
            telephonyManagerCompat.getMainCellInfoAsyn(simCard, cellInfo -> {
                if (cellInfo == null) {
                    return;
                }
                if (simCard == SIMCard.SIM_CARD_1) {
                    scCellInfoCache1 = cellInfo;
                } else if (simCard == SIMCard.SIM_CARD_2) {
                    scCellInfoCache2 = cellInfo;
                }
            }, list -> {
            });
        });
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the second check stops two threads from each creating one.
     */
    public static DataManager getInstance() {
        if (networkDataManager == null) {
            synchronized (DataManager.class) {
                if (networkDataManager == null) {
                    networkDataManager = new DataManager();
                }
            }
        }
        return networkDataManager;
    }

    /**
     * Both the home and visited carrier names are taken from the SIM's carrier name.
     */
    private ResultExtras.CommonMobileInfo getMobileCommonInfo(DataSimInfo simInfo,
        DataSignalStrength dataSignalStrength) {
        ResultExtras.CommonMobileInfo commonMobileInfo = new ResultExtras.CommonMobileInfo();
        if (simInfo != null) {
            commonMobileInfo.mcc = String.valueOf(simInfo.getMcc());
            commonMobileInfo.mnc = String.valueOf(simInfo.getMnc());
            commonMobileInfo.homeCarrierName = simInfo.getSimCarrierName();
            commonMobileInfo.visitCarrierName = simInfo.getSimCarrierName();
        }
        if (dataSignalStrength != null) {
            commonMobileInfo.asu = String.valueOf(dataSignalStrength.getAsu());
            commonMobileInfo.level = dataSignalStrength.getLevel();
            commonMobileInfo.rssi = dataSignalStrength.getRssi();
            commonMobileInfo.dbm = String.valueOf(dataSignalStrength.getDbm());
        }
        commonMobileInfo.apn = NetUtil.getApn();
        return commonMobileInfo;
    }

    /**
     * A single reading of the network mode is written to networkMode, startNetworkMode and
     * endNetworkMode alike.
     */
    private ResultExtras.NetCommonInfo getNetCommonInfo() {
        ResultExtras.NetCommonInfo netCommonInfo = new ResultExtras.NetCommonInfo();
        MobileNetworkType mobileNetworkType = MobileInfoManager
            .getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
        int netModeInt =
            MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkMode();
        netCommonInfo.networkMode = netModeInt;
        netCommonInfo.startNetworkMode = netModeInt;
        netCommonInfo.endNetworkMode = netModeInt;
        netCommonInfo.networkType = mobileNetworkType.networkType;
        return netCommonInfo;
    }

    /**
     * Returns -1 when the slot has no subscription. Otherwise the mode is computed from the
     * subscription id and its network type, and callers compare it with 500 and 501.
     */
    private int getNetMode(int slotIndex) {
        int subId = SubscriptionTool.getSubId(ContextHolder.getContext(), slotIndex);
        if (subId < 0) {
            return -1;
        }
        int netType = SubscriptionTool.getNetworkTypeCompat(ContextHolder.getContext(), subId);
        return MobileInfoManager.getInstance().getConnectivityManagerCompat()
            .getSubNetworkMode(subId, netType);
    }

    /**
     * checkResult is chosen in branch order: 1 for SA netType with SA composition, 2 for SA
     * netType with NSA composition, 3 for NSA netType, then 4, 5 or 6 for a 4G, 3G or 2G sample,
     * and 7 otherwise. Because of this order, the 5G checks take precedence over the sample's cell
     * type. checkState is always 0.
     */
    private ResultExtras getResultExtras(DetectResult detectResult) {
        ResultExtras resultExtras = new ResultExtras();
        resultExtras.checkState = 0;
        DataSignalStrength dataSignalStrength = (detectResult.simIndex == SIMCard.SIM_CARD_1.slotIndex)
            ? scSignalInfo1 : scSignalInfo2;
        DataCellInfo cellInfo = (SIMCard.SIM_CARD_1.slotIndex == detectResult.simIndex)
            ? scCellInfoCache1 : scCellInfoCache2;
        // Without a sample, the cell type stays OTHER, so any non-5G result falls through to 7.
        MobileNetworkType cellType = MobileNetworkType.NETWORK_TYPE_OTHER;
        if (dataSignalStrength != null) {
            cellType = dataSignalStrength.getCellNetworkType();
        }
        if (detectResult.netType == NETWORK_MODE_SA
            && detectResult.composition == NetworkComposition.NET_COMPOSITION_SA) {
            resultExtras.checkResult = 1;
            resultExtras.netInfoFor5G = get5gNetInfo(dataSignalStrength, cellInfo, false);
        } else if (detectResult.netType == NETWORK_MODE_SA
            && detectResult.composition == NetworkComposition.NET_COMPOSITION_NSA) {
            resultExtras.checkResult = 2;
            resultExtras.netInfoFor5G = get5gNetInfo(dataSignalStrength, cellInfo, false);
        } else if (detectResult.netType == NETWORK_MODE_NSA) {
            resultExtras.checkResult = 3;
            resultExtras.netInfoFor5G = get5gNetInfo(dataSignalStrength, cellInfo, true);
        } else if (cellType == MobileNetworkType.NETWORK_TYPE_4G) {
            resultExtras.checkResult = 4;
            resultExtras.netInfoFor4G = get4gNetInfo(dataSignalStrength, cellInfo);
        } else if (cellType == MobileNetworkType.NETWORK_TYPE_3G) {
            resultExtras.checkResult = 5;
            resultExtras.netInfoFor3G = get3gNetInfo(cellInfo);
        } else if (cellType == MobileNetworkType.NETWORK_TYPE_2G) {
            resultExtras.checkResult = 6;
            resultExtras.netInfoFor2G = get2gNetInfo(cellInfo);
        } else {
            resultExtras.checkResult = 7;
        }
        // SIM info here is picked by simIndex, whereas DetectResult.simInfo was picked by the
        // requested slot.
        DataSimInfo simInfo = (detectResult.simIndex == SIMCard.SIM_CARD_1.slotIndex)
            ? dataSimInfoCache1 : dataSimInfoCache2;
        resultExtras.commonMobileInfo = getMobileCommonInfo(simInfo, dataSignalStrength);
        resultExtras.baseInfo = getBaseInfo();
        resultExtras.netCommonInfo = getNetCommonInfo();
        return resultExtras;
    }

    /**
     * Registers one signal listener per SIM slot and keeps the first sample of each update; null
     * or empty lists are logged and ignored. It returns the compat object so that startSc can
     * reuse it for SIM info queries.
     */
    private TelephonyManagerCompat getSignal() {
        TelephonyManagerCompat telephonyManagerCompat =
            MobileInfoManager.getInstance().getTelephonyManagerCompat();
        Arrays.stream(SIMCard.values()).forEach(simCard -> telephonyManagerCompat.setSignalListener(simCard, list -> {
            if (list == null || list.isEmpty()) {
                LogManager.i(TAG, "invalid result");
                return;
            }
            if (simCard == SIMCard.SIM_CARD_1) {
                scSignalInfo1 = list.get(0);
                LogManager.i(TAG, "SIMCard1:    " + scSignalInfo1);
            } else if (simCard == SIMCard.SIM_CARD_2) {
                scSignalInfo2 = list.get(0);
                LogManager.i(TAG, "SIMCard2:    " + scSignalInfo2);
            }
        }));
        return telephonyManagerCompat;
    }

    private DataSimInfo getSimInfo(SimCardIndex simCardType) {
        // Any index other than SIM_CARD1 or SIM_CARD2 yields null.
        return simCardType == SimCardIndex.SIM_CARD1 ? dataSimInfoCache1 : (simCardType == SimCardIndex.SIM_CARD2 ? dataSimInfoCache2 : null);
    }

    /**
     * Parses the text of ServiceState.toString. It returns false when some segment split on
     * "NetworkRegistrationInfo" contains the LTE marker, "DATA", and either "nsaState=1" or
     * "nsaState=0". In every other case it returns true, including when the service or its state
     * is unavailable or the whole text lacks the LTE marker.
     */
    private boolean isNrAvaiable() {
        TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompatProxy
            .getSystemService(ContextHolder.getContext(), "phone");
        if (telephonyManager == null) {
            return true;
        }
        ServiceState serviceState = telephonyManager.getServiceState();
        if (serviceState != null) {
            String serviceStateText = serviceState.toString();
            LogManager.i("DataManagerServiceState", "ServiceState:" + serviceStateText);
            if (serviceStateText.contains(ACCESS_NETWORK_TECHNOLOGY_LTE)) {
                String[] networkRegistration = serviceStateText.split("NetworkRegistrationInfo");
                for (String s : networkRegistration) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    if (s.contains(ACCESS_NETWORK_TECHNOLOGY_LTE) && s.contains("DATA") && (s
                        .contains("nsaState=1") || s.contains("nsaState=0"))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Kit LTE data counts only if present, with expireTime still in the future and sib1ValidFlag
     * equal to 1.
     */
    private boolean lteDataValid() {
        return kitLteData != null && kitLteData.expireTime > System.currentTimeMillis()
            && kitLteData.sib1ValidFlag == 1;
    }

    /**
     * Kit NR data counts only if present, with expireTime still in the future and a positive
     * cellNum.
     */
    private boolean nrDataValid() {
        return kitNrData != null && kitNrData.expireTime > System.currentTimeMillis()
            && kitNrData.cellNum > 0;
    }

    /**
     * Falls back to assembleCommon when there is no default data slot, when kit support is off, or
     * when the slot is not the default one. Only the default slot with kit support can use kit
     * data or return null.
     */
    DetectResult getDetectResult(SIMCard slotIndex, boolean isAppendResultExtras) {
        SIMCard defaultSlotId = SubscriptionTool.getDefaultSlotId(ContextHolder.getContext());
        int netMode = getNetMode(slotIndex.slotIndex);
        if (defaultSlotId == null) {
            LogManager.i(TAG, "getDetectResult___defaultSlotId:  null");
            return assembleCommon(slotIndex, netMode, isAppendResultExtras);
        } else {
            LogManager.i(TAG, "getDetectResult___defaultSlotId: " + defaultSlotId.slotIndex);
        }
        LogManager.i(TAG, "getDetectResult__0___slotIndex:" + slotIndex.slotIndex + "_______kitSupportted:"
            + kitSupportted);
        if (!kitSupportted || slotIndex != defaultSlotId) {
            return assembleCommon(slotIndex, netMode, isAppendResultExtras);
        }
        // Returns null instead of a result while kit responses are still counted as outstanding.
        if (kitResponseCount > 0) {
            return null;
        }
        boolean isLteValid = lteDataValid();
        boolean isNrValid = nrDataValid();
        LogManager
            .i(TAG,
                "getDetectResult__1___slotIndex:" + slotIndex.slotIndex + "___lteValid:" + isLteValid
                    + "_____nrValid:" + isNrValid + "_____netMode:" + netMode);
        // Example: NR valid and LTE invalid gives SA/SA and checkResult 1; both valid gives SA/NSA
        // and checkResult 2; only LTE valid with mode 501 gives NSA/NSA and checkResult 3. Any
        // other combination uses platform data.
        if (isNrValid && !isLteValid) {
            return assembleKitResult(slotIndex, NETWORK_MODE_SA,
                NetworkComposition.NET_COMPOSITION_SA, isAppendResultExtras);
        } else if (isNrValid) {
            return assembleKitResult(slotIndex, NETWORK_MODE_SA,
                NetworkComposition.NET_COMPOSITION_NSA, isAppendResultExtras);
        } else if (isLteValid && netMode == NETWORK_MODE_NSA) {
            return assembleKitResult(slotIndex, NETWORK_MODE_NSA,
                NetworkComposition.NET_COMPOSITION_NSA, isAppendResultExtras);
        }
        return assembleCommon(slotIndex, netMode, isAppendResultExtras);
    }

    /**
     * Listens to the signal of both SIMs and refreshes their SIM and serving-cell data every
     * PERIOD_5 ms until stopSc.
     */
    void startSc() {
        TelephonyManagerCompat telephonyManagerCompat = getSignal();
        // Cancels an earlier timer so that calling startSc twice does not leave two refresh tasks
        // running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The delay of 0 runs the first refresh at once, on the Timer's own thread. The cache
        // fields written there are read by getDetectResult on the caller's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dataSimInfoCache1 = telephonyManagerCompat.getSimInfo(SIMCard.SIM_CARD_1);
                dataSimInfoCache2 = telephonyManagerCompat.getSimInfo(SIMCard.SIM_CARD_2);
                getCellInfo();
            }
        }, 0, PERIOD_5);
    }

    /**
     * Cancels the refresh and the signal listener. The caches keep their last values, and the
     * signal samples still age out through EXPIRE_TIME.
     */
    void stopSc() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        MobileInfoManager.getInstance().getTelephonyManagerCompat().stopSignalListener();
    }
}
