/*
 * Holds one set of cell readings as a mutable bean: ten text fields and six integer fields, each
 * with a plain getter and setter, with no checks, conversions or links between fields.
 */
package com.huawei.hms.network.speedtest.common.utils;

/**
 * 获取基站信息
 *
 */
public class CellBaseInfo {
    /**
     * Text fields start as empty strings, so their getters return "" rather than null until a
     * setter runs; a setter given null stores null, since no setter checks its argument.
     */
    private String earfcn = "";
    private String pci = "";
    private String tac = "";
    private String cellId = "";
    private String ci = "";
    private String eci = "";
    private String enbId = "";
    private String mcc = "";
    private String mnc = "";
    private String networkTypeValue = "";
    /**
     * Integer fields start at 0, and nothing records whether a setter ran, so a reading that is
     * really 0 cannot be told apart from one that was never set.
     */
    private int networkType;
    private int rsrp;
    private int rsrq;
    private int sinr;
    private int rssi;
    private int level;

    public String getCellId() {
        return cellId;
    }

    public String getCi() {
        return ci;
    }

    public String getEarfcn() {
        return earfcn;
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
        return pci;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSinr() {
        return sinr;
    }

    public String getTac() {
        return tac;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setEarfcn(String earfcn) {
        this.earfcn = earfcn;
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

    /**
     * The numeric network type and its text form are separate fields; setting one leaves the other
     * unchanged, so callers must keep the two in step themselves.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNetworkTypeValue(String networkTypeValue) {
        this.networkTypeValue = networkTypeValue;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }
}
