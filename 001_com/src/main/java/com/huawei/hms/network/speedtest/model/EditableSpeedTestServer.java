/*
 * Describes one speed-test server as a mutable object that can be passed through a Parcel. It
 * holds identity, type, operator and location, plus the URL and extra headers for each of the
 * ping, upload and download probes, a validity value and a distance. Every field has a plain
 * getter and setter. The getters hand back the stored objects themselves, so a caller that changes
 * a returned map changes this server. writeToParcel and the Parcel constructor handle the fields
 * in one fixed sequence, which CREATOR relies on to rebuild an instance.
 */
package com.huawei.hms.network.speedtest.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.network.speedtest.SpeedTestServer;

import java.util.HashMap;

/**
 * The lint suppression covers the ParcelCreator check; this class declares its own CREATOR further
 * down.
 */
@SuppressLint("ParcelCreator")
public class EditableSpeedTestServer extends SpeedTestServer {
    private String id;
    private int type;
    private String name;
    private String operator;
    /**
     * Coordinates are kept as strings exactly as set; nothing here parses or checks them.
     */
    private String latitude;

    private String longitude;
    private String httpPingUrl;
    private String httpUlUrl;
    private String httpDlUrl;
    private String city;
    private String countryCode;
    private long validity;
    /**
     * Shared headers plus one map per probe; each getter returns this same HashMap, not a copy.
     */
    private HashMap<String, String> headers;
    private HashMap<String, String> httpPingHeaders;
    private HashMap<String, String> httpUlHeaders;
    private HashMap<String, String> httpDlHeaders;
    /**
     * Only set from outside through setDistance; nothing in this class computes it.
     */
    private double distance;

    public EditableSpeedTestServer() {

    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, String> getHttpDlHeaders() {
        return httpDlHeaders;
    }

    public String getHttpDlUrl() {
        return httpDlUrl;
    }

    public HashMap<String, String> getHttpPingHeaders() {
        return httpPingHeaders;
    }

    public String getHttpPingUrl() {
        return httpPingUrl;
    }

    public HashMap<String, String> getHttpUlHeaders() {
        return httpUlHeaders;
    }

    public String getHttpUlUrl() {
        return httpUlUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public int getType() {
        return type;
    }

    public long getValidity() {
        return validity;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(String operator) {
        this.operator = operator;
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
    public int describeContents() {
        return 0;
    }

    /**
     * Seventeen values go out in declaration order, with validity before the four maps; the Parcel
     * constructor must read the same types in the same sequence, so adding a field means editing
     * both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.operator);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.httpPingUrl);
        dest.writeString(this.httpUlUrl);
        dest.writeString(this.httpDlUrl);
        dest.writeString(this.city);
        dest.writeString(this.countryCode);
        dest.writeLong(this.validity);
        // writeMap writes each key and value through writeValue; a null map is written as a length
        // of -1 and reads back as null.
        dest.writeMap(this.headers);
        dest.writeMap(this.httpPingHeaders);
        dest.writeMap(this.httpUlHeaders);
        dest.writeMap(this.httpDlHeaders);
        dest.writeDouble(this.distance);
    }

    protected EditableSpeedTestServer(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.operator = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.httpPingUrl = in.readString();
        this.httpUlUrl = in.readString();
        this.httpDlUrl = in.readString();
        this.city = in.readString();
        this.countryCode = in.readString();
        this.validity = in.readLong();
        // readHashMap returns a raw HashMap, assigned here without a type check; HashMap's loader
        // is enough because the values are Strings, which the boot loader resolves.
        this.headers = in.readHashMap(HashMap.class.getClassLoader());
        this.httpPingHeaders = in.readHashMap(HashMap.class.getClassLoader());
        this.httpUlHeaders = in.readHashMap(HashMap.class.getClassLoader());
        this.httpDlHeaders = in.readHashMap(HashMap.class.getClassLoader());
        this.distance = in.readDouble();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray supplies typed arrays
     * for array reads.
     */
    public static final Parcelable.Creator<EditableSpeedTestServer> CREATOR = new Parcelable.Creator<EditableSpeedTestServer>() {
        @Override
        public EditableSpeedTestServer createFromParcel(Parcel source) {
            return new EditableSpeedTestServer(source);
        }

        @Override
        public EditableSpeedTestServer[] newArray(int size) {
            return new EditableSpeedTestServer[size];
        }
    };
}
