/*
 * Collects live cellular, signal and Wi-Fi readings for two SIM slots and converts the platform
 * beans into the SC beans that the rest of the app reads. A single shared instance is started with
 * startSc, which schedules a timer task to run right away and then every five seconds. Each run
 * refreshes SIM info, asks for main and neighbour cell data asynchronously, converts the connected
 * and nearby Wi-Fi data, and registers signal listeners. The callbacks write into per-slot fields
 * and caches, and the getters return them while they are under ten seconds old, falling back to
 * placeholders or empty lists otherwise. requestStartUpdate lets callers wait briefly for the
 * first cell results, and stopSc tears down the timer, listeners and worker thread.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.huawei.genexcloud.speedtest.database.calculate.BandExtension;
import com.huawei.genexcloud.speedtest.database.calculate.DataArfcn;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.CellType;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCCellInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNearbyWifiInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNeighborInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNetworkChannelInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCSignalInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCWifiInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SimCardIndex;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.WiFiType;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataNeighborCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrengthNr;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Fields are written by the timer task and the callbacks it registers, and read by the getters
 * with no locking, so a reader may see a value from the previous tick.
 */
public class NetworkDataManager {
    /**
     * Age limit in milliseconds for cached main-cell and neighbour data. At twice the 5000 ms
     * refresh period, one missed tick still leaves the data readable.
     */
    public static final int EXPIRE_TIME = 1000 * 10;
    public static final int PERIOD_1 = 1000 * 1;
    public static final int PERIOD_5 = 1000 * 5;
    private static final String TAG = "NetworkDataManager";
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile NetworkDataManager networkDataManager;
    /**
     * Per-slot caches of the last converted main cell, created empty with the ten-second expiry.
     * The main-cell callbacks replace their contents, and getScCellInfoCard1/2 check the age
     * before reading.
     */
    private ScCellInfoCache scCellInfoCache1 = new ScCellInfoCache(null, EXPIRE_TIME);
    private ScCellInfoCache scCellInfoCache2 = new ScCellInfoCache(null, EXPIRE_TIME);
    /**
     * Last SIM info read for each slot. It is null until the first timer run and is overwritten on
     * every tick with whatever the compat layer returns.
     */
    private DataSimInfo dataSimInfoCache1 = null;
    private DataSimInfo dataSimInfoCache2 = null;

    /**
     * Latest converted signal reading for slot 1. startSc replaces it with an empty bean, and each
     * non-empty listener report overwrites it.
     */
    private SCSignalInfo scSignalInfo1;

    private SCSignalInfo scSignalInfo2;
    private SCWifiInfo scWifiInfo;
    private ScNeibourCellCache scNeibourCellCache;

    /**
     * Handler on workThread that getTaskHandler hands out for other code to post work to. Both are
     * recreated by startSc and cleared by stopSc, so the handler is null outside a started
     * session.
     */
    private Handler taskHandler;
    private HandlerThread workThread;

    /**
     * Counted down once per main-cell callback, across both slots and all ticks. After two
     * callbacks it stays at zero for the life of the singleton, because a latch cannot be reset,
     * so only the earliest waits in requestStartUpdate can block.
     */
    private final CountDownLatch responseCountLock = new CountDownLatch(2);

    private NetworkDataManager() {
    }

