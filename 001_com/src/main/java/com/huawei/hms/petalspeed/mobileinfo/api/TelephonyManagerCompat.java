/*
 * Collects serving-cell, neighbor-cell, signal-strength, SIM carrier and 5G NSA data for one SIM
 * card at a time, going through a default TelephonyManager and per-subscription managers made with
 * createForSubscriptionId. getMainCellInfoAsyn resolves the card's subscription id and network
 * type. On API 29+ it asks for a fresh cell info list, delivered on a single-thread executor to
 * processCellInfo; on API 24 to 28 it reads getAllCellInfo at once. analysisCellInfo splits that
 * list into the registered cell and its neighbors, and when it finds no registered cell,
 * listenCellLocation falls back to a per-card MyPhoneStateListener. The listener instances are
 * shared between the cell-location and signal paths: analysisCellInfo always clears the card's
 * cell-location callback first. Carrier names come from a PLMN table read lazily from an asset.
 */
package com.huawei.hms.petalspeed.mobileinfo.api;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataNeighborCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.ECellInfo;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.MyPhoneStateListener;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.NetworkTypePhoneStateListener;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.SubscriptionTool;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;

public class TelephonyManagerCompat {
    /**
     * JSON asset read by getCarrierName; it is expected to be an array of arrays, each holding a
     * carrier name at index 1 and a PLMN at index 2.
     */
    private static final String ASSETS_PATH_CARRIER_NAME = "carrierName.json";
    /**
     * Exactly five digits (three MCC and two MNC), tested with matches(), so a six-digit operator
     * string with a three-digit MNC fails the check.
     */
    private static final String PLMN_REGEX = "\\d{5}";
    private static final String TAG = "TelephonyManagerCompat";
    // Markers in ServiceState.toString() that indicate an available 5G (NR) connection
    private static String[] constantNrSymbol = {"nrState=CONNECTED", "nsaState=5", "nsaState=2", "mConfigRadioTech=20",
        "nrStatus=NOT_RESTRICTED", "isNrAvailable = true"};
    /**
     * Maps a PLMN string to a carrier name. It is filled on the first lookup that finds it empty,
     * so a failed or empty asset read is tried again on the next lookup.
     */
    private final HashMap<String, String> carrierNameMap;
    /**
     * Runs the CellInfoCallback results of requestCellInfoUpdate, so on API 29+ processCellInfo
     * and the caller's callbacks run on this thread, not on the caller's.
     */
    private final ExecutorService executor;
    private final Context context;
    /**
     * Default manager; per-subscription managers are derived from it with createForSubscriptionId
     * wherever the API level allows.
     */
    private final TelephonyManager telephonyManager;

    /**
     * Adapts the platform's CellInfoCallback to IDataCallback; with a null callback, results are
     * dropped.
     */
    private static class MyCellInfoCallback extends TelephonyManager.CellInfoCallback {
        IDataCallback<List<CellInfo>> callback;

        MyCellInfoCallback(IDataCallback<List<CellInfo>> iDataCallback) {
            this.callback = iDataCallback;
        }

        @Override
        public void onCellInfo(List<CellInfo> list) {
            // The field is read once into a local so that the null check and the call see the same
            // reference even if setCallback runs in between.
            IDataCallback<List<CellInfo>> iDataCallback = this.callback;
            if (iDataCallback != null) {
                iDataCallback.callback(list);
            }
        }

        public void setCallback(IDataCallback<List<CellInfo>> iDataCallback) {
            this.callback = iDataCallback;
        }
    }

    TelephonyManagerCompat(Context context) {
        // One executor per instance; each instance owns its own worker thread.
        this.executor = Executors.newSingleThreadExecutor();
        this.carrierNameMap = new HashMap<>();
        this.context = context;
        this.telephonyManager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
    }

