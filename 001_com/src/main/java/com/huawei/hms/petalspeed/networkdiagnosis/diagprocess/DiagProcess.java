/*
 * Runs one network diagnosis on a background thread and reports each finding through a callback.
 * After starting a network status listener, the worker thread goes through the network type,
 * signal strength, connectivity, speed and stability steps in a fixed order. Each step runs only
 * when the option holds its event type, and it sends one event callback. The steps and the
 * listener fill the shared dataIndex and conclusionBean, which are then completed with device,
 * Wi-Fi and cellular data and sent as the final conclusion. workState moves only forward from init
 * to working to end, so startDiagnosis works once per instance, and cancel stops the listener, the
 * speed test and the worker.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.ConnectivityManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.api.DeviceManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.NetWorkState;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.networkdiagnosis.CollectMobileDataEngine;
import com.huawei.hms.petalspeed.networkdiagnosis.DiagnosisConstant;
import com.huawei.hms.petalspeed.networkdiagnosis.EventType;
import com.huawei.hms.petalspeed.networkdiagnosis.IContext;
import com.huawei.hms.petalspeed.networkdiagnosis.IDiagnosisCallBack;
import com.huawei.hms.petalspeed.networkdiagnosis.NetworkDiagnosisInitializer;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataCommonEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataConnectivityEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataNetworkTypeEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DataDiagnosisIndex;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DiagConclusionBean;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.GatewayConnectivity;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkConnectivityInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.util.DnsUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.SimOperatorUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 整体执行过程
 */
public class DiagProcess implements IContext {
    private static final String TAG = "DiagProcess";

    /**
     * Lifecycle values held in workState; startDiagnosis goes from init to working and cancel goes
     * to end, so no path leads back to init.
     */
    private static final int STATE_INIT = 0;

    private static final int STATE_WORKING = 1;

    private static final int STATE_END = 2;

    /**
     * Whole-diagnosis budget of 15 s; stepStability sleeps for whatever part of it is left after
     * the earlier steps, within bounds.
     */
    private static final long PROCESS_DURING_MILLI = 15 * 1000L;

    /**
     * 4 s, used as the shortest stability sleep and as the longest wait for a mobile signal
     * reading.
     */
    private static final long PROCESS_STEP_DURING_MILLI = 4 * 1000L;

    private final DiagnosisOption option;

    /**
     * Volatile because the worker thread reads it outside the synchronized methods, for example in
     * the check at the start of the run.
     */
    private volatile int workState = STATE_INIT;

    /**
     * Assigned in startDiagnosis under the lock; cancel interrupts it only in the working state,
     * which is entered in the same synchronized block, so it is never null there.
     */
    private Thread workThread;

    /**
     * Measured values written by the steps, the listener and the speed test, and read by
     * DiagnosisDescription to choose the solution.
     */
    DataDiagnosisIndex dataIndex = new DataDiagnosisIndex();

    /**
     * Result object filled during the run and passed to conclusionCallback at the end; the
     * listener also writes to it.
     */
    private final DiagConclusionBean conclusionBean = new DiagConclusionBean();

    /**
     * Built with the same dataIndex and conclusionBean, so whatever it records ends up in the
     * final conclusion.
     */
    private NetworkStatusListener networkMonitor;

    /**
     * Set to null by cancel so that no further events go out; each step copies it to a local
     * first, so a cancel between the null check and the call cannot cause a NullPointerException.
     */
    private IDiagnosisCallBack callback;

    /**
     * An option with an empty event list is replaced by DiagnosisOption.defaultOption(), so a run
     * always has at least the default events.
     */
    DiagProcess(DiagnosisOption option, IDiagnosisCallBack callback) {
        this.callback = callback;
        if (option.eventsList.isEmpty()) {
            this.option = DiagnosisOption.defaultOption();
        } else {
            this.option = option;
        }
        networkMonitor = new NetworkStatusListener(dataIndex, conclusionBean);
    }