    private SCCellInfo convertSCCellInfo(SIMCard simCardIndex, DataCellInfo dataCellInfo) {
        SCCellInfo scCellInfo = new SCCellInfo();
        // A null bean yields an empty SCCellInfo with no card index or network type set.
        if (dataCellInfo == null) return scCellInfo;

        scCellInfo.setCardIndex(simCardIndex.slotIndex);
        scCellInfo.setNetworkType(dataCellInfo.getDisplayTeleNetworkType());
        SCNetworkChannelInfo networkChannelInfo = new SCNetworkChannelInfo();
        // TAC and LAC are both filled from getLac, so consumers see the same area code under
        // either name whatever the radio type.
        scCellInfo.setTac(dataCellInfo.getLac());
        scCellInfo.setLac(dataCellInfo.getLac());
        scCellInfo.setCi(dataCellInfo.getCi());
        scCellInfo.setNci(dataCellInfo.getNci());
        scCellInfo.setEci(dataCellInfo.getEci());
        scCellInfo.setPci(dataCellInfo.getPci());
        scCellInfo.setPsc(dataCellInfo.getPsc());
        scCellInfo.setNetworkMcc(String.valueOf(dataCellInfo.getMcc()));
        // The MNC is zero-padded to two digits in the US locale. For example, an MNC of 1 becomes
        // "01" and 123 stays "123".
        scCellInfo.setNetworkMnc(StringUtil.formatByUsLocale("%02d", dataCellInfo.getMnc()));
        scCellInfo.setBaseId(dataCellInfo.getCdmaBid());
        scCellInfo.setNetworkId(dataCellInfo.getCdmaNid());

        // Stays null for WCDMA, CDMA and unmatched types, which skips the channel fill below and
        // leaves the channel entry at its defaults.
        DataArfcn arfcn = null;
        CellType currentNet = CellType.getInstance(dataCellInfo.getActualNetwork());
        switch (currentNet) {
            case TYPE_NR:
                scCellInfo.setCellType(CellType.TYPE_NR.getCellType());
                arfcn = BandExtension.calNrDataArfcn(dataCellInfo.getArfcn());
                break;
            case TYPE_LTE:
                scCellInfo.setCellType(CellType.TYPE_LTE.getCellType());
                arfcn = BandExtension.calculateLteUlDlData(dataCellInfo.getArfcn());
                break;
            case TYPE_WCDMA:
            // CDMA shares the WCDMA cell type label here and gets no channel data.
            case TYPE_CDMA:
                scCellInfo.setCellType(CellType.TYPE_WCDMA.getCellType());
                break;
            case TYPE_GSM:
                scCellInfo.setCellType(CellType.TYPE_GSM.getCellType());
                arfcn = BandExtension.calGsmDataArfcn(dataCellInfo.getArfcn());
                break;
            default:
                break;
        }
        // The same uplink and downlink numbers are written into every ARFCN, UARFCN, EARFCN and
        // NR-ARFCN field, so readers can take whichever field matches the cell type.
        if (arfcn != null) {
            networkChannelInfo.setUlArfcn(arfcn.getArfcnUl());
            networkChannelInfo.setDlArfcn(arfcn.getArfcnDl());
            networkChannelInfo.setUlUarfcn(arfcn.getArfcnUl());
            networkChannelInfo.setDlUarfcn(arfcn.getArfcnDl());
            networkChannelInfo.setUlEarfcn(arfcn.getArfcnUl());
            networkChannelInfo.setDlEarfcn(arfcn.getArfcnDl());
            networkChannelInfo.setUlNrarfcn(arfcn.getArfcnUl());
            networkChannelInfo.setDlNrarfcn(arfcn.getArfcnDl());
            networkChannelInfo.setUlFreq(arfcn.getFreqUl());
            networkChannelInfo.setDlFreq(arfcn.getFreqDl());
            networkChannelInfo.setBandMode(arfcn.getBandMode());
            networkChannelInfo.setBand(arfcn.getBandStr());
        }
        // Always a one-element list, even when the channel entry holds only defaults.
        scCellInfo.setNetworkChannelInfos(Arrays.asList(networkChannelInfo));
        return scCellInfo;
    }

