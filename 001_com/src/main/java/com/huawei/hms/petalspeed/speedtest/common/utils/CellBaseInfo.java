/*
 * Mutable holder for one cell's radio readings and identifiers. Callers fill it through setters
 * and read it through getters, with no checks, conversion or link between fields.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

public class CellBaseInfo {
    /**
     * The int readings start at 0 when never set, so a reading of 0 cannot be told apart from a
     * value that was never filled in.
     */
    private int level;
    private int sinr;
    private int rssi;
    private int rsrq;
    private int rsrp;
    /**
     * String fields start as empty strings, so their getters return "" rather than null until a
     * setter stores something else. A setter given null stores null.
     */
    private String cellId = "";
    private String mnc = "";
    private String mcc = "";
    private String earfcn = "";
    private String tac = "";
    private String pci = "";
    private String ci = "";
    private String eci = "";
    /**
     * networkTypeValue and networkType are stored separately, and setting one never changes the
     * other, so callers must keep them consistent themselves.
     */
    private String networkTypeValue = "";
    private String enbId = "";
    private int networkType;

    /**
     * No-argument constructor leaves every field at its default. This lets the object be built
     * empty and filled step by step, or created by a reflective mapper.
     */
    public CellBaseInfo() {
    }

    public String getCellId() {
        return this.cellId;
    }

    public String getCi() {
        return this.ci;
    }

    public String getEarfcn() {
        return this.earfcn;
    }

    public String getEci() {
        return this.eci;
    }

    public String getEnbId() {
        return this.enbId;
    }

    public int getLevel() {
        return this.level;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMnc() {
        return this.mnc;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public String getNetworkTypeValue() {
        return this.networkTypeValue;
    }

    public String getPci() {
        return this.pci;
    }

    public int getRsrp() {
        return this.rsrp;
    }

    public int getRsrq() {
        return this.rsrq;
    }

    public int getRssi() {
        return this.rssi;
    }

    public int getSinr() {
        return this.sinr;
    }

    public String getTac() {
        return this.tac;
    }

    /**
     * Each setter stores its argument as is, with no trimming or range check. For example,
     * setRsrp(-200) is kept as -200.
     */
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
