/*
 * Describes one speed test server, with its id, type, location, endpoints, per-endpoint headers
 * and a validity window, and can be parceled. Display name and operator are picked by locale.
 * getName and getOperator first map the device locale through SWITCH_MULTI to a key in
 * multiLanguageInfos, then fall back to the "en" entry, and finally to the plain name or operator
 * field. isValid compares refreshTime plus validity against the current real time in seconds.
 * Parceling writes and reads fields in one fixed order, which both sides must keep in step.
 */
package com.huawei.hms.petalspeed.speedtest.model;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint({"ParcelCreator"})
public class EditableSpeedTestServer extends SpeedTestServer {
    // Equals the 300-second margin that isValid writes as a literal.
    private static final int SERVER_TIMEOUT = 300;
    // Static lookup from a locale key to a multiLanguageInfos key, filled once in the static block
    // and read by getMultiName and getMultiOperator.
    private static final Map<String, String> SWITCH_MULTI;
    // Assigned in the static block after SWITCH_MULTI; Android calls it to rebuild a server from a
    // Parcel.
    public static final Parcelable.Creator<EditableSpeedTestServer> CREATOR;
    private int bestTestServerFlag;
    private String city;
    private String countryCode;
    private double distance;
    private HashMap<String, String> headers;
    private HashMap<String, String> httpDlHeaders;
    private String httpDlUrl;
    private HashMap<String, String> httpPingHeaders;
    private String httpPingUrl;
    private HashMap<String, String> httpUlHeaders;
    private String httpUlUrl;
    private String id;
    private String latitude;
    private String longitude;
    // Keyed by a language key such as "cn" or "en"; each value carries a name and an operator for
    // that language.
    private HashMap<String, LanguageInfo> multiLanguageInfos;
    private String name;
    private String operator;
    // Start of the validity window in seconds, added to validity in isValid.
    private long refreshTime;
    private int type;
    private long validity;

    // Name and operator of the server in one language.
    private static class LanguageInfo {
        String name;
        String operator;

        public String getName() {
            return this.name;
        }

        public String getOperator() {
            return this.operator;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }

    static {
        // Maps language + script + country of the locale to a key in multiLanguageInfos.
        HashMap<String, String> hashMap = new HashMap<>();
        SWITCH_MULTI = hashMap;
        // Both zh-Hans-CN and zh-CN locales map to "cn"; with no script the key is just "zhCN".
        hashMap.put("zhHansCN", "cn");
        hashMap.put("zhCN", "cn");
        CREATOR = new Parcelable.Creator<EditableSpeedTestServer>() {
            @Override
            public EditableSpeedTestServer createFromParcel(Parcel parcel) {
                return new EditableSpeedTestServer(parcel);
            }

            @Override
            public EditableSpeedTestServer[] newArray(int size) {
                return new EditableSpeedTestServer[size];
            }
        };
    }

    public EditableSpeedTestServer() {
    }

    // Returns the "en" entry's name when one exists, even if that name is null; otherwise returns
    // the plain name field.
    private String getDefaultName() {
        for (Map.Entry<String, LanguageInfo> entry : getMultiLanguageInfos().entrySet()) {
            if ("en".equals(entry.getKey())) {
                return entry.getValue().getName();
            }
        }
        return this.name;
    }

    // Same as getDefaultName but for the operator: the "en" entry's operator if present, else the
    // operator field.
    private String getDefaultOperator() {
        for (Map.Entry<String, LanguageInfo> entry : getMultiLanguageInfos().entrySet()) {
            if ("en".equals(entry.getKey())) {
                return entry.getValue().getOperator();
            }
        }
        return this.operator;
    }

    private String getMultiName() {
        // Uses the locale from the held context's resource configuration rather than
        // Locale.getDefault().
        Locale locale = ContextHolder.getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();
        // Example: locale en-US gives key "enUS", which has no mapping, so this returns "" and
        // getName falls back to getDefaultName.
        String str = SWITCH_MULTI.get(language + script + country);
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // With key "cn", returns the "cn" entry's name, or "" when no such entry exists.
        for (Map.Entry<String, LanguageInfo> entry : getMultiLanguageInfos().entrySet()) {
            if (str != null && str.equals(entry.getKey())) {
                return entry.getValue().getName();
            }
        }
        return "";
    }

    private String getMultiOperator() {
        Locale locale = ContextHolder.getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();
        // Unlike getMultiName, logs the three locale parts before the lookup.
        LogManager.i("EditableSpeedTestServer", "language = " + language + ",script=" + script + ",country = " + country);
        String str = SWITCH_MULTI.get(language + script + country);
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        for (Map.Entry<String, LanguageInfo> entry : getMultiLanguageInfos().entrySet()) {
            if (str != null && str.equals(entry.getKey())) {
                return entry.getValue().getOperator();
            }
        }
        return "";
    }

    public int getBestTestServerFlag() {
        return this.bestTestServerFlag;
    }

    @Override
    public String getCity() {
        return this.city;
    }

    @Override
    public String getCountryCode() {
        return this.countryCode;
    }