    /**
     * Returns true only when a registered cell is found; it then reports that cell to
     * mainCellCallback, its signal to the optional signalCallback, and every unregistered cell to
     * neighborCallback. mainCellCallback and neighborCallback are called without null checks. Any
     * false return leaves all three callbacks uncalled, which lets callers fall back to
     * listenCellLocation.
     */
    private boolean analysisCellInfo(SIMCard simCard, TelephonyManager subTelephonyManager, int subId, int networkType, List<CellInfo> list, IDataCallback<DataCellInfo> mainCellCallback, IDataCallback<List<DataNeighborCellInfo>> neighborCallback, IDataCallback<DataSignalStrength> signalCallback) {
        // Clears the card's cell-location callback before anything else, so a fallback installed
        // by an earlier attempt stops reporting into old callbacks even when this attempt fails.
        stopListenCellLocation(simCard);
        // Network type 0 (unknown) gives false at once, before the list is looked at.
        if (networkType == 0) {
            return false;
        }
        CellInfo cellInfo = null;
        if (list == null || list.isEmpty()) {
            return false;
        }
        // A list with more than one registered cell is treated as holding the cells of several
        // cards. For example [regA, n1, regB, n2] counts 2, and for the card at index 1 it is cut
        // down to [regB, n2].
        int registeredCount = 0;
        for (CellInfo candidate : list) {
            if (candidate.isRegistered()) {
                registeredCount++;
            }
        }
        if (registeredCount > 1) {
            list = selectMatchedCellInfo(simCard, list);
        }
        // selectMatchedCellInfo returns null when the card has no group; an empty list then ends
        // in false below.
        if (list == null) {
            list = new ArrayList<>();
        }
        List<CellInfo> neighbors = new ArrayList<>();
        // After the narrowing above at most one registered cell remains, so cellInfo is that cell,
        // or null when none is registered.
        for (CellInfo candidate : list) {
            if (candidate.isRegistered()) {
                cellInfo = candidate;
            } else {
                neighbors.add(candidate);
            }
        }
        if (cellInfo != null) {
            mainCellCallback.callback(ECellInfo.getDataCellInfo(this.context, cellInfo, networkType, subId));
            DataSignalStrength dataSignalStrength = ECellInfo.getDataSignalStrength(this.context, cellInfo, networkType, subId);
            // Only the signal callback is optional; getMainCellInfoAsyn and processCellInfo pass
            // null here.
            if (signalCallback != null) {
                signalCallback.callback(dataSignalStrength);
            }
            ArrayList<DataNeighborCellInfo> neighborInfos = new ArrayList<>();
            for (CellInfo neighbor : neighbors) {
                // Null entries from the platform list are skipped rather than turned into neighbor
                // records.
                if (neighbor != null) {
                    DataSignalStrength neighborSignalStrength = ECellInfo.getDataSignalStrength(this.context, neighbor, networkType, subId);
                    DataCellInfo neighborCellInfo = ECellInfo.getDataCellInfo(this.context, neighbor, networkType, subId);
                    neighborInfos.add(new DataNeighborCellInfo(neighborCellInfo, neighborSignalStrength));
                }
            }
            // Called even when the neighbor list is empty.
            neighborCallback.callback(neighborInfos);
            return true;
        }
        return false;
    }

