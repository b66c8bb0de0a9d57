package com.huawei.smartcare.netview.diagnosis.api;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.networkdiagnosis.diagprocess.DiagnosisOption;
import com.huawei.smartcare.netview.diagnosis.bean.MobileCheckConfigBean;
import com.huawei.smartcare.netview.diagnosis.bean.RegisterConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the SmartCare NetView device indicator API: the indicators are read from the
 * device's own telephony and connectivity state. Device indicators (carrier names, country, APN,
 * network type) come back with code {@link #CODE_DEVICE}, cell ids (CI, ECI, NCI) with
 * {@link #CODE_CELL}; an indicator the device doesn't report is left out. It sits in the app's
 * sources, next to the in-tree beans its registration takes.
 */
public final class NetworkDiagnosisAPI {
    public static final int CODE_DEVICE = 6;

    public static final int CODE_CELL = 7;

    /**
     * The code of the diagnosis conclusion (startNetworkDiagnosis).
     */
    public static final int CODE_CONCLUSION = 1;

    private static Context appContext;

    private NetworkDiagnosisAPI() {
    }

    /**
     * Registers the app: the indicators are read through its context from then on (before that,
     * through the running application). Language and log settings only concern the SDK's own
     * reports and log files, which the stand-in doesn't write.
     */
    public static void init(Context context, RegisterConfigBean config) {
        appContext = context.getApplicationContext();
    }

    /**
     * Diagnoses the network for the scene the config names, handed on to the app's own diagnosis
     * engine (hms.petalspeed.networkdiagnosis). Its conclusion, with the config's type, place,
     * address, province and start time and the speeds and delay the caller measured (unmeasured
     * ones are left to the engine), comes to the callback once, as a JSON object.
     */
    public static void startNetworkDiagnosis(MobileCheckConfigBean config, IDiagnosisCallBack callBack) {
        Context context = appContext != null ? appContext : ActivityThread.currentApplication();
        com.huawei.hms.petalspeed.networkdiagnosis.api.NetworkDiagnosisAPI.startNetworkDiagnosis(context,
            DiagnosisOption.defaultOption(), conclusion -> {
                conclusion.setDiagnosticsType(config.getDiagnosisType());
                conclusion.setPositionAttribution(config.getPositionAttribution());
                conclusion.setDiagnosticsAddress(config.getDiagnosisAddress());
                conclusion.setProvinceName(config.getProvinceName());
                conclusion.setStartTime(config.getStartTime());
                if (config.getDownLoadSpeed() >= 0) {
                    conclusion.setDownloadSpeed(config.getDownLoadSpeed());
                }
                if (config.getUploadSpeed() >= 0) {
                    conclusion.setUploadSpeed(config.getUploadSpeed());
                }
                if (config.getRttDelay() != Integer.MIN_VALUE) {
                    conclusion.setRttDelay(config.getRttDelay());
                }
                if (callBack != null) {
                    callBack.callBack(CODE_CONCLUSION, conclusion.toJsonStr());
                }
            });
    }

    /**
     * Collects the named indicators and hands them to the callback before returning.
     */
    public static void collectDeviceIndicator(IDiagnosisCallBack callBack, String... keys) {
        JSONObject device = new JSONObject();
        JSONObject cell = new JSONObject();
        for (String key : keys) {
            String value = collectingIndependentIndicator(key);
            if (value == null) {
                continue;
            }
            try {
                if ("CI".equals(key) || "ECI".equals(key) || "NCI".equals(key)) {
                    cell.put(key, value);
                } else {
                    device.put(key, value);
                }
            } catch (JSONException e) {
                // a String key and value always fit
            }
        }
        if (callBack == null) {
            return;
        }
        if (device.length() > 0) {
            callBack.callBack(CODE_DEVICE, device.toString());
        }
        if (cell.length() > 0) {
            callBack.callBack(CODE_CELL, cell.toString());
        }
    }

    /**
     * One indicator, or null when the device doesn't report it.
     */
    public static String collectingIndependentIndicator(String key) {
        Context context = appContext != null ? appContext : ActivityThread.currentApplication();
        if (context == null || key == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            switch (key) {
                case "DefaultDataCarrierName":
                    return emptyToNull(tm.getSimOperatorName());
                case "VisitCarrierName":
                    return emptyToNull(tm.getNetworkOperatorName());
                case "CountryName":
                    return emptyToNull(tm.getNetworkCountryIso().toUpperCase(Locale.ROOT));
                case "APN":
                    return apn(context);
                case "ActualNetwork":
                    return networkTypeName(tm.getDataNetworkType());
                case "NrType":
                    return tm.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_NR ? "SA" : null;
                case "CI":
                case "ECI":
                case "NCI":
                    return cellId(tm, key);
                default:
                    return null;
            }
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String apn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        return emptyToNull(info.getExtraInfo());
    }

    @SuppressLint("MissingPermission")
    private static String cellId(TelephonyManager tm, String key) {
        List<CellInfo> cells = tm.getAllCellInfo();
        if (cells == null) {
            return null;
        }
        for (CellInfo info : cells) {
            if (!info.isRegistered()) {
                continue;
            }
            if ("CI".equals(key) && info instanceof CellInfoGsm) {
                return String.valueOf(((CellInfoGsm) info).getCellIdentity().getCid());
            }
            if ("CI".equals(key) && info instanceof CellInfoWcdma) {
                return String.valueOf(((CellInfoWcdma) info).getCellIdentity().getCid());
            }
            if ("ECI".equals(key) && info instanceof CellInfoLte) {
                return String.valueOf(((CellInfoLte) info).getCellIdentity().getCi());
            }
            if ("NCI".equals(key) && info instanceof CellInfoNr) {
                return String.valueOf(((CellIdentityNr) ((CellInfoNr) info).getCellIdentity()).getNci());
            }
        }
        return null;
    }

    /** The generation of a TelephonyManager.NETWORK_TYPE_*, such as "4G"; null when unknown. */
    public static String networkTypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            default:
                return null;
        }
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