    /**
     * Returns without a callback once the state has ended. It first stamps the end time and has
     * the listener compute its statistics, then builds the description from dataIndex, copies the
     * solution into the bean, and fills in the remaining fields before the single conclusion
     * callback.
     */
    private void callbackSolution() {
        if (!this.isActive()) {
            return;
        }
        conclusionBean.setEndTime(System.currentTimeMillis());
        networkMonitor.statisticsDiagData();
        final DiagnosisDescription.DescriptionResult descriptionResult =
            new DiagnosisDescription(dataIndex).getDescription();
        LogManager.d(TAG, "callbackSolution: dataIndex: " + dataIndex);
        LogManager.d(TAG, "callbackSolution: description: " + descriptionResult);
        conclusionBean.setSolutionDetail(descriptionResult.description);
        conclusionBean.setSolutionCode(descriptionResult.solutionCode);
        updateConclusionIndexData();
        updateConclusionDeviceData();
        updateConclusionWifiData();
        updateMobileNetworkTypeData();
        updateMobileNetworkSignalData();

        IDiagnosisCallBack callback = this.callback;
        if (callback != null) {
            callback.conclusionCallback(conclusionBean);
        }
    }

    private CollectMobileDataEngine getDataCollector() {
        return CollectMobileDataEngine.getInstance();
    }

    /**
     * The start time recorded here is what stepStability subtracts from the 15 s budget, so this
     * must run before the steps; the listener starts before the steps so that it can deliver the
     * signal readings they wait for.
     */
    private void startListenState() {
        conclusionBean.setStartTime(System.currentTimeMillis());
        networkMonitor.start();
        updateInitialData();
    }

