package com.huawei.hms.network.speedtest.engine.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址详情
 */

public class LocationAddress implements Parcelable {

    /**
     * Numbers default to 0 and strings to "", so a new instance has no null strings. The setters
     * and the Parcel constructor can still store null.
     */
    private double latitude = 0.0;

    private double longitude = 0.0;

    private String city = "";

    private String address = "";

    private String name = "";

    private String adminArea = "";

    private String country = "";

    private float accuracy = 0.0f;

    private String locType = "";

    private String coorType = "";


    /**
     * Instantiates a new Location address.
     */
    public LocationAddress() {
    }

    /**
     * Gets latitude.
     *
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Gets longitude.
     *
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Gets city.
     *
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * Gets address.
     *
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Gets location name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }


    /**
     * Gets admin area.
     *
     * @return the admin area
     */
    public String getAdminArea() {
        return adminArea;
    }

    /**
     * Gets country.
     *
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * 返回结果定位精度
     *
     * @return the float
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Gets loc type.
     *
     * @return the loc type
     */
    public String getLocType() {
        return locType;
    }

    /**
     * Gets coor type.
     *
     * @return the coor type
     */
    public String getCoorType() {
        return coorType;
    }

    /**
     * Sets latitude.
     *
     * @param latitude the latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Sets longitude.
     *
     * @param longitude the longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Sets city.
     *
     * @param city the city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Sets address.
     *
     * @param address the address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets admin area.
     *
     * @param adminArea the admin area
     */
    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    /**
     * Sets country.
     *
     * @param country the country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Sets accuracy.
     *
     * @param accuracy the accuracy
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Sets loc type.
     *
     * @param locType the loc type
     */
    public void setLocType(String locType) {
        this.locType = locType;
    }

    /**
     * Sets coor type.
     *
     * @param coorType the coor type
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    @Override
    public String toString() {
        // Falls through to Object.toString, so the output shows the class name and hash, not field
        // values.
        return super.toString();
    }

    /**
     * Update address.
     *
     * @param address the address
     */
    public void updateAddress(LocationAddress address) {
        // A null argument is ignored. Only the five descriptive text fields are copied. Latitude,
        // longitude, accuracy, locType and coorType keep their current values.
        if (address == null) {
            return;
        }
        setAddress(address.getAddress());
        setAdminArea(address.getAdminArea());
        setName(address.getName());
        setCountry(address.getCountry());
        setCity(address.getCity());
    }

    /**
     * The read order must exactly match writeToParcel: two doubles, five strings, one float, then
     * two strings. A new field needs the same position in both methods, or every later value is
     * read wrong.
     */
    protected LocationAddress(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        // readString returns null when null was written, so fields restored from a Parcel may be
        // null.
        city = in.readString();
        address = in.readString();
        name = in.readString();
        adminArea = in.readString();
        country = in.readString();
        accuracy = in.readFloat();
        locType = in.readString();
        coorType = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mirrored by the Parcel constructor. Keep the two methods in step.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(adminArea);
        dest.writeString(country);
        dest.writeFloat(accuracy);
        dest.writeString(locType);
        dest.writeString(coorType);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<LocationAddress> CREATOR = new Creator<LocationAddress>() {
        @Override
        public LocationAddress createFromParcel(Parcel in) {
            // Android finds this public static CREATOR field by name to rebuild instances from a
            // Parcel.
            return new LocationAddress(in);
        }

        @Override
        public LocationAddress[] newArray(int size) {
            // Returns an array of the given size whose elements are all null.
            return new LocationAddress[size];
        }
    };
}
