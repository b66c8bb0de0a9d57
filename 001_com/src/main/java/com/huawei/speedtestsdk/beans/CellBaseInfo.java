/*
 * Holds one cell's radio measurements and identifiers as a plain mutable bean with no validation
 * or derived values. String fields are initialised non-null and int fields start at 0. A bean
 * whose setters were never called therefore has no null strings. Numeric readings are stored
 * exactly as given, with no unit conversion or range check, so their meaning depends on whoever
 * fills them in.
 */
package com.huawei.speedtestsdk.beans;

/**
 * 基站参数实体
 *
 */
public class CellBaseInfo {
    //ARFCN(绝对无线信道号)
    private String Earfcn = "";
    //PCI 物理小区标识
    private String Pci = "";
    private String TAC = "";
    /**
     * Signal readings are plain ints. An unset reading is indistinguishable from a real reading of
     * 0.
     */
    private int RSRP;
    private int RSRQ;
    private int RSSI;
    private int SINR;
    private int level;
    //基站编号
    private String cellId = "";
    /**
     * ci and eci are stored separately from cellId and enbId. Nothing here derives one from
     * another.
     */
    private String ci = "";
    private String eci = "";
    //eNodeB ID
    private String enbId = "";
    //国家编码
    private String mcc = "";
    //移动网络号
    private String mnc = "";
    //网络制式
    private int networkType;
    /**
     * Text form of the network type, set independently of the numeric networkType. This class does
     * not keep the two in step.
     */
    private String networkTypeValue = "";

    public String getCellId() {
        return cellId;
    }

    public String getCi() {
        return ci;
    }

    public String getEarfcn() {
        return Earfcn;
    }

    public String getEci() {
        return eci;
    }

    public String getEnbId() {
        return enbId;
    }

    public int getLevel() {
        return level;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getNetworkTypeValue() {
        return networkTypeValue;
    }

    public String getPci() {
        return Pci;
    }

    public int getRSRP() {
        return RSRP;
    }

    public int getRSRQ() {
        return RSRQ;
    }

    public int getRSSI() {
        return RSSI;
    }

    public int getSINR() {
        return SINR;
    }

    public String getTAC() {
        return TAC;
    }

    /**
     * Setters accept null, which replaces the non-null default of a string field.
     */
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setEarfcn(String earfcn) {
        // Earfcn and Pci are capitalised fields, so these setters assign without using this.
        Earfcn = earfcn;
    }

    public void setEci(String eci) {
        this.eci = eci;
    }

    public void setEnbId(String enbId) {
        this.enbId = enbId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNetworkTypeValue(String networkTypeValue) {
        this.networkTypeValue = networkTypeValue;
    }

    public void setPci(String pci) {
        Pci = pci;
    }

    public void setRSRP(int RSRP) {
        this.RSRP = RSRP;
    }

    public void setRSRQ(int RSRQ) {
        this.RSRQ = RSRQ;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public void setSINR(int SINR) {
        this.SINR = SINR;
    }

    public void setTAC(String TAC) {
        this.TAC = TAC;
    }
}