    /**
     * Waits up to 10 s for the connectivity result. A timeout or a failed task counts as no
     * information and is reported as UNCONNECTED, while an interrupt from cancel propagates and
     * ends the run. The gateway ping fields are set only when the gateway is connected, and the
     * reported status is the common-server status, not the gateway status.
     */
    private void stepConnectivity() throws InterruptedException {
        if (!option.contains(EventType.EVENT_CONNECTED)) {
            return;
        }
        Future<NetworkConnectivityInfo> networkConnectivityInfoFuture
            = NetworkDiagnosisInitializer.getNetworkDiagnosisService()
            .getNetworkConnectivityInfo();
        NetworkConnectivityInfo info;
        try {
            info = networkConnectivityInfoFuture.get(10000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | ExecutionException e) {
            LogManager.i(TAG, " get NetworkConnectivityInfo  timeout !!");
            info = null;
        }
        ConnectivityStatus status = ConnectivityStatus.UNCONNECTED;
        if (info != null) {
            GatewayConnectivity gatewayConnectivity = info.getGatewayConnectivity();
            if (gatewayConnectivity.getGetewayConnectivityStatus() == ConnectivityStatus.CONNECTED) {
                conclusionBean.setPingGW(true);
                conclusionBean.setPingGWDelay(gatewayConnectivity.getGetewayLatency());
            }
            status = info.getCommonServerConnectivity().getCommonServerConnectivityStatus();
        }
        IDiagnosisCallBack callback = this.callback;
        if (callback != null) {
            callback.connectivityEventCallback(new CallbackDataConnectivityEvent(EventType.EVENT_CONNECTED, status));
        }
    }

    /**
     * Builds a short label for the default network: "Wi-Fi " plus the network name, the SIM
     * operator plus the type name for mobile data (empty for NETWORK_TYPE_OTHER), or "noservice"
     * otherwise.
     */
    private void stepNetworkType() throws InterruptedException {
        if (!option.contains(EventType.EVENT_NETWORK)) {
            return;
        }
        MobileInfoManager manager = MobileInfoManager.getInstance();
        MobileNetworkType networkType = MobileInfoManager.getInstance()
            .getConnectivityManagerCompat().getDefaultNetworkType();
        String networkDesc = "";
        if (networkType.isWifi()) {
            DataWifiInfo wifi = manager.getWifiManagerCompat().collectWifiInfoData();
            if (wifi != null) {
                networkDesc = "Wi-Fi " + wifi.getWiFiName();
                dataIndex.setWifiConnected(true);
                dataIndex.setWifiSignalStrength(wifi.getRssi());
                // Stores the band constant for 5 GHz or 2.4 GHz, and otherwise the raw frequency
                // value reported for the connection.
                dataIndex.setWifiFreq(wifi.is5G() ? DataDiagnosisIndex.WIFI_FREQ_5
                    : wifi.is24G() ? DataDiagnosisIndex.WIFI_FREQ_24 : wifi.getFrequency());
            }
            // Called for any Wi-Fi default network, even when no Wi-Fi details could be collected.
            getDataCollector().updatePingWifiState(dataIndex, true);
        } else if (networkType.isMobileNet()) {
            if (networkType != MobileNetworkType.NETWORK_TYPE_OTHER) {
                networkDesc = SimOperatorUtil.getSimOperator() + " " + networkType.typeName;
            }
        } else {
            networkDesc = "noservice";
        }
        IDiagnosisCallBack callback = this.callback;
        if (callback != null) {
            callback.networkTypeEventCallback(
                new CallbackDataNetworkTypeEvent(EventType.EVENT_NETWORK, networkType, networkDesc));
        }
    }

    /**
     * Records the connected network type in the bean and reports a signal level that stays
     * LEVEL_NO_SERVICE unless a reading is obtained.
     */
    private void stepSignalStrength() throws InterruptedException {
        if (!option.contains(EventType.EVENT_SIGNAL)) {
            return;
        }
        MobileNetworkType networkType = MobileInfoManager.getInstance()
            .getConnectivityManagerCompat().getDefaultNetworkType();
        conclusionBean.setConnectNetwork(networkType);
        DiagnosisConstant.ELevel signalLevel = DiagnosisConstant.ELevel.LEVEL_NO_SERVICE;
        switch (networkType) {
            case NETWORK_TYPE_WIFI:
                // Wi-Fi RSSI is first turned into a level by parseWiFiSignalLevel, taking the band
                // into account, and then mapped to an ELevel.
                DataWifiInfo wifi = MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
                if (wifi != null) {
                    int level = wifi.getRssi();
                    int kLevel = getDataCollector().parseWiFiSignalLevel(level, wifi.is5G()).getLevel();
                    signalLevel = getDataCollector().getELevel(kLevel);
                }
                break;
            case NETWORK_TYPE_2G:
                // fall through
            case NETWORK_TYPE_3G:
                // fall through
            case NETWORK_TYPE_4G:
                // fall through
            case NETWORK_TYPE_5G:
                // For cellular networks it sets up a one-shot signal listener that stores the
                // first reading, unregisters itself and releases the latch. The wait lasts at most
                // 4 s; if no reading arrives, tmpSignal stays null and the level stays no-service.
                // The AtomicReference carries the value from whichever thread runs the listener.
                final CountDownLatch signalCountDown = new CountDownLatch(1);
                AtomicReference<DataSignalStrength> tmpSignal = new AtomicReference<>();
                networkMonitor.setSignalListener(signal -> {
                    tmpSignal.set(signal);
                    networkMonitor.setSignalListener(null);
                    signalCountDown.countDown();
                });
                boolean waitSignalState = signalCountDown
                    .await(PROCESS_STEP_DURING_MILLI, TimeUnit.MILLISECONDS);
                LogManager.d(TAG, "networkMonitor get mobile signal is success: "
                    + waitSignalState);
                DataSignalStrength signal = tmpSignal.get();
                if (signal != null) {
                    int level = signal.getLevel();
                    signalLevel = getDataCollector().getELevel(level);
                    // RSRP is recorded only for 4G and 5G; 2G and 3G readings contribute only
                    // their level.
                    if (networkType == MobileNetworkType.NETWORK_TYPE_4G
                        || networkType == MobileNetworkType.NETWORK_TYPE_5G) {
                        dataIndex.setRsrp(signal.getRsrp());
                    }
                }
                break;
            case NETWORK_TYPE_OTHER:
                signalLevel = DiagnosisConstant.ELevel.LEVEL_NO_SERVICE;
                break;
            // Any other type keeps the no-service default.
            default:
                break;
        }
        IDiagnosisCallBack callback = this.callback;
        if (callback != null) {
            callback.signalStrengthEventCallback(new CallbackDataCommonEvent(EventType.EVENT_SIGNAL, signalLevel));
        }
    }

    /**
     * Skipped unless the speed event is requested and checkSpeedModuleKey passes. startSpeedTest
     * returns the result directly, which is copied into dataIndex. If the result is null, the
     * download speed used for the level is whatever dataIndex already held.
     */
    private void stepSpeed() throws InterruptedException {
        if (!option.contains(EventType.EVENT_SPEED) || !option.checkSpeedModuleKey()) {
            return;
        }
        SpeedTestModule.SpeedTestResult result =
            ProcessController.getInstance().startSpeedTest();
        updateSpeedTestData(result);
        float downloadSpeed = dataIndex.getDlSpeed();
        MobileNetworkType networkType = MobileInfoManager.getInstance()
                .getConnectivityManagerCompat().getDefaultNetworkType();
        DiagnosisConstant.ELevel level = getDataCollector().calSpeedLevel(networkType, downloadSpeed);
        IDiagnosisCallBack callback = this.callback;
        if (callback != null) {
            callback.networkSpeedEventCallback(new CallbackDataCommonEvent(EventType.EVENT_SPEED, level));
        }
    }

    /**
     * Sleeps for the remaining part of the 15 s budget, clamped to between 4 s and 15 s, so the
     * listener has time to observe changes before stability is judged. Example: started 6 s ago
     * gives 15 - 6 = 9 s; started 13 s ago gives 2 s, raised to 4 s. An interrupt from cancel
     * during the sleep ends the run.
     */
    private void stepStability() throws InterruptedException {
        if (!option.contains(EventType.EVENT_STABILITY)) {
            return;
        }
        long sleepTime = Math.min(PROCESS_DURING_MILLI, Math.max(PROCESS_STEP_DURING_MILLI,
            PROCESS_DURING_MILLI - (System.currentTimeMillis() - conclusionBean.getStartTime())));
        Thread.sleep(sleepTime);
        final NetWorkState netWorkState =
            MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkState();
        DiagnosisConstant.ELevel stability = networkMonitor.getNetworkStabilityLevel(netWorkState);
        IDiagnosisCallBack callback = this.callback;
        if (callback != null) {
            callback.networkStabilityEventCallback(new CallbackDataCommonEvent(EventType.EVENT_STABILITY, stability));
        }
    }


    /**
     * The SIM counts come from updateInitialData at the start of the run, while memory, storage,
     * DNS, power-save, do-not-disturb, roaming and battery values are read now, at conclusion
     * time.
     */
    private void updateConclusionDeviceData() {
        conclusionBean.setMultiSim(dataIndex.getCountSimcard());
        conclusionBean.setMultiActive(dataIndex.getCountActiveSimcard());
        conclusionBean.setPhone(android.os.Build.MODEL);
        DeviceManagerCompat deviceManager = MobileInfoManager.getInstance().getDeviceManagerCompat();
        conclusionBean.setUsedMemory(deviceManager.getUsedRam());
        conclusionBean.setTotalMemory(deviceManager.getTotalRam());
        conclusionBean.setMemrate(getDataCollector().getRamRate(getContext()));
        conclusionBean.setUsedStorage(deviceManager.getUsedRomSize());
        conclusionBean.setTotalStorage(deviceManager.getTotalRomSize());
        conclusionBean.setStorageRate(getDataCollector().getRomRate());
        conclusionBean.setSystemVersion(Build.VERSION.RELEASE);
        conclusionBean.setDns(DnsUtil.getDns(getContext()));
        conclusionBean.setPowerSaveMode(getDataCollector().lowPowerSwitch(getContext()));
        conclusionBean.setNoDisturbSwitch(getDataCollector().zenModeSwitch(getContext()));
        SIMCard simCard = MobileInfoManager.getInstance().getTelephonyManagerCompat().getDefaultSimcard();
        conclusionBean.setDefaultDataRoamingState(getDataCollector().getDataRoamingSwitch(getContext(), simCard));
        if (simCard != null) {
            // The other slot is computed as 1 - slotIndex (slot 0 gives 1, slot 1 gives 0); its
            // roaming state is set only when a default SIM exists, whereas the default roaming
            // state is set even for a null SIM.
            SIMCard otherSim = SIMCard.getInstance(1 - simCard.slotIndex);
            conclusionBean.setOtherRoamingState(getDataCollector().getDataRoamingSwitch(getContext(), otherSim));
        }
        conclusionBean.setBatteryPower(getDataCollector().getBatteryLevel(getContext()));
    }

    /**
     * Copies the RTT and speeds stored by updateSpeedTestData, so these hold the speed test
     * results only when a speed step has run; the Wi-Fi signal change count is stored as text.
     */
    private void updateConclusionIndexData() {
        conclusionBean.setRttDelay(dataIndex.getRtt());
        conclusionBean.setDownloadSpeed(dataIndex.getDlSpeed());
        conclusionBean.setUploadSpeed(dataIndex.getUlspeed());
        conclusionBean.setWifiSignalLevelChangeNum(String.valueOf(dataIndex.getCountWifiSignalChanged()));
    }

    /**
     * When no Wi-Fi details are available, it returns before setting connectWifi, so the bean
     * keeps its default for every Wi-Fi field.
     */
    private void updateConclusionWifiData() {
        DataWifiInfo dataWifiInfo = MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
        if (dataWifiInfo == null) {
            return;
        }
        conclusionBean.setConnectWifi(true);
        conclusionBean.setWiFiName(dataWifiInfo.getWiFiName());
        conclusionBean.setSignalWifi(dataWifiInfo.getRssi());
        conclusionBean.setWifiSignalLevel(String.valueOf(dataWifiInfo.getSignalLevel()));
        final String signalDesc =
            DiagnosisConstant.ELevel.getDescription(dataWifiInfo.getSignalLevel());
        conclusionBean.setWifiSignalDescription(signalDesc);
        conclusionBean.setWifiChannelID(String.valueOf(dataWifiInfo.getChannelId()));
        conclusionBean.setWifiLinkSpeed(String.valueOf(dataWifiInfo.getLinkSpeed()));
        conclusionBean.setWifiChannelWidth(String.valueOf(dataWifiInfo.getChannelWidthInt()));
        conclusionBean.setIs5GHzBandSupported(String.valueOf(dataWifiInfo.is5GHzBandSupported()));
        // The recommended channel is filled with the currently connected channel ID.
        conclusionBean.setWifiRecommendChannel(dataWifiInfo.getChannelId());
    }

    /**
     * Takes a snapshot at the start of the run: airplane mode, SIM counts, data roaming,
     * preferred, supported and current cellular types, and the mobile data switch. The SIM counts
     * are read only on API 22 or later with a subscription service available; otherwise they stay
     * at their defaults.
     */
    private void updateInitialData() {
        dataIndex.setAirplaneSwitchOpen(getDataCollector().airplaneSwitch(getContext()));
        Context context = getContext();
        SubscriptionManager localSubscriptionManager = (SubscriptionManager) SafeContextCompatProxy.getSystemService(
            context, Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && localSubscriptionManager != null) {
            int simCount = getDataCollector().getActivitySimcardCount(getContext());
            dataIndex.setCountSimcard(simCount);
            int acticeCount = getDataCollector().getActivitySimcardCount(getContext()); // 获取激活的sim卡总数
            dataIndex.setCountActiveSimcard(acticeCount);
        }
        boolean roamingSwithch = getDataCollector().getDataRoamingSwitch(getContext());
        dataIndex.setRoamingSwitchOpen(roamingSwithch);
        ConnectivityManagerCompat connectivityManager = MobileInfoManager.getInstance()
                .getConnectivityManagerCompat();
        MobileNetworkType networkTypePreferred = connectivityManager.getSelectNetworkType();
        dataIndex.setTelNetworkTypePreferred(dataIndex.
            convertMobilenetworkTypeToInt(networkTypePreferred));
        // The supported type is 5G when the device reports 5G support and 4G otherwise; all three
        // types are stored as ints through convertMobilenetworkTypeToInt.
        MobileNetworkType networkTypeSupported = MobileInfoManager.getInstance().getDeviceManagerCompat()
                .isDeviceSupport5G() ? MobileNetworkType.NETWORK_TYPE_5G : MobileNetworkType.NETWORK_TYPE_4G;
        dataIndex.setTelNetworkTypeSupported(dataIndex.
            convertMobilenetworkTypeToInt(networkTypeSupported));
        MobileNetworkType cellularType = connectivityManager.getCellularType();
        dataIndex.setTelNetworkTypeCurrent(dataIndex.convertMobilenetworkTypeToInt(cellularType));
        dataIndex.setTelDataSwitchOpen(getDataCollector().queryDataSwitch(getContext()));
    }

    /**
     * Waits up to 2 s for a fresh signal reading; with none, every mobile signal field in the bean
     * stays unset.
     */
    private void updateMobileNetworkSignalData() {
        DataSignalStrength dataSignalStrength = MobileInfoManager.getInstance()
            .getTelephonyManagerCompat()
            .getSignalData(2L, TimeUnit.SECONDS);
        if (dataSignalStrength == null) {
            return;
        }
        conclusionBean.setSinr(dataSignalStrength.getSinr());
        conclusionBean.setRsrp(dataSignalStrength.getRsrp());
        conclusionBean.setRsrq(dataSignalStrength.getRsrq());
        conclusionBean.setRssi(dataSignalStrength.getRssi());

        conclusionBean.setEcIo(dataSignalStrength.getEvdoEcio());
        conclusionBean.setSignal(dataSignalStrength.getDbm());
    }

    /**
     * Carrier names, MCC and MNC are filled only when a default SIM exists; the other SIM is the
     * slot at 1 - slotIndex.
     */
    private void updateMobileNetworkTypeData() {
        SIMCard defaultSimCard =
            MobileInfoManager.getInstance().getTelephonyManagerCompat().getDefaultSimcard();
        if (defaultSimCard != null) {
            final SIMCard otherSim = SIMCard.getInstance(1 - defaultSimCard.slotIndex);
            final DataSimInfo simInfo =
                MobileInfoManager.getInstance().getTelephonyManagerCompat().getSimInfo(defaultSimCard);
            final DataSimInfo otherSimInfo =
                MobileInfoManager.getInstance().getTelephonyManagerCompat().getSimInfo(otherSim);
            conclusionBean.setVisitCarrierName(simInfo.getSimCarrierName());
            conclusionBean.setDefaultDataCarrierName(simInfo.getOperatorName());
            conclusionBean.setMcc(simInfo.getMcc());
            conclusionBean.setMnc(simInfo.getMnc());
            conclusionBean.setOtherCarrierName(otherSimInfo.getOperatorName());
        }
        DataCellInfo dataCellInfo =
            MobileInfoManager.getInstance().getTelephonyManagerCompat().getMainCellInfo();
        if (dataCellInfo != null) {
            conclusionBean.setLac(dataCellInfo.getLac());
            // The same cell ID value is stored as both NCI and ECI.
            conclusionBean.setNci(dataCellInfo.getCid());
            conclusionBean.setEci(dataCellInfo.getCid());
            conclusionBean.setCi(dataCellInfo.getCi());
            conclusionBean.setPci(dataCellInfo.getPci());
        }
        MobileNetworkType actualNetworkType =
                MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularType();
        conclusionBean.setActualNetwork(actualNetworkType);
        MobileNetworkType selectNetwork = MobileInfoManager.getInstance()
                .getConnectivityManagerCompat().getSelectNetworkType();
        conclusionBean.setSelectedNetwork(selectNetwork.typeName);
        MobileNetworkType phnoneNetworkType =
                MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()
                        ? MobileNetworkType.NETWORK_TYPE_5G : MobileNetworkType.NETWORK_TYPE_4G;
        conclusionBean.setPhoneSupportedNetwork(phnoneNetworkType.typeName);
        TelephonyManager manager = (TelephonyManager) SafeContextCompatProxy.getSystemService(getContext(),
                                                                                             Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Service state is 0 when the SIM reports SIM_STATE_READY and 1 for every other SIM
            // state.
            int serviceState = manager.getSimState() == TelephonyManager.SIM_STATE_READY ? 0 : 1;
            conclusionBean.setServiceState(serviceState);
        }
    }

    /**
     * Before or after a run, this only marks the process ended, so a later startDiagnosis throws.
     * During a run it drops the callback first so no more events go out, then ends the state,
     * stops the listener and the speed test, and interrupts the worker so a pending sleep, latch
     * wait or future get throws InterruptedException. The worker itself also calls this after the
     * conclusion callback, which is how a normal run releases the listener.
     */
    synchronized void cancel() {
        if (workState != STATE_WORKING) {
            workState = STATE_END;
            return;
        }
        callback = null;
        workState = STATE_END;
        networkMonitor.end();
        ProcessController.getInstance().stopSpeedTest();
        workThread.interrupt();
    }

    /**
     * True in both the init and working states; callbackSolution relies on it to drop the
     * conclusion after a cancel.
     */
    synchronized boolean isActive() {
        return workState != STATE_END;
    }

    /**
     * Allowed only from the init state, so each instance runs at most once, and calling it a
     * second time throws IllegalStateException.
     */
    synchronized void startDiagnosis() {
        if (workState != STATE_INIT) {
            throw new IllegalStateException("the state must be init before start work!! ");
        }
        workState = STATE_WORKING;
        workThread = new Thread(
            () -> {
                try {
                    // A cancel may land after the state was set to working but before this thread
                    // runs; this check then skips the whole run.
                    if (workState != STATE_WORKING) {
                        return;
                    }
                    LogManager.i(TAG, "DiagProcess: startDiagnosis begin !!!");
                    startListenState();
                    // The steps run one after another on this thread, and each one blocks until it
                    // has reported. Stability comes last so that its sleep uses only what is left
                    // of the budget.
                    stepNetworkType();
                    stepSignalStrength();
                    stepConnectivity();
                    stepSpeed();
                    stepStability();
                    callbackSolution();
                    cancel();
                } catch (InterruptedException e) {
                    LogManager.d(TAG, "startDiagnosis: thread interruptedException !!!");
                }
                LogManager.i(TAG, "DiagProcess: startDiagnosis end !!!");
            }
        );
        workThread.start();
    }

    /**
     * A null result leaves the RTT and speed values in dataIndex unchanged.
     */
    void updateSpeedTestData(SpeedTestModule.SpeedTestResult result) {
        if (result == null) {
            return;
        }
        dataIndex.setRtt(result.rtt);
        dataIndex.setDlSpeed(result.download);
        dataIndex.setUlspeed(result.upload);
    }
}