    /**
     * Fallback that reads the registered network's operator string and splits it into MCC and MNC.
     * For example "00101" gives mcc 1 and mnc 1, which are formatted back as "001" + "01" =
     * "00101" to look up the carrier name.
     */
    private void fillCarrierInfoFromNetworkOperator(int subId, DataSimInfo dataSimInfo) {
        try {
            // A subscription-specific manager is used only for a valid subId on API 24+; otherwise
            // the default manager answers.
            String networkOperator = ((!(subId < 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? this.telephonyManager.createForSubscriptionId(subId) : this.telephonyManager)).getNetworkOperator();
            // Strings shorter than five characters are ignored, leaving dataSimInfo unchanged.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 5) {
                int mcc = StringUtil.stringToInteger(networkOperator.substring(0, 3), -1);
                // The MNC is everything after the MCC, so it can have two or three digits; "%02d"
                // pads only one-digit values, so 456 stays "456".
                int mnc = StringUtil.stringToInteger(networkOperator.substring(3), -1);
                // Non-numeric parts come back as -1 from stringToInteger and skip all updates.
                if (mcc >= 0 && mnc >= 0) {
                    dataSimInfo.setMcc(mcc);
                    dataSimInfo.setMnc(mnc);
                    String mccText = String.format(Locale.getDefault(), "%03d", Integer.valueOf(mcc));
                    String mncText = String.format(Locale.getDefault(), "%02d", Integer.valueOf(mnc));
                    String carrierName = getCarrierName(mccText + mncText);
                    if (carrierName != null) {
                        dataSimInfo.setOperatorName(carrierName);
                        dataSimInfo.setSimCarrierName(carrierName);
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure is only logged; fields set before it stay set.
            LogManager.w(TAG, "fillCarrierInfoFromNetworkOperator failed: " + th.getMessage());
        }
    }

    /**
     * Looks up a carrier name by PLMN, loading the table from assets first if it is empty; returns
     * null for an empty PLMN or an unknown one.
     */
    private String getCarrierName(String plmn) {
        if (StringUtil.isEmpty(plmn)) {
            return null;
        }
        if (this.carrierNameMap.isEmpty()) {
            InputStream inputStream = null;
            try {
                StringBuilder sb = new StringBuilder();
                // The whole asset is read line by line into one string, since JSONArray parses a
                // complete document.
                inputStream = this.context.getAssets().open(ASSETS_PATH_CARRIER_NAME);
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                }
                // Each entry is an array whose index 2 holds the PLMN and index 1 the carrier name
                JSONArray jSONArray = new JSONArray(sb.toString());
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONArray entry = (JSONArray) jSONArray.get(i);
                    // Entries with a repeated PLMN overwrite earlier ones, so the last occurrence
                    // wins.
                    this.carrierNameMap.put(entry.getString(2), entry.getString(1));
                }
            } catch (IOException | JSONException e) {
                // A read or parse failure leaves the map as far as it was filled, possibly empty.
                LogManager.i(TAG, "getCarrierName:  read carrier resource failed!!!");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogManager.i(TAG, "close exception!");
                    }
                }
            }
        }
        return this.carrierNameMap.get(plmn);
    }

    /**
     * Returns the subscriber id through reflection, or an empty string for a null manager, a
     * negative subId, API 29+, or any reflection failure.
     */
    private String getImsi(TelephonyManager manager, int subId) {
        String imsi = "";
        if (manager != null && subId >= 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return imsi;
                }
                // API levels above 21 call the int-argument overload, and API 21 exactly calls the
                // long-argument one; earlier levels keep the empty string.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    imsi = (String) manager.getClass().getDeclaredMethod("getSubscriberId", Integer.TYPE).invoke(manager, Integer.valueOf(subId));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imsi = (String) manager.getClass().getDeclaredMethod("getSubscriberId", Long.TYPE).invoke(manager, Long.valueOf(subId));
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LogManager.d(TAG, "getImsi:  getImsi by reflect failed , message: " + e.getMessage());
            }
        }
        return imsi;
    }

    /**
     * Reads the card's current cell list and keeps only the signal strength that analysisCellInfo
     * reports for the registered cell. Returns null for a null context or card, a negative subId,
     * a missing location permission, or a list with no registered cell.
     */
    private DataSignalStrength getSignalDataFromCellInfo(Context context, SIMCard simCard) {
        if (context == null || simCard == null) {
            return null;
        }
        // getAllCellInfo and analysisCellInfo run on this thread, so the reference is already set,
        // or not, when it is read at the end.
        AtomicReference atomicReference = new AtomicReference(null);
        int subId = SubscriptionTool.getSubId(context, simCard.slotIndex);
        if (subId < 0) {
            return null;
        }
        int networkTypeCompat = SubscriptionTool.getNetworkTypeCompat(context, subId);
        TelephonyManager manager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
        if (manager != null) {
            TelephonyManager subTelephonyManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? manager.createForSubscriptionId(subId) : manager;
            // getAllCellInfo needs fine location; without it the reference stays null.
            if (SafeContextCompatProxy.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                try {
                    // Side effect: analysisCellInfo also clears this card's cell-location
                    // callback.
                    analysisCellInfo(simCard, subTelephonyManager, subId, networkTypeCompat, subTelephonyManager.getAllCellInfo(), new IDataCallback<DataCellInfo>() {
                        @Override
                        public void callback(DataCellInfo dataCellInfo) {
                        }
                    }, new IDataCallback<List<DataNeighborCellInfo>>() {
                        @Override
                        public void callback(List<DataNeighborCellInfo> list) {
                        }
                    }, new IDataCallback<DataSignalStrength>() {
                        @Override
                        public void callback(DataSignalStrength dataSignalStrength) {
                            atomicReference.set(dataSignalStrength);
                        }
                    });
                } catch (SecurityException e) {
                    LogManager.w(TAG, "getAllCellInfo failed: " + e.getMessage());
                }
            }
        }
        return (DataSignalStrength) atomicReference.get();
    }

    /**
     * subId is a subscription id; the check runs on that subscription's manager.
     */
    private boolean isNsaByServiceState(TelephonyManager manager, int subId) {
        // A null manager is treated as not NSA.
        if (manager == null) {
            return false;
        }
        try {
            // The subscription-specific manager is handed to the one-argument overload; a
            // SecurityException from either step ends in false.
            return isNsaByServiceState(manager.createForSubscriptionId(subId));
        } catch (SecurityException e) {
            LogManager.w(TAG, "isNsaByServiceState failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Plain substring search on the ServiceState text; the first marker found returns true, for
     * example any text holding "nrState=CONNECTED".
     */
    private boolean isServiceStateFiveGAvailable(String stateText) {
        for (String marker : constantNrSymbol) {
            if (stateText.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fallback when cell info yields no registered cell: installs a callback on the card's shared
     * listener and starts it on the subscription's manager. Below API 24 nothing is installed, so
     * neither callback is ever called from here.
     */
    private void listenCellLocation(SIMCard simCard, int subId, int networkType, IDataCallback<DataCellInfo> mainCellCallback, IDataCallback<List<DataNeighborCellInfo>> neighborCallback) {
        MyPhoneStateListener phoneStateListenerInstance = MyPhoneStateListener.getPhoneStateListenerInstance(this.context, simCard);
        if (phoneStateListenerInstance != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                phoneStateListenerInstance.setCellLocationCallback(cellLocation -> {
                    int actualNetwork = networkType;
                    int networkMode;
                    // Network type 0 is replaced by a guess from the location's class, each guess
                    // paired with a fixed network-mode code.
                    if (actualNetwork == 0) {
                        // Network type unknown: guess it from the kind of cell location
                        if (cellLocation instanceof GsmCellLocation) {
                            networkMode = 250;
                            actualNetwork = TelephonyManager.NETWORK_TYPE_EDGE;
                        } else {
                            actualNetwork = TelephonyManager.NETWORK_TYPE_CDMA;
                            networkMode = 210;
                        }
                    } else {
                        // A known network type goes through the connectivity helper to get its
                        // network mode.
                        networkMode = MobileInfoManager.getInstance().getConnectivityManagerCompat().teleNetworkTypeConvertToNetworkMode(actualNetwork);
                    }
                    // The chosen ECellInfo variant builds the record from the location alone.
                    DataCellInfo dataCellInfoFromCellLocation = ECellInfo.getInstance(actualNetwork).getDataCellInfoFromCellLocation(cellLocation);
                    dataCellInfoFromCellLocation.setActualNetwork(actualNetwork);
                    dataCellInfoFromCellLocation.setNetworkMode(networkMode);
                    mainCellCallback.callback(dataCellInfoFromCellLocation);
                    // A cell location carries no neighbor data, so neighbors are reported as null.
                    neighborCallback.callback(null);
                });
                phoneStateListenerInstance.listen(this.telephonyManager.createForSubscriptionId(subId));
            }
        }
    }

    /**
     * True only for a valid subscription on API 26+ whose network type is LTE, when coarse
     * location is granted and the service state shows 5G markers; every other case gives false.
     */
    private boolean networkIsNsa(Context context, int subId) {
        if (context == null || subId < 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) SafeContextCompatProxy.getSystemService(context, "phone");
        if (manager == null) {
            return false;
        }
        // Any network type other than LTE gives false before the service state is read.
        if (SubscriptionTool.getNetworkTypeCompat(manager, subId) != TelephonyManager.NETWORK_TYPE_LTE) {
            return false;
        }
        if (!SafeContextCompatProxy.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return false;
        }
        return isNsaByServiceState(manager, subId);
    }

    /**
     * Calls the vendor ServiceStateEx.getConfigRadioTechnology through reflection; a null state or
     * a failed reflection leaves -1.
     */
    private static int networkTypeOnHw(ServiceState serviceState) {
        if (serviceState == null) {
            return -1;
        }
        Integer num = -1;
        try {
            num = (Integer) Class.forName("com.huawei.android.telephony.ServiceStateEx").getDeclaredMethod("getConfigRadioTechnology", ServiceState.class).invoke(null, serviceState);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogManager.i(TAG, "getConfigRadioTechnology method invoke by  reflect  failed !!");
        }
        LogManager.d(TAG, "networkTypeOnHw: getConfigRadioTechnology invoked and the result: " + num);
        return num.intValue();
    }

    // Each registered cell starts the group of the next SIM card; the following cells belong to it
    private List<CellInfo> selectMatchedCellInfo(SIMCard simCard, List<CellInfo> list) {
        // Keyed by SIMCard; each registered cell opens a new group.
        HashMap hashMap = new HashMap();
        int cardIndex = -1;
        for (CellInfo cellInfo : list) {
            if (cellInfo.isRegistered()) {
                // The first registered cell starts card 0 and the second card 1. Cells before the
                // first registered one (index -1) are dropped, and so is anything after a third
                // registered cell.
                cardIndex++;
                hashMap.put(SIMCard.getInstance(cardIndex), new ArrayList());
            }
            if (cardIndex >= 0 && cardIndex <= 1) {
                List<CellInfo> cellInfos = (List) hashMap.get(SIMCard.getInstance(cardIndex));
                if (cellInfos != null) {
                    cellInfos.add(cellInfo);
                }
            }
        }
        // Null when the requested card got no group.
        return (List) hashMap.get(simCard);
    }

    /**
     * Only the callback is cleared; the listener's registration is left as is, and
     * stopSignalListener is what stops it.
     */
    private void stopListenCellLocation(SIMCard simCard) {
        MyPhoneStateListener phoneStateListenerInstance = MyPhoneStateListener.getPhoneStateListenerInstance(this.context, simCard);
        if (phoneStateListenerInstance != null) {
            phoneStateListenerInstance.setCellLocationCallback(null);
        }
    }

    /**
     * The CellInfo class must agree with ECellInfo.getInstance(networkType), and TYPE_OTHER never matches.
     */
    boolean checkCellInfoMatched(TelephonyManager manager, int networkType, CellInfo cellInfo, boolean checkMnc) {
        String cellMnc;
        // The cell class must agree with the ECellInfo variant for networkType; a mismatch returns
        // false before any MNC is read.
        if (cellInfo == null || manager == null) {
            return false;
        }
        ECellInfo instance = ECellInfo.getInstance(networkType);
        if (instance == ECellInfo.TYPE_OTHER) {
            return false;
        }
        // GSM, WCDMA and LTE identities give an integer MNC, padded to two digits, so 1 becomes
        // "01".
        if (cellInfo instanceof CellInfoGsm) {
            if (instance != ECellInfo.TYPE_GSM) {
                return false;
            }
            int mnc = ((CellInfoGsm) cellInfo).getCellIdentity().getMnc();
            cellMnc = String.format(Locale.getDefault(), "%02d", Integer.valueOf(mnc));
        } else if (cellInfo instanceof CellInfoCdma) {
            if (instance != ECellInfo.TYPE_CDMA) {
                return false;
            }
            // CDMA has no MNC in its identity, so a fixed value is used in the comparison.
            cellMnc = "03";
        } else if (cellInfo instanceof CellInfoWcdma) {
            if (instance != ECellInfo.TYPE_WCDMA) {
                return false;
            }
            int mnc = ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc();
            cellMnc = String.format(Locale.getDefault(), "%02d", Integer.valueOf(mnc));
        } else if (cellInfo instanceof CellInfoLte) {
            if (instance != ECellInfo.TYPE_LTE) {
                return false;
            }
            int mnc = ((CellInfoLte) cellInfo).getCellIdentity().getMnc();
            cellMnc = String.format(Locale.getDefault(), "%02d", Integer.valueOf(mnc));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            cellMnc = "";
        } else if (cellInfo instanceof CellInfoTdscdma) {
            if (instance != ECellInfo.TYPE_TD_SCDMA) {
                return false;
            }
            cellMnc = ((CellInfoTdscdma) cellInfo).getCellIdentity().getMncString();
        } else if (!(cellInfo instanceof CellInfoNr)) {
            cellMnc = "";
        } else if (instance != ECellInfo.TYPE_NR) {
            return false;
        } else {
            cellMnc = ((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getMncString();
        }
        // Unregistered cells, or calls with checkMnc false, match on cell type alone. Only a registered
        // cell with checkMnc set is checked against the network operator's MNC.
        if (!cellInfo.isRegistered() || !checkMnc) {
            return true;
        }
        // A registered cell with checkMnc set and no usable MNC never matches.
        if (StringUtil.isEmpty(cellMnc)) {
            return false;
        }
        String networkOperator = manager.getNetworkOperator();
        // The operator must be exactly five digits. For example operator "00101" with an LTE MNC
        // of 1 compares "01" to "01" and matches; a six-digit operator always fails.
        if (StringUtil.isEmpty(cellMnc) || !networkOperator.matches(PLMN_REGEX)) {
            return false;
        }
        return StringUtil.isEqual(cellMnc, networkOperator.substring(3));
    }

    /**
     * Checks the default data subscription; see networkIsNsa for the conditions.
     */
    public boolean defaultNetworkIsNsa(Context context) {
        return networkIsNsa(context, SubscriptionTool.getDefaultSubId(context));
    }

    public SIMCard getDefaultSimcard() {
        return SubscriptionTool.getDefaultSlotId(this.context);
    }

    /**
     * Blocks for up to two seconds for the main cell of the default card. When getMainCellInfoAsyn
     * returns without calling back (null card, no fine location permission, or API below 24 with a
     * valid subscription), the whole two seconds pass and null is returned.
     */
    public DataCellInfo getMainCellInfo() {
        SIMCard defaultSimcard = getDefaultSimcard();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference atomicReference = new AtomicReference();
        // The neighbor result is not needed here, so its callback does nothing.
        getMainCellInfoAsyn(defaultSimcard, new IDataCallback<DataCellInfo>() {
            @Override
            public void callback(DataCellInfo dataCellInfo) {
                atomicReference.set(dataCellInfo);
                countDownLatch.countDown();
            }
        }, new IDataCallback<List<DataNeighborCellInfo>>() {
            @Override
            public void callback(List<DataNeighborCellInfo> list) {
            }
        });
        try {
            // A timeout or an interrupt returns whatever the reference holds, which may be null.
            boolean await = countDownLatch.await(2, TimeUnit.SECONDS);
            LogManager.d(TAG, "getMainCellInfo: await timeout?:   " + (!await));
        } catch (InterruptedException e) {
            LogManager.d(TAG, "getMainCellInfo: get main cell info failed !!!");
        }
        return (DataCellInfo) atomicReference.get();
    }

    public void getMainCellInfoAsyn(SIMCard simCard, IDataCallback<DataCellInfo> mainCellCallback, IDataCallback<List<DataNeighborCellInfo>> neighborCallback) {
        // Without a card or fine location permission, neither callback is called.
        if (simCard == null || !SafeContextCompatProxy.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            return;
        }
        int subId = SubscriptionTool.getSubId(this.context, simCard.slotIndex);
        int networkTypeCompat = SubscriptionTool.getNetworkTypeCompat(this.context, subId);
        // An invalid subscription or an unknown network type reports null to both callbacks and
        // clears any pending cell-location fallback.
        if (subId >= 0 && networkTypeCompat != 0) {
            // API 29+ asks for a fresh cell list; the result comes back on the executor thread and
            // goes through processCellInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TelephonyManager subTelephonyManager = this.telephonyManager.createForSubscriptionId(subId);
                IDataCallback<List<CellInfo>> cellInfoCallback = list -> processCellInfo(simCard, subTelephonyManager, subId, networkTypeCompat, mainCellCallback, neighborCallback, list);
                subTelephonyManager.requestCellInfoUpdate(this.executor, new MyCellInfoCallback(cellInfoCallback));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    TelephonyManager subTelephonyManager = this.telephonyManager.createForSubscriptionId(subId);
                    // API 24 to 28 read the cached list on the caller's thread, with the same
                    // fallback as processCellInfo.
                    if (!analysisCellInfo(simCard, subTelephonyManager, subId, networkTypeCompat, subTelephonyManager.getAllCellInfo(), mainCellCallback, neighborCallback, null)) {
                        listenCellLocation(simCard, subId, networkTypeCompat, mainCellCallback, neighborCallback);
                    }
                } catch (SecurityException e) {
                    // A denied getAllCellInfo reports null to both callbacks instead of falling
                    // back.
                    LogManager.w(TAG, "getAllCellInfo failed: " + e.getMessage());
                    mainCellCallback.callback(null);
                    neighborCallback.callback(null);
                }
            }
        } else {
            mainCellCallback.callback(null);
            neighborCallback.callback(null);
            stopListenCellLocation(simCard);
        }
    }

    /**
     * Returns the listener's signal snapshot for the default subscription, with the cell-info
     * signal attached as its substitute when both exist. When the listener has nothing, null is
     * returned even if cell info had a value.
     */
    public DataSignalStrength getSignalData(long timeout, TimeUnit timeUnit) {
        int defaultSubId = SubscriptionTool.getDefaultSubId(this.context);
        DataSignalStrength dataSignalStrength = NetworkTypePhoneStateListener.getDataSignalStrength(this.context, defaultSubId);
        DataSignalStrength signalDataFromCellInfo = getSignalDataFromCellInfo(this.context, getDefaultSimcard());
        if (dataSignalStrength != null && signalDataFromCellInfo != null) {
            dataSignalStrength.setSubstitute(signalDataFromCellInfo);
        }
        return dataSignalStrength;
    }

    public DataSimInfo getSimInfo(SIMCard simCard) {
        DataSimInfo dataSimInfo = new DataSimInfo();
        // Only a slot whose SIM state is READY is filled in; otherwise a blank DataSimInfo is
        // returned and it is not marked active.
        if (simCard != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && this.telephonyManager.getSimState(simCard.slotIndex) == TelephonyManager.SIM_STATE_READY) {
            dataSimInfo.setActive(true);
            int subId = SubscriptionTool.getSubId(this.context, simCard.slotIndex);
            // With no subscription manager, no permission, or no active subscription in the slot,
            // the operator-string fallback is used instead.
            SubscriptionManager subscriptionManager = (SubscriptionManager) SafeContextCompatProxy.getSystemService(this.context, "telephony_subscription_service");
            if (subscriptionManager == null) {
                fillCarrierInfoFromNetworkOperator(subId, dataSimInfo);
                return dataSimInfo;
            }
            SubscriptionInfo subscriptionInfoForSimSlotIndex;
            try {
                subscriptionInfoForSimSlotIndex = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simCard.slotIndex);
            } catch (SecurityException e) {
                LogManager.w(TAG, "getActiveSubscriptionInfoForSimSlotIndex failed: " + e.getMessage());
                fillCarrierInfoFromNetworkOperator(subId, dataSimInfo);
                return dataSimInfo;
            }
            if (subscriptionInfoForSimSlotIndex == null) {
                fillCarrierInfoFromNetworkOperator(subId, dataSimInfo);
                return dataSimInfo;
            }
            subscriptionInfoForSimSlotIndex.getSubscriptionId();
            int mcc = subscriptionInfoForSimSlotIndex.getMcc();
            int mnc = subscriptionInfoForSimSlotIndex.getMnc();
            // Example: mcc 1 and mnc 1 format to "001" and "01", giving the lookup key "00101".
            String mccText = String.format(Locale.getDefault(), "%03d", Integer.valueOf(mcc));
            String mncText = String.format(Locale.getDefault(), "%02d", Integer.valueOf(mnc));
            String carrierName = getCarrierName(mccText + mncText);
            // MCC and MNC are stored only when both are non-negative; the carrier name is applied
            // on its own terms.
            if (mcc >= 0 && mnc >= 0) {
                dataSimInfo.setMcc(mcc);
                dataSimInfo.setMnc(mnc);
            }
            if (carrierName != null) {
                dataSimInfo.setOperatorName(carrierName);
                dataSimInfo.setSimCarrierName(carrierName);
            }
            // The identifier fields are always set to empty strings on this path.
            dataSimInfo.setIccid("");
            dataSimInfo.setImsi("");
            dataSimInfo.setPhoneNum("");
        }
        return dataSimInfo;
    }

    /**
     * Installs a signal callback on the card's shared listener and starts it. Each update is
     * converted to a DataSignalStrength, given a substitute read from cell info when available,
     * and delivered as a one-element list. A missing listener or a negative subId registers
     * nothing.
     */
    public void setSignalListener(SIMCard simCard, IDataCallback<List<DataSignalStrength>> iDataCallback) {
        MyPhoneStateListener phoneStateListenerInstance = MyPhoneStateListener.getPhoneStateListenerInstance(this.context, simCard);
        if (phoneStateListenerInstance != null) {
            int subId = SubscriptionTool.getSubId(this.context, simCard.slotIndex);
            if (subId >= 0) {
                phoneStateListenerInstance.setCellSignalCallback(signalStrength -> {
                    if (signalStrength == null) {
                        return;
                    }
                    // The subscription id is looked up again on each update for the conversion,
                    // while the manager below still uses the subId taken at registration.
                    int currentSubId = SubscriptionTool.getSubId(this.context, simCard.slotIndex);
                    int networkTypeCompat = SubscriptionTool.getNetworkTypeCompat(this.context, currentSubId);
                    DataSignalStrength dataSignalStrength = ECellInfo.getDataSignalStrength(this.context, networkTypeCompat, signalStrength, currentSubId);
                    // Updates that cannot be converted are dropped, and the caller's callback is
                    // not called for them.
                    if (dataSignalStrength != null) {
                        TelephonyManager manager = (TelephonyManager) SafeContextCompatProxy.getSystemService(this.context, "phone");
                        if (manager != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                manager = manager.createForSubscriptionId(subId);
                            }
                            if (SafeContextCompatProxy.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
                                try {
                                    // Only the registered cell's signal is used, set as the
                                    // substitute through a method reference. This call also clears
                                    // the card's cell-location callback.
                                    analysisCellInfo(simCard, manager, subId, networkTypeCompat, manager.getAllCellInfo(), cellInfo -> {
                                    }, list -> {
                                    }, dataSignalStrength::setSubstitute);
                                } catch (SecurityException e) {
                                    LogManager.w(TAG, "getAllCellInfo failed: " + e.getMessage());
                                }
                            }
                        }
                        // Delivered even when the cell-info step failed, in which case it simply
                        // has no substitute.
                        iDataCallback.callback(Arrays.asList(dataSignalStrength));
                    }
                });
                // API 24+ listen on the subscription's manager; older levels use the default
                // manager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    phoneStateListenerInstance.listen(this.telephonyManager.createForSubscriptionId(subId));
                    return;
                } else {
                    phoneStateListenerInstance.listen(this.telephonyManager);
                    return;
                }
            }
        }
    }

    /**
     * Same as defaultNetworkIsNsa, but for the subscription in the given slot.
     */
    public boolean slotNetworkIsNsa(Context context, int slotIndex) {
        return networkIsNsa(context, SubscriptionTool.getSubId(context, slotIndex));
    }

    public void stopSignalListener() {
        // Stops the listener of every SIMCard value through the default manager, including cards
        // that were never started.
        for (SIMCard simCard : SIMCard.values()) {
            MyPhoneStateListener phoneStateListenerInstance = MyPhoneStateListener.getPhoneStateListenerInstance(this.context, simCard);
            if (phoneStateListenerInstance != null) {
                phoneStateListenerInstance.stop(this.telephonyManager);
            }
        }
    }

    /**
     * subId is a subscription id and networkType its network type; as in networkIsNsa, only LTE (13) is
     * examined.
     */
    boolean subNetworkIsNsa(int subId, int networkType) {
        // Returns false unless the type is LTE, coarse location is granted and the API level is
        // 26+; the API check is needed because createForSubscriptionId exists only from API 24.
        if (networkType != TelephonyManager.NETWORK_TYPE_LTE || !SafeContextCompatProxy.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            return isNsaByServiceState(this.telephonyManager, subId);
        } catch (SecurityException e) {
            LogManager.w(TAG, "subNetworkIsNsa failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Decides NSA from one manager's ServiceState, either through the vendor reflective value or,
     * failing that, through the text markers.
     */
    private boolean isNsaByServiceState(TelephonyManager manager) {
        int networkTypeOnHw;
        boolean isFiveGAvailable;
        ServiceState serviceState;
        try {
            serviceState = manager.getServiceState();
        } catch (SecurityException e) {
            LogManager.w(TAG, "getServiceState failed: " + e.getMessage());
            return false;
        }
        // The reflective value is used only on devices that DeviceUtil's check accepts on API 29+,
        // and only when it is non-negative; -1 falls through to the text check.
        if (DeviceUtil.isHuaweiMobile() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (networkTypeOnHw = networkTypeOnHw(serviceState)) >= 0) {
            // Only the value 20 counts, the same value as the "mConfigRadioTech=20" text marker.
            if (networkTypeOnHw == 20) {
                return true;
            }
            return false;
        } else if (serviceState == null) {
            return false;
        } else {
            try {
                // Any failure while building or scanning the text is logged and treated as not 5G.
                isFiveGAvailable = isServiceStateFiveGAvailable(serviceState.toString());
            } catch (Throwable e) {
                LogManager.w(TAG, "adjust NetworkType is nr or not  failed !!! ");
                isFiveGAvailable = false;
            }
            return isFiveGAvailable;
        }
    }

    /**
     * Callback target for the API 29+ cell info request: it analyses the fresh list and falls back
     * to the cell-location listener when no registered cell is found.
     */
    public void processCellInfo(SIMCard simCard, TelephonyManager subTelephonyManager, int subId, int networkType, IDataCallback mainCellCallback, IDataCallback neighborCallback, List list) {
        if (!analysisCellInfo(simCard, subTelephonyManager, subId, networkType, list, mainCellCallback, neighborCallback, null)) {
            listenCellLocation(simCard, subId, networkType, mainCellCallback, neighborCallback);
        }
    }
}
