package com.huawei.hms.petalspeed.mobileinfo.bean;

import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

/**
 * sim card information
 */
public class DataSimInfo {
    /**
     * Invalid int value
     */
    private static final int INVALID_INT_VALUE = Integer.MIN_VALUE;

    private String operatorName;

    /**
     * iccid of the SIM card
     */
    private String iccid;

    /**
     * imsi of the SIM card
     */
    private String imsi;

    /**
     * phone number associated to the SIM card
     */
    private String phoneNum;

    /**
     * The matched sim card carrier
     */
    private String simCarrierName;

    /**
     * Mobile Country Code which identifies the country of the subscriber
     */
    private int mcc;

    /**
     * Mobile Network Code which identifies the carrier of the subscriber
     */
    private int mnc;

    /**
     * Provides particular status of SIM
     *
     * @code true SIM is active
     * @code false SIM is not active
     */
    private boolean isActive;

    /**
     * constructor method
     */
    public DataSimInfo() {
        // Text fields start as empty strings and MCC and MNC start at the sentinel. Until a setter
        // runs, the getters return "" or Integer.MIN_VALUE rather than null.
        this.operatorName = "";
        this.iccid = "";
        this.imsi = "";
        this.phoneNum = "";
        this.simCarrierName = "";

        this.mcc = INVALID_INT_VALUE;
        this.mnc = INVALID_INT_VALUE;

        this.isActive = false;
    }

    /**
     * get iccid
     *
     * @return current SIM iccid
     */
    public String getIccid() {
        return iccid;
    }

    /**
     * get imsi
     *
     * @return current SIM imsi
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * get mcc
     *
     * @return a int value or {@code INVALID_INT_VALUE}
     */
    public int getMcc() {
        // Returns Integer.MIN_VALUE while unset, so callers must compare against that value before
        // using it.
        return mcc;
    }

    /**
     * get String mcc
     *
     * @return a String  without padding.
     */
    public String getMccStr() {
        // When unset this returns null, not the sentinel as text. There is no padding, so an MCC
        // of 7 gives "7".
        if (mcc == INVALID_INT_VALUE) {
            return null;
        }

        return String.valueOf(mcc);
    }

    /**
     * get mnc
     *
     * @return a int value or {@code INVALID_INT_VALUE}
     */
    public int getMnc() {
        return mnc;
    }

    /**
     * get mnc
     *
     * @return a String with 2-digits padding.
     */
    public String getMncStr() {
        // Padded to at least two digits: 1 gives "01", 15 stays "15" and 260 stays "260". When
        // unset it returns null.
        return mnc == INVALID_INT_VALUE ? null
            : StringUtil.formatByUsLocale("%02d", mnc);
    }

    /**
     * get operator name.
     *
     * @return operator name
     */
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * get phone num
     *
     * @return current SIM phone number
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * get the matched sim card carrier
     *
     * @return the matched sim carrier info
     */
    public String getSimCarrierName() {
        return simCarrierName;
    }

    /**
     * is sim card active ?
     *
     * @return true if is active
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * set whether sim is active.
     *
     * @param isActive <code> True</code> if is active, <code> false </code>, if is not active.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * set the iccid.
     *
     * @param iccid the value to set.
     */
    public void setIccid(String iccid) {
        // The value is stored as given. Passing null replaces the "" default, so the getter can
        // then return null.
        this.iccid = iccid;
    }

    /**
     * set the imsi.
     *
     * @param imsi the value to set.
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * set the mcc.
     *
     * @param mcc the value to set.
     */
    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    /**
     * set the mnc.
     *
     * @param mnc the value to set.
     */
    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    /**
     * set the operator name.
     *
     * @param operatorName the value to set.
     */
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * set the phone number.
     *
     * @param phoneNum the value to set.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * set the sim card carrier name.
     *
     * @param simCarrierName the value to set.
     */
    public void setSimCarrierName(String simCarrierName) {
        this.simCarrierName = simCarrierName;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