    @Override
    public double getDistance() {
        return this.distance;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public HashMap<String, String> getHttpDlHeaders() {
        return this.httpDlHeaders;
    }

    public String getHttpDlUrl() {
        return this.httpDlUrl;
    }

    public HashMap<String, String> getHttpPingHeaders() {
        return this.httpPingHeaders;
    }

    public String getHttpPingUrl() {
        return this.httpPingUrl;
    }

    public HashMap<String, String> getHttpUlHeaders() {
        return this.httpUlHeaders;
    }

    public String getHttpUlUrl() {
        return this.httpUlUrl;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    // Never returns null: a missing map yields a new empty one, so the lookups above need no null
    // check. Putting into that empty map does not store anything on this server.
    public HashMap<String, LanguageInfo> getMultiLanguageInfos() {
        HashMap<String, LanguageInfo> hashMap = this.multiLanguageInfos;
        return hashMap == null ? new HashMap<>() : hashMap;
    }

    @Override
    public String getName() {
        // Below API 21 the plain field is returned as is, since Locale.getScript exists only from
        // LOLLIPOP on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this.name;
        }
        String multiName = getMultiName();
        // An empty or null localized name falls through to the "en" entry, then to the name field.
        return TextUtils.isEmpty(multiName) ? getDefaultName() : multiName;
    }

    @Override
    public String getOperator() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this.operator;
        }
        String multiOperator = getMultiOperator();
        // Resolved the same way as getName, with operator values in place of names.
        return TextUtils.isEmpty(multiOperator) ? getDefaultOperator() : multiOperator;
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public long getValidity() {
        return this.validity;
    }

    // Valid while more than 300 seconds remain before refreshTime + validity.
    public boolean isValid() {
        // Example: refreshTime 1000 and validity 3600 give an expiry of 4600. At real time 4200
        // the 400 seconds left exceed 300, so the server is valid; at 4350 only 250 remain and it
        // is not.
        return (this.refreshTime + this.validity) - TimeUtil.getCurrentRealTimeSeconds() > 300;
    }

    public void setBestTestServeFlag(int bestTestServerFlag) {
        this.bestTestServerFlag = bestTestServerFlag;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setHttpDlHeaders(HashMap<String, String> httpDlHeaders) {
        this.httpDlHeaders = httpDlHeaders;
    }

    public void setHttpDlUrl(String httpDlUrl) {
        this.httpDlUrl = httpDlUrl;
    }

    public void setHttpPingHeaders(HashMap<String, String> httpPingHeaders) {
        this.httpPingHeaders = httpPingHeaders;
    }

    public void setHttpPingUrl(String httpPingUrl) {
        this.httpPingUrl = httpPingUrl;
    }

    public void setHttpUlHeaders(HashMap<String, String> httpUlHeaders) {
        this.httpUlHeaders = httpUlHeaders;
    }

    public void setHttpUlUrl(String httpUlUrl) {
        this.httpUlUrl = httpUlUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMultiLanguageInfos(HashMap<String, LanguageInfo> multiLanguageInfos) {
        this.multiLanguageInfos = multiLanguageInfos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of writes must match the reads in the Parcel constructor exactly: the strings
        // from id to countryCode, then validity, the four header maps, and distance last.
        parcel.writeString(this.id);
        parcel.writeInt(this.type);
        // The raw name and operator fields are written, not the locale-resolved values that
        // getName and getOperator return.
        parcel.writeString(this.name);
        parcel.writeString(this.operator);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
        parcel.writeString(this.httpPingUrl);
        parcel.writeString(this.httpUlUrl);
        parcel.writeString(this.httpDlUrl);
        parcel.writeString(this.city);
        parcel.writeString(this.countryCode);
        parcel.writeLong(this.validity);
        parcel.writeMap(this.headers);
        parcel.writeMap(this.httpPingHeaders);
        parcel.writeMap(this.httpUlHeaders);
        parcel.writeMap(this.httpDlHeaders);
        parcel.writeDouble(this.distance);
    }

    protected EditableSpeedTestServer(Parcel parcel) {
        // Called by CREATOR; reads fields back in exactly writeToParcel's order.
        this.id = parcel.readString();
        this.type = parcel.readInt();
        this.name = parcel.readString();
        this.operator = parcel.readString();
        this.latitude = parcel.readString();
        this.longitude = parcel.readString();
        this.httpPingUrl = parcel.readString();
        this.httpUlUrl = parcel.readString();
        this.httpDlUrl = parcel.readString();
        this.city = parcel.readString();
        this.countryCode = parcel.readString();
        this.validity = parcel.readLong();
        // readHashMap takes the loader used to rebuild map values; the string keys and values here
        // need no custom class.
        this.headers = parcel.readHashMap(HashMap.class.getClassLoader());
        this.httpPingHeaders = parcel.readHashMap(HashMap.class.getClassLoader());
        this.httpUlHeaders = parcel.readHashMap(HashMap.class.getClassLoader());
        this.httpDlHeaders = parcel.readHashMap(HashMap.class.getClassLoader());
        this.distance = parcel.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
