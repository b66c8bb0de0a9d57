/*
 * Describes one test server as a mutable bean: ports, coordinates, distance, identity, carrier,
 * type and address. It can cross an Android Parcel and sorts by distance. writeToParcel and the
 * Parcel constructor share one fixed order covering all sixteen fields. Any added field must go
 * into both at the same position. SpeedSdkManager reads type to decide whether a test records the
 * server's id or its domain name.
 */
package com.huawei.speedtestsdk.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器实体
 *
 */
public class ServerBean implements Parcelable, Comparable<ServerBean> {

    public static final Creator<ServerBean> CREATOR = new Creator<ServerBean>() {
        @Override
        public ServerBean createFromParcel(Parcel source) {
            return new ServerBean(source);
        }

        @Override
        public ServerBean[] newArray(int size) {
            return new ServerBean[size];
        }
    };

    /**
     * Download port. getDlport and getDownloadPort return it, and setDlport and setDownloadPort
     * both write it.
     */
    private int dlport;
    /**
     * Upload port, reached only through getUploadPort and setUploadPort.
     */
    private int ulport;
    //lat 服务器经纬度
    private String latitude;
    //lon 服务器经纬度
    private String longitude;
    //distance 客户到服务器距离
    private int distance;
    /**
     * SpeedSdkManager records this id for servers whose type is 0.
     */
    private String id;
    private String city;
    private int state;
    private String name;
    private String sponsor;
    private double differenceDistance;
    private String carrier;
    private String failureRate;
    /**
     * Lower-case field reached through getDomainName and setDomainName. It is recorded for servers
     * whose type is not 0.
     */
    private String domainname;


    /**
     * 0 makes SpeedSdkManager record the id; any other value makes it record the domain name.
     */
    private int type;


    private String url;

    /**
     * All fields start null or 0 until set through setters.
     */
    public ServerBean() {
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCity() {
        return city;
    }

    public double getDifferenceDistance() {
        return differenceDistance;
    }

    public int getDistance() {
        return distance;
    }

    public int getDlport() {
        return dlport;
    }

    public String getDomainName() {
        return domainname;
    }

    public int getDownloadPort() {
        return dlport;
    }

    public String getFailureRate() {
        return failureRate;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getSponsor() {
        return sponsor;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getUploadPort() {
        return ulport;
    }

    public String getUrl() {
        return url;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDifferenceDistance(double differenceDistance) {
        this.differenceDistance = differenceDistance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDlport(int dlport) {
        this.dlport = dlport;
    }

    public void setDomainName(String domainName) {
        this.domainname = domainName;
    }

    public void setDownloadPort(int downPort) {
        this.dlport = downPort;
    }

    public void setFailureRate(String failureRate) {
        this.failureRate = failureRate;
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

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadPort(int uploadPort) {
        this.ulport = uploadPort;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Labels downPort, upPort, lat and lon differ from the field names. Every field appears
        // once.
        return "ServerBean{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", downPort=" + dlport +
                ", upPort=" + ulport +
                ", lat=" + latitude +
                ", lon=" + longitude +
                ", distance=" + distance +
                ", id=" + id +
                ", state=" + state +
                ", city=" + city +
                ", differenceDistance=" + differenceDistance +
                ", carrier=" + carrier +
                ", failureRate=" + failureRate +
                ", type=" + type +
                ", domainname=" + domainname +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is type, url, name, sponsor, then the ports, coordinates, distance, id, city,
        // state, differenceDistance, carrier, failureRate and domainname.
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.sponsor);
        dest.writeInt(this.dlport);
        dest.writeInt(this.ulport);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeInt(this.distance);
        dest.writeString(this.id);
        dest.writeString(this.city);
        dest.writeInt(this.state);
        dest.writeDouble(this.differenceDistance);
        dest.writeString(this.carrier);
        dest.writeString(this.failureRate);
        dest.writeString(this.domainname);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts values into
     * wrong fields.
     */
    protected ServerBean(Parcel in) {
        this.type = in.readInt();
        this.url = in.readString();
        this.name = in.readString();
        this.sponsor = in.readString();
        this.dlport = in.readInt();
        this.ulport = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.distance = in.readInt();
        this.id = in.readString();
        this.city = in.readString();
        this.state = in.readInt();
        this.differenceDistance = in.readDouble();
        this.carrier = in.readString();
        this.failureRate = in.readString();
        this.domainname = in.readString();
    }

    @Override
    public int compareTo(ServerBean another) {
        // Sorts by distance only, nearest first. Distances 120 and 45 give 75, so the server at 45
        // sorts first. Equal distances compare as 0 whatever the other fields hold.
        return this.distance - another.getDistance();
    }

}
