/*
 * Collects network-stability evidence during a diagnosis. A dedicated HandlerThread polls the
 * Wi-Fi signal level every two seconds. Telephony, connectivity and broadcast callbacks record
 * mobile signal samples and changes to the data switch, airplane mode, Wi-Fi switch and active
 * network into the shared DataDiagnosisIndex. start() moves the object from INIT to WORKING and
 * posts all registrations onto the handler thread; end() moves it to END and posts the matching
 * teardown. Signal levels are pushed onto stacks only when they differ from the top, so a stack's
 * size counts level runs. statisticsDiagData() copies the counts and min/max/average dBm into the
 * index and the DiagConclusionBean, and getNetworkStabilityLevel() turns the counts into a level.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.diagprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.NetWorkState;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.networkdiagnosis.CollectMobileDataEngine;
import com.huawei.hms.petalspeed.networkdiagnosis.DataCallback;
import com.huawei.hms.petalspeed.networkdiagnosis.DiagnosisConstant.ELevel;
import com.huawei.hms.petalspeed.networkdiagnosis.IContext;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DataDiagnosisIndex;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DiagConclusionBean;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusListener implements IContext {
    private static final String TAG = "NetworkStatusListener";


    /**
     * Message code for the self-rescheduling Wi-Fi poll; handlerCallback sends it again 2000 ms
     * after each sample.
     */
    private static final int HANDLER_ACTION_WIFI_SIGNAL = 0x100;

    /**
     * Lifecycle states move only INIT to WORKING to END, or INIT straight to END; start acts only
     * from INIT, and end does nothing once END is reached.
     */
    private static final int WORK_STATE_INIT = 1;
    private static final int WORK_STATE_WORKING = 2;
    private static final int WORK_STATE_END = 3;

    /**
     * Created in start() on handlerThread's looper, so it is null before start, and all work
     * posted to it runs on that thread.
     */
    private Handler handler;

    private HandlerThread handlerThread = new HandlerThread("NetworkStatusListener");


    private int workStatus = WORK_STATE_INIT;

    private DataCallback<DataSignalStrength> mobileSignalCallback = null;
    /**
     * Last mobile sample received; setSignalListener hands it straight to a new callback instead
     * of registering again.
     */
    private DataSignalStrength dataSignalStrengthCache = null;

    /**
     * Holds mobile signal level runs: a level is pushed only when it differs from the top. For
     * example, levels A, A, B, A leave a stack of A, B, A with size 3, and that size is used as
     * the count of signal changes.
     */
    private final Stack<ELevel> mobileSignalStack = new Stack<>();

    private final Stack<ELevel> wifiSignalStack = new Stack<>();

    /**
     * Every raw mobile dBm sample, kept for the min/max/average in updateConclusionData; iterating
     * a copy-on-write list works on a snapshot while new samples are appended.
     */
    private final List<Integer> telSignalList = new CopyOnWriteArrayList<>();

    private final DataDiagnosisIndex dataDiagnosisIndex;

    /**
     * Created only in monitoringNetwork, so it stays null before start's posted task runs and
     * below Lollipop; getNetworkStabilityLevel returns an exception level while it is null.
     */
    MyNetworkCallback networkChangeListener = null;

    private DataSwitchListener dataSwitchListener = null;

    MobileStatusBroadcast mobileStatusBroadcast = new MobileStatusBroadcast();

    private final DiagConclusionBean conclusionBean;


    public NetworkStatusListener(DataDiagnosisIndex dataDiagnosisIndex, DiagConclusionBean conclusionBean) {

        this.conclusionBean = conclusionBean;
        this.dataDiagnosisIndex = dataDiagnosisIndex;
    }

    private CollectMobileDataEngine getCollector() {
        return CollectMobileDataEngine.getInstance();
    }


    /**
     * Handler.Callback for the poll loop: each Wi-Fi message takes one sample and schedules the
     * next one 2000 ms later, so polling goes on until handlerThread.quit() drops the queue.
     * Returning true marks every message as handled here.
     */
    private boolean handlerCallback(Message msg) {
        if (msg.what == HANDLER_ACTION_WIFI_SIGNAL) {
            updateWifiSignal();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(HANDLER_ACTION_WIFI_SIGNAL, 2000);
            }
        }
        return true;
    }


    /**
     * Registers only for the default SIM; without one no listener is set and the callback never
     * fires. Only the first entry of each reported list is used.
     */
    private void monitoringMobileSignal() {
        SIMCard defaultSimcard = MobileInfoManager.getInstance().getTelephonyManagerCompat().getDefaultSimcard();
        if (defaultSimcard == null) {
            return;
        }
        MobileInfoManager.getInstance().getTelephonyManagerCompat().setSignalListener(defaultSimcard, list -> {
            if (list == null || list.isEmpty()) {
                return;
            }
            DataSignalStrength dataSignalStrength = list.get(0);
            // The sample is cached before the callback runs, so a later setSignalListener can
            // replay it.
            dataSignalStrengthCache = dataSignalStrength;
            if (mobileSignalCallback != null) {
                mobileSignalCallback.callback(dataSignalStrength);
            }
            // Every sample is kept for the statistics, but a level is pushed only when it differs
            // from the current top.
            telSignalList.add(dataSignalStrength.getDbm());
            ELevel signalLevel = getCollector().calMobileSignalLevel(dataSignalStrength.getDbm());
            if (mobileSignalStack.isEmpty() || mobileSignalStack.peek() != signalLevel) {
                mobileSignalStack.push(signalLevel);
            }
        });
    }

    /**
     * Registers with a default NetworkRequest that has no added requirements. An existing callback
     * instance is reused instead of being created again.
     */
    private void monitoringNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest build = builder.build();
        ConnectivityManager connMgr = (ConnectivityManager) SafeContextCompatProxy.getSystemService(getContext(), Context.CONNECTIVITY_SERVICE);

        if (networkChangeListener == null) {
            networkChangeListener = new MyNetworkCallback();
        }
        if (connMgr != null) {
            connMgr.registerNetworkCallback(build, networkChangeListener);
        }


    }

    /**
     * Starts the poll loop with an immediate first sample; handlerCallback keeps it running after
     * that.
     */
    private void monitoringWifiSignal() {
        if (handler != null) {
            handler.sendEmptyMessage(HANDLER_ACTION_WIFI_SIGNAL);
        }
    }

    private void removeMobileSignal() {
        MobileInfoManager.getInstance().getTelephonyManagerCompat().stopSignalListener();
    }


    /**
     * Returns early when nothing was registered, either below Lollipop or when the callback was
     * never created.
     */
    private void removeMonitorNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (networkChangeListener == null) {
            return;
        }

        ConnectivityManager connMgr = (ConnectivityManager) SafeContextCompatProxy.getSystemService(getContext(), Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            connMgr.unregisterNetworkCallback(networkChangeListener);
        }
    }


    private int sum(List<Integer> list) {
        int sum = 0;

        for (Integer value : list) {
            sum += value;
        }

        return sum;
    }

    /**
     * Copies the latest switch states, then derives signal statistics from the dBm samples. The
     * statistics are left unset when no sample arrived.
     */
    private void updateConclusionData() {
        conclusionBean.setIsWifiEnabled(mobileStatusBroadcast.wifiSwitchIsOpen);
        conclusionBean.setAirPlaneMode(mobileStatusBroadcast.airplaneSwitch);
        conclusionBean.setDataSwitch(dataSwitchListener.currentDataSwitch);
        if (telSignalList.size() > 0) {
            // An ascending sort puts the weakest (most negative) dBm first and the strongest last.
            // For example, samples -80, -100, -95 sort to -100, -95, -80: min -100, max -80,
            // average -275/3 = -91 (integer division truncates toward zero), and motion 20.
            Collections.sort(telSignalList, (lhs, rhs) -> (lhs.intValue() - rhs.intValue()));
            int minSignal = telSignalList.get(0);
            int maxSignal = telSignalList.get(telSignalList.size() - 1);
            int signal = sum(telSignalList) / telSignalList.size();
            conclusionBean.setMaxSignal(maxSignal);
            conclusionBean.setMinSignal(minSignal);
            conclusionBean.setSignal(signal);
            conclusionBean.setSignalMotion(maxSignal - minSignal);
        }
    }

    /**
     * Writes the mobile network-type change count from DataSwitchListener, and the sizes of the
     * two level stacks as the signal change counts.
     */
    private void updateDiagnosisIndexData() {
        int countTelNetworkTypeChanged = dataSwitchListener.getTelNetworkTypeChangedCount();
        dataDiagnosisIndex.setCountTelNetworkTypeChanged(countTelNetworkTypeChanged);

        dataDiagnosisIndex.setCountTelSignalChanged(mobileSignalStack.size());
        dataDiagnosisIndex.setCountWifiSignalChanged(wifiSignalStack.size());
    }




    /**
     * Takes one Wi-Fi reading on the handler thread; the level from RSSI and band is pushed only
     * when it differs from the stack top.
     */
    private void updateWifiSignal() {
        DataWifiInfo dataWifiInfo = MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
        if (dataWifiInfo == null) {
            return;
        }
        ELevel wifiSignalLevel = getCollector().parseWiFiSignalLevel(dataWifiInfo.getRssi(), dataWifiInfo.is5G());
        if (wifiSignalStack.isEmpty() || wifiSignalStack.peek() != wifiSignalLevel) {
            wifiSignalStack.push(wifiSignalLevel);
        }
    }

    /**
     * Idempotent. From INIT only a signal listener set through setSignalListener may be registered,
     * so it is stopped and the flag changes. Teardown is queued
     * behind the registration task posted by start. quit() runs last and drops any pending Wi-Fi
     * poll message.
     */
    public void end() {
        if (workStatus == WORK_STATE_END) {
            return;
        }
        if (workStatus == WORK_STATE_INIT) {
            workStatus = WORK_STATE_END;
            mobileSignalCallback = null;
            removeMobileSignal();
            return;
        }
        workStatus = WORK_STATE_END;
        if (handler == null) {
            return;
        }
        // workStatus is already END, so if start's registration task has not run yet it returns
        // without registering, and this teardown then finds nothing registered.
        handler.post(() -> {
            dataSignalStrengthCache = null;
            mobileSignalCallback = null;
            if (dataSwitchListener != null) {
                dataSwitchListener.relsease();
            }

            // unRegister checks isRegister, so this is harmless if register never ran.
            mobileStatusBroadcast.unRegister(getContext());

            removeMobileSignal();

            removeMonitorNetwork();

            handlerThread.quit();
        });

    }


    /**
     * Passes two counts to the collector: distinct networks seen minus one, and the signal-run
     * count for the given transport. Integer.MIN_VALUE marks a count that is unavailable, either
     * below Lollipop or for a state other than Wi-Fi or mobile.
     */
    public ELevel getNetworkStabilityLevel(NetWorkState netWorkState) {
        if (networkChangeListener == null) {
            return ELevel.LEVEL_EXCEPTION;
        }
        int changedCount = Integer.MIN_VALUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changedCount = networkChangeListener.netChangedCount();
        }
        int stateChangedCount = Integer.MIN_VALUE;
        if (netWorkState == NetWorkState.TYPE_WIFI) {
            stateChangedCount = wifiSignalStack.size();
        } else if (netWorkState == NetWorkState.TYPE_MOBILE) {
            stateChangedCount = mobileSignalStack.size();
        }
        return getCollector().calStabilityLevel(changedCount, stateChangedCount);
    }


    /**
     * Three cases. Null clears the stored callback but leaves the signal listener running. With a
     * cached sample, the callback receives it at once and is not stored. Otherwise the callback is
     * stored and mobile monitoring starts.
     */
    public void setSignalListener(DataCallback<DataSignalStrength> dataCallback) {
        if (dataCallback == null) {
            mobileSignalCallback = null;
            return;
        }
        if (dataSignalStrengthCache != null) {
            dataCallback.callback(dataSignalStrengthCache);
            return;
        }
        mobileSignalCallback = dataCallback;
        monitoringMobileSignal();
    }


    /**
     * Acts only in INIT, so a repeat call or a call after end does nothing; this also keeps the
     * HandlerThread from being started twice.
     */
    public void start() {
        if (workStatus != WORK_STATE_INIT) {
            return;
        }
        workStatus = WORK_STATE_WORKING;

        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this::handlerCallback);

        handler.post(() -> {
            // end() may run between the post and its execution; the state check then skips all
            // registration.
            if (workStatus != WORK_STATE_WORKING) {
                return;
            }
            dataSwitchListener = new DataSwitchListener();
            dataSwitchListener.listen();
            mobileStatusBroadcast.register(getContext());
            monitoringNetwork();
            monitoringWifiSignal();
        });
    }

    /**
     * Index counts are written first, then the conclusion values; both read state filled by the
     * listeners set up in start().
     */
    public void statisticsDiagData() {
        updateDiagnosisIndexData();
        updateConclusionData();
    }


    /**
     * Tracks the active transport through onAvailable and counts networks that reported
     * capabilities through onCapabilitiesChanged.
     */
    private class MyNetworkCallback extends ConnectivityManager.NetworkCallback implements IContext {
        private final HashMap<String, NetWorkState> networkChangedRecord = new HashMap<>();

        /**
         * Read when the callback is created and used as the baseline for the first onAvailable.
         */
        NetWorkState currentState = MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkState();

        private NetWorkState getNetworkStateFromCap(NetworkCapabilities networkCapabilities) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return NetWorkState.TYPE_MOBILE;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NetWorkState.TYPE_WIFI;
            }
            return NetWorkState.TYPE_UNKNOWN;
        }


        /**
         * Counts distinct networks (by Network.toString) that reported capabilities, minus one, so
         * one network gives 0 changes and two give 1.
         */
        int netChangedCount() {
            return networkChangedRecord.size() - 1;
        }


        @Override
        public void onAvailable(Network network) {
            NetWorkState netWorkState = MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkState();
            // Records a switch only when the previous state was known and differs: moving to
            // mobile stores 32 and moving to Wi-Fi stores 16. Other states store nothing but still
            // become the new baseline.
            if (currentState != NetWorkState.TYPE_UNKNOWN && netWorkState != currentState) {
                switch (netWorkState) {
                    case TYPE_MOBILE:
                        dataDiagnosisIndex.setStateChangedBetweenTelAndWifi(32);
                        break;
                    case TYPE_WIFI:
                        dataDiagnosisIndex.setStateChangedBetweenTelAndWifi(16);
                        break;
                    default:
                        break;
                }
            }
            currentState = netWorkState;
        }


        @Override
        public void onLost(Network network) {
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // Entries are keyed by the network string, so repeated updates from the same network
            // replace its entry and do not raise the count.
            networkChangedRecord.put(network.toString(), getNetworkStateFromCap(networkCapabilities));
        }
    }


    /**
     * Tracks mobile data-switch flips and mobile network-type changes through telephony
     * data-connection callbacks; listen() registers it and relsease() removes it.
     */
    class DataSwitchListener extends PhoneStateListener implements IContext {

        TelephonyManager tm = (TelephonyManager) SafeContextCompatProxy.getSystemService(getContext(), Context.TELEPHONY_SERVICE);

        int currentNetworkType = 0;

        /**
         * Starts at -1 so the first reported type, which differs from the initial 0 unless it is
         * 0, is not counted. For example, types 13, 13, 3 take the count -1, 0, 0, 1.
         */
        int telNetworkTypeChangedCount = -1;

        /**
         * Baseline read when the listener is created; each callback compares against it.
         */
        boolean currentDataSwitch = getCollector().queryDataSwitch(getContext());

        int getTelNetworkTypeChangedCount() {
            return telNetworkTypeChangedCount;
        }


        void listen() {
            if (tm == null) {
                return;
            }
            tm.listen(this, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }


        @Override
        public void onDataConnectionStateChanged(int state) {
            // Queries the switch again on each data-connection change: turning on stores 1,
            // turning off stores 2, and an unchanged state stores nothing.
            boolean currentDataSwitch = getCollector().queryDataSwitch(getContext());
            if (currentDataSwitch != this.currentDataSwitch) {
                if (currentDataSwitch) {
                    dataDiagnosisIndex.setStateChangedTelDataSwitch(1);


                } else {
                    dataDiagnosisIndex.setStateChangedTelDataSwitch(2);
                }
            }

            this.currentDataSwitch = currentDataSwitch;
        }


        void relsease() {
            if (tm == null) {
                return;
            }
            tm.listen(this, PhoneStateListener.LISTEN_NONE);
        }


        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            if (networkType != currentNetworkType) {
                telNetworkTypeChangedCount++;
            }
            currentNetworkType = networkType;
        }

    }

    /**
     * Receives Wi-Fi switch and airplane-mode broadcasts, records their flips in the index and
     * keeps the latest states that updateConclusionData reads.
     */
    class MobileStatusBroadcast extends BroadcastReceiver {
        boolean wifiSwitchIsOpen = false;
        boolean stateHasInit = false;
        /**
         * Baseline read when the receiver is created, so only later broadcasts that differ from it
         * count as changes.
         */
        boolean airplaneSwitch = getCollector().airplaneSwitch(getContext());
        /**
         * Guards unRegister, since unregisterReceiver throws IllegalArgumentException for a
         * receiver that is not registered.
         */
        boolean isRegister = false;

        private void handlerWifiEvent(SafeIntent intent) {
            // States other than enabled and disabled are ignored, including a missing extra, which
            // defaults to 0 (WIFI_STATE_DISABLING).
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                // Wifi不可用/关闭
                updateWifiState(false);
            }
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                // Wifi 可用/打开
                updateWifiState(true);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The action and extras are read through a SafeIntent wrapper, not the raw intent.
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // wifi开关状态发生改变
                handlerWifiEvent(safeIntent);

            }
            if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                // 飞行模式发生改变
                boolean state = safeIntent.getBooleanExtra("state", false);
                updateAirplaneSate(state);
            }

        }


        public synchronized void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            context.registerReceiver(this, intentFilter);
            isRegister = true;
        }


        public synchronized void unRegister(Context context) {
            if (!isRegister) {
                return;
            }
            context.unregisterReceiver(this);
            isRegister = false;
        }


        /**
         * Compared with the last known state: turning on stores 1 and turning off stores 2.
         */
        void updateAirplaneSate(boolean state) {
            if (state != airplaneSwitch) {
                if (state) {
                    dataDiagnosisIndex.setStateChangedAirSwitch(1);
                } else {
                    dataDiagnosisIndex.setStateChangedAirSwitch(2);
                }
            }
            airplaneSwitch = state;
        }


        /**
         * The first Wi-Fi event only sets the baseline, because wifiSwitchIsOpen starts as false
         * without a real reading. Later events store 1 for on and 2 for off when the state
         * differs.
         */
        void updateWifiState(boolean state) {
            if (!stateHasInit) {
                stateHasInit = true;
            } else {
                if (state == this.wifiSwitchIsOpen) {
                    return;
                }
                if (state) {
                    dataDiagnosisIndex.setStateChangedWifiSwitch(1);
                } else {
                    dataDiagnosisIndex.setStateChangedWifiSwitch(2);
                }
            }

            wifiSwitchIsOpen = state;
        }


    }


}