    /**
     * Maps one signal-strength bean to SCSignalInfo and fills only the measures that belong to the
     * detected radio type. The argument must be non-null, because its network type is read
     * straight away.
     */
    private SCSignalInfo convertToSignalInfo(SIMCard simCardIndex, DataSignalStrength dataSignalInfo) {
        SCSignalInfo signalInfo = new SCSignalInfo();
        signalInfo.setCardIndex(simCardIndex.slotIndex);
        CellType currentNet = CellType.getInstance(dataSignalInfo.getActualNetwork());

        switch (currentNet) {
            case TYPE_NR:
                signalInfo.setCellType(CellType.TYPE_NR.getCellType());
                // NR readings come only from the nested NR bean. If that bean is absent, the
                // result carries the cell type and card index but no SS values.
                DataSignalStrengthNr dataSignalStrengthNr = dataSignalInfo.getDataNr();
                if (dataSignalStrengthNr != null) {
                    signalInfo.setSsRsrp(dataSignalStrengthNr.getNrSsRsrp());
                    signalInfo.setSsRsrq(dataSignalStrengthNr.getNrSsRsrq());
                    signalInfo.setSsSinr(dataSignalStrengthNr.getNrSsSinr());
                }
                break;
            case TYPE_LTE:
                signalInfo.setCellType(CellType.TYPE_LTE.getCellType());
                signalInfo.setRssi(dataSignalInfo.getRssi());
                signalInfo.setRsrp(dataSignalInfo.getRsrp());
                signalInfo.setRsrq(dataSignalInfo.getRsrq());
                signalInfo.setSinr(dataSignalInfo.getSinr());
                break;
            case TYPE_WCDMA:
                signalInfo.setCellType(CellType.TYPE_WCDMA.getCellType());
                // For WCDMA and GSM, the generic signal value is set from RSSI as well as the RSSI
                // field itself.
                signalInfo.setSignal(dataSignalInfo.getRssi());
                signalInfo.setRssi(dataSignalInfo.getRssi());
                signalInfo.setRscp(dataSignalInfo.getWcdmaRscp());
                signalInfo.setSinr(dataSignalInfo.getSinr());
                break;
            case TYPE_GSM:
                signalInfo.setCellType(CellType.TYPE_GSM.getCellType());
                signalInfo.setSignal(dataSignalInfo.getRssi());
                signalInfo.setRssi(dataSignalInfo.getRssi());
                break;
            // CDMA is labelled with the WCDMA cell type, while its EC/IO comes from the EV-DO
            // reading and its level from the dBm value.
            case TYPE_CDMA:
                signalInfo.setCellType(CellType.TYPE_WCDMA.getCellType());
                signalInfo.setRssi(dataSignalInfo.getRssi());
                signalInfo.setCdmaEcio(dataSignalInfo.getEvdoEcio());
                signalInfo.setCdmaDbm(dataSignalInfo.getDbm());
                break;
            default:
                break;
        }
        return signalInfo;
    }

    /**
     * The unsynchronized check keeps later calls lock-free. The second check inside the lock stops
     * two racing first callers from each creating an instance.
     */
    public static NetworkDataManager getInstance() {
        if (networkDataManager == null) {
            synchronized (NetworkDataManager.class) {
                if (networkDataManager == null) {
                    networkDataManager = new NetworkDataManager();
                }
            }
        }
        return networkDataManager;
    }

    /**
     * Called from each main-cell callback before its null check, so empty responses still count
     * toward releasing requestStartUpdate.
     */
    private void newDataNotify() {
        responseCountLock.countDown();
    }

    /**
     * The callback receives Wi-Fi updates from the timer task. stopSc clears it, so it must be set
     * again after each restart.
     */
    public void setWifiDataCallBack(WifiDataCallBack wifiDataCallBack) {
        this.wifiDataCallBack = wifiDataCallBack;
    }

    public interface WifiDataCallBack {
        void onWifiNotify(SCWifiInfo wifiInfo);

        void onNearByApNotify(ArrayList<List<SCNearbyWifiInfo>> allWifiList);
    }

    private WifiDataCallBack wifiDataCallBack;

    /**
     * Shared list of nearby access points, with one inner list per group returned by the scan. The
     * same instance is passed to the callback and returned by getAllWifiInfos, and it is cleared
     * and refilled in place on each tick.
     */
    private ArrayList<List<SCNearbyWifiInfo>> allWifiInfos = new ArrayList<>();

    private void updateWifiNeighbor(List<List<DataWifiInfo>> allWifiList) {
        // Clearing first replaces the previous scan completely rather than appending to it.
        // Holders of the list can see it empty while the refill runs.
        allWifiInfos.clear();
        // The nested stream converts each AP but keeps one inner list per scan group. The raw List
        // type lets the result be added to the typed outer list.
        List collect = allWifiList.stream().map((frequencyWifiInfo) -> {
            return frequencyWifiInfo.stream().map((apInfos) -> convertToSCNearbyWifiInfo(apInfos)).collect(Collectors.toList());
        }).collect(Collectors.toList());
        allWifiInfos.addAll(collect);

        LogManager.i(TAG, "NEARBY_AP__size:" + allWifiInfos.size());
        if (wifiDataCallBack != null) {
            wifiDataCallBack.onNearByApNotify(allWifiInfos);
        }
    }

    /**
     * A null reading keeps the previous scWifiInfo and sends no callback.
     */
    private void updateWifiRtData(DataWifiInfo wifiInfo) {
        if (wifiInfo == null) return;

        scWifiInfo = convertToSCWifiInfo(wifiInfo);
        LogManager.i(TAG, "WIFI_connected:" + scWifiInfo.isWifiConnected());
        if (wifiDataCallBack != null) {
            wifiDataCallBack.onWifiNotify(scWifiInfo);
        }
    }

    /**
     * Starts or restarts sampling. Any earlier timer and worker thread are discarded first, so
     * calling it twice leaves one active timer.
     */
    public void startSc() {
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();

        // Each run performs all the refreshes in order. The cell and signal results arrive through
        // callbacks and may land after the run has returned.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                dataSimInfoCache1 = telephonyManagerCompat.getSimInfo(SIMCard.SIM_CARD_1);
                dataSimInfoCache2 = telephonyManagerCompat.getSimInfo(SIMCard.SIM_CARD_2);
                // Makes one asynchronous request per SIMCard value. The first lambda receives that
                // card's main cell and the second its neighbour cells.
                Arrays.stream(SIMCard.values()).forEach(card -> telephonyManagerCompat.getMainCellInfoAsyn(card, dataCellInfo -> {
                    newDataNotify();
                    if (dataCellInfo == null) return;
                    if (card == SIMCard.SIM_CARD_1) {
                        scCellInfoCache1.update(convertSCCellInfo(card, dataCellInfo));
                    } else if (card == SIMCard.SIM_CARD_2) {
                        scCellInfoCache2.update(convertSCCellInfo(card, dataCellInfo));
                    }
                }, (dataNeighborCellInfos -> {
                    List<SCNeighborInfo> cellNeighborInfos = null;
                    // A null neighbour response becomes an empty list with a fresh timestamp, so
                    // getNeighborCellList returns an empty list rather than older cells.
                    if (dataNeighborCellInfos == null) {
                        cellNeighborInfos = new ArrayList<>();
                    } else {
                        cellNeighborInfos = dataNeighborCellInfos.stream().map(it -> convertToSCNeighborInfo(card, it)).collect(Collectors.toList());
                    }
                    // The timestamp stored with the list is what getNeighborCellList compares
                    // against EXPIRE_TIME.
                    if (card == SIMCard.SIM_CARD_1) {
                        cellNeighborSimCard1 = cellNeighborInfos;
                        lastUpdateTimestampSimCard1 = SystemClock.elapsedRealtime();
                    } else if (card == SIMCard.SIM_CARD_2) {
                        cellNeighborSimCard2 = cellNeighborInfos;
                        lastUpdateTimestampSimCard2 = SystemClock.elapsedRealtime();
                    }
                })));
                // Wi-Fi is read synchronously on the timer thread, and both update methods notify
                // the callback from this thread.
                updateWifiRtData(MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData());
                updateWifiNeighbor(MobileInfoManager.getInstance().getWifiManagerCompat().getScanWifiResults());

                // A signal listener is set for each card on every tick. Only the first reading in
                // each non-empty report is converted.
                Arrays.stream(SIMCard.values()).forEach(card -> telephonyManagerCompat.setSignalListener(card, it -> {
                    if (it == null || it.isEmpty()) return;
                    else {
                        SCSignalInfo scSignalInfo = convertToSignalInfo(card, it.get(0));
                        if (card == SIMCard.SIM_CARD_1) {
                            scSignalInfo1 = scSignalInfo;
                        } else if (card == SIMCard.SIM_CARD_2) {
                            scSignalInfo2 = scSignalInfo;
                        }
                    }
                }));
            }
        };

        // Cancelling the old timer before replacing it keeps a repeated startSc from leaving two
        // tasks polling.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 runs the first refresh immediately. The period PERIOD_5 repeats it with
        // 5000 ms fixed-delay scheduling.
        timer.schedule(timerTask, 0, PERIOD_5);

        // Both slots get empty beans so that getScSignalInfo1/2 return non-null objects after a
        // start, before any listener reading arrives.
        scSignalInfo1 = new SCSignalInfo();
        scSignalInfo2 = new SCSignalInfo();

        // An existing worker thread is quit before a new one is started, and taskHandler is
        // rebuilt on the new looper.
        if (workThread != null) {
            workThread.quit();
        }
        workThread = new HandlerThread(TAG);
        workThread.start();
        taskHandler = new Handler(workThread.getLooper());
    }

    /**
     * Stops sampling and drops the Wi-Fi callback. Cached cell, signal and Wi-Fi values stay
     * readable through the getters, and the cell data returns placeholders once it passes its age
     * limit.
     */
    public void stopSc() {
        // The timer reference is kept after cancel. The next startSc cancels it again, which has
        // no further effect, before replacing it.
        if (timer != null) {
            timer.cancel();
        }
        MobileInfoManager.getInstance().getTelephonyManagerCompat().stopSignalListener();

        stopAllObserver();
        // Pending posts are removed before the looper quits. The handler is then nulled so that
        // getTaskHandler stops handing out a handler for a stopped thread.
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
            taskHandler = null;
        }
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
        wifiDataCallBack = null;
    }

    public void stopAllObserver() {
    }

    /**
     * Returns the cached slot-1 cell while it is under ten seconds old. Otherwise it returns a
     * placeholder whose network type of Integer.MIN_VALUE marks that no fresh data exists, with
     * the slot-1 card index set.
     */
    public SCCellInfo getScCellInfoCard1() {
        if (scCellInfoCache1 != null && !scCellInfoCache1.isExpired()) {
            return scCellInfoCache1.getScCellInfo();
        }
        SCCellInfo scCellInfo = new SCCellInfo();
        scCellInfo.setNetworkType(Integer.MIN_VALUE);
        scCellInfo.setCardIndex(SimCardIndex.SIM_CARD1.getCardIndex());
        return scCellInfo;
    }

    /**
     * Same age rule and placeholder as slot 1, with the slot-2 card index.
     */
    public SCCellInfo getScCellInfoCard2() {
        if (scCellInfoCache2 != null && !scCellInfoCache2.isExpired()) {
            return scCellInfoCache2.getScCellInfo();
        }
        SCCellInfo scCellInfo = new SCCellInfo();
        scCellInfo.setNetworkType(Integer.MIN_VALUE);
        scCellInfo.setCardIndex(SimCardIndex.SIM_CARD2.getCardIndex());
        return scCellInfo;
    }

    /**
     * Null before the first startSc; afterwards it holds the latest listener reading. Unlike the
     * cell caches, signal values have no age check.
     */
    public SCSignalInfo getScSignalInfo1() {
        return scSignalInfo1;
    }

    public SCSignalInfo getScSignalInfo2() {
        return scSignalInfo2;
    }

    /**
     * Null until the first non-null Wi-Fi reading, and never expires.
     */
    public SCWifiInfo getScWifiInfo() {
        return scWifiInfo;
    }

    /**
     * Returns null for any other index, or before the first tick has read SIM info.
     */
    public DataSimInfo getSimInfo(SimCardIndex simCardIndex) {
        if (simCardIndex == SimCardIndex.SIM_CARD1) {
            return dataSimInfoCache1;
        } else if (simCardIndex == SimCardIndex.SIM_CARD2) {
            return dataSimInfoCache2;
        }
        return null;
    }

    /**
     * Timer reference shared by startSc and stopSc, replaced on each start.
     */
    Timer timer = null;

    public Handler getTaskHandler() {
        return taskHandler;
    }

    /**
     * Runs updateTask on a pool thread after waiting up to 2000 ms for two main-cell callbacks.
     * The task runs whether the wait succeeds, times out or is interrupted, so callers must accept
     * data that may still be placeholders.
     */
    public void requestStartUpdate(Runnable updateTask) {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            boolean countDownTime = false;
            try {
                // True if the latch reached zero, false after the 2000 ms timeout; the result is
                // only logged.
                countDownTime = responseCountLock.await(2000, TimeUnit.MILLISECONDS);
                LogManager.d(TAG, "requestStartUpdate: await success: " + countDownTime);
            } catch (InterruptedException e) {
                LogManager.i(TAG, "requestStartUpdate: await failed !!!");
            }
            updateTask.run();
        });
    }


    /**
     * Copies the connected Wi-Fi reading field by field. The argument must be non-null, which
     * updateWifiRtData ensures.
     */
    public SCWifiInfo convertToSCWifiInfo(DataWifiInfo wifiInfo) {
        SCWifiInfo scWifiInfo = new SCWifiInfo();
        scWifiInfo.setChannelWidth(wifiInfo.getChannelWidthInt());
        scWifiInfo.setWifiChannelID(wifiInfo.getChannelId());
        scWifiInfo.setFrequency(wifiInfo.getFrequency());
        scWifiInfo.setRssi(wifiInfo.getRssi());
        scWifiInfo.setIs5GHz(wifiInfo.is5G());
        scWifiInfo.setLinkSpeed(wifiInfo.getLinkSpeed());
        scWifiInfo.setLocalIp(wifiInfo.getLocalIp());
        scWifiInfo.setWifiGateway(wifiInfo.getGateway());
        scWifiInfo.setWiFiName(wifiInfo.getWiFiName());
        scWifiInfo.setLocalDns(wifiInfo.getDns());
        scWifiInfo.setGatewayMask(wifiInfo.getMask());

        return scWifiInfo;
    }

    /**
     * Converts one scanned access point.
     */
    public SCNearbyWifiInfo convertToSCNearbyWifiInfo(DataWifiInfo wifiInfo) {
        SCNearbyWifiInfo scNearbyWifiInfo = new SCNearbyWifiInfo();
        scNearbyWifiInfo.setFrequency(wifiInfo.getFrequency());
        scNearbyWifiInfo.setWifiChannelID(wifiInfo.getChannelId());
        scNearbyWifiInfo.setChannelWidth(wifiInfo.getChannelWidthInt());
        scNearbyWifiInfo.setRssi(wifiInfo.getRssi());
        scNearbyWifiInfo.setWiFiName(wifiInfo.getWiFiName());
        // The type is WIFI when isWifi is true, and AP otherwise.
        scNearbyWifiInfo.setType((wifiInfo.isWifi() ? WiFiType.WIFI : WiFiType.AP).getWifiType());
        return scNearbyWifiInfo;
    }

    /**
     * Neighbour lists and their refresh times, one pair per slot. The timestamps start at
     * construction, so readers get an empty list until the first neighbour callback.
     */
    private List<SCNeighborInfo> cellNeighborSimCard1 = new ArrayList<>();
    private long lastUpdateTimestampSimCard1 = SystemClock.elapsedRealtime();
    private List<SCNeighborInfo> cellNeighborSimCard2 = new ArrayList<>();
    private long lastUpdateTimestampSimCard2 = SystemClock.elapsedRealtime();

    /**
     * Maps one neighbour cell and fills only the channel fields that match the radio type:
     * NR-ARFCN, EARFCN or ARFCN. It records the raw actual network as the network type. A null
     * argument yields an empty bean, but the nested cell and signal beans are used without checks.
     */
    public SCNeighborInfo convertToSCNeighborInfo(SIMCard simCard, DataNeighborCellInfo dataNeighborCellInfo) {
        SCNeighborInfo scNeighborInfo = new SCNeighborInfo();
        if (dataNeighborCellInfo == null) return scNeighborInfo;
        DataCellInfo cellInfo = dataNeighborCellInfo.getDataCellInfo();
        DataSignalStrength signalStrength = dataNeighborCellInfo.getDataSignalStrength();

        scNeighborInfo.setCardIndex(simCard.slotIndex);
        scNeighborInfo.setNetworkType(cellInfo.getActualNetwork());
        scNeighborInfo.setRssi(signalStrength.getRssi());
        scNeighborInfo.setPsc(cellInfo.getPsc());
        SCNetworkChannelInfo networkChannelInfo = new SCNetworkChannelInfo();
        CellType currentNet = CellType.getInstance(cellInfo.getActualNetwork());
        DataArfcn arfcn;
        switch (currentNet) {
            case TYPE_NR:
                scNeighborInfo.setCellType(CellType.TYPE_NR.getCellType());
                // For NR neighbours, the SS fields take the generic RSRP and RSRQ of the signal
                // bean.
                scNeighborInfo.setSsRsrp(signalStrength.getRsrp());
                scNeighborInfo.setSsRsrq(signalStrength.getRsrq());
                arfcn = BandExtension.calNrDataArfcn(cellInfo.getArfcn());
                networkChannelInfo.setBand(arfcn.getBandStr());
                networkChannelInfo.setDlNrarfcn(arfcn.getArfcnDl());
                networkChannelInfo.setUlNrarfcn(arfcn.getArfcnUl());
                networkChannelInfo.setDlFreq(arfcn.getFreqDl());
                networkChannelInfo.setUlFreq(arfcn.getFreqUl());
                scNeighborInfo.setPci(cellInfo.getPci());
                break;
            case TYPE_LTE:
                scNeighborInfo.setCellType(CellType.TYPE_LTE.getCellType());
                scNeighborInfo.setRsrp(signalStrength.getRsrp());
                scNeighborInfo.setRsrq(signalStrength.getRsrq());
                arfcn = BandExtension.calculateLteUlDlData(cellInfo.getArfcn());
                networkChannelInfo.setBand(arfcn.getBandStr());
                networkChannelInfo.setDlEarfcn(arfcn.getArfcnDl());
                networkChannelInfo.setUlEarfcn(arfcn.getArfcnUl());
                networkChannelInfo.setDlFreq(arfcn.getFreqDl());
                networkChannelInfo.setUlFreq(arfcn.getFreqUl());
                scNeighborInfo.setPci(cellInfo.getPci());
                break;
            // WCDMA and CDMA neighbours get only the cell type label and PCI, with no channel
            // data.
            case TYPE_WCDMA:
            case TYPE_CDMA:
                scNeighborInfo.setCellType(CellType.TYPE_WCDMA.getCellType());
                scNeighborInfo.setPci(cellInfo.getPci());
                break;
            case TYPE_GSM:
                scNeighborInfo.setCellType(CellType.TYPE_GSM.getCellType());
                scNeighborInfo.setSignal(signalStrength.getRssi());
                // For GSM, the PCI field carries the cell identity.
                scNeighborInfo.setPci(cellInfo.getCi());
                arfcn = BandExtension.calGsmDataArfcn(cellInfo.getArfcn());
                networkChannelInfo.setBand(arfcn.getBandStr());
                networkChannelInfo.setDlArfcn(arfcn.getArfcnDl());
                networkChannelInfo.setUlArfcn(arfcn.getArfcnUl());
                networkChannelInfo.setDlFreq(arfcn.getFreqDl());
                networkChannelInfo.setUlFreq(arfcn.getFreqUl());
                break;
            default:
                break;
        }
        // A one-element channel list, as for the main cell.
        scNeighborInfo.setNetworkChannelInfos(Arrays.asList(networkChannelInfo));
        return scNeighborInfo;
    }

    /**
     * Returns the slot's stored neighbour list itself while it is under ten seconds old. For
     * example, if the list was updated at 100000 ms elapsed, a call at 108000 returns it (8000 <
     * 10000), while a call at 110000 gets a new empty list.
     */
    public List<SCNeighborInfo> getNeighborCellList(SimCardIndex simCardIndex) {
        long currentTime = SystemClock.elapsedRealtime();
        if (simCardIndex == SimCardIndex.SIM_CARD1 && currentTime - lastUpdateTimestampSimCard1 < NetworkDataManager.EXPIRE_TIME) {
            return cellNeighborSimCard1;
        } else if (simCardIndex == SimCardIndex.SIM_CARD2 && currentTime - lastUpdateTimestampSimCard2 < NetworkDataManager.EXPIRE_TIME) {
            return cellNeighborSimCard2;
        }

        return new ArrayList<>();
    }

    /**
     * Returns the live shared list, which the next tick clears and refills.
     */
    public ArrayList<List<SCNearbyWifiInfo>> getAllWifiInfos() {
        return allWifiInfos;
    }
}
