/*
 * Mutable bean carrying one cell's identity and signal readings for a SIM slot; it has no logic,
 * only a getter and setter per field. Fields are shared across radio technologies, so a value's
 * meaning depends on networkType and cellType: the same earfcn, eci and tac slots hold LTE, NR or
 * CDMA identifiers, and NR has both ss-prefixed and unprefixed readings. Every field is an int
 * that starts at 0, so an unset field cannot be told apart from a real 0 reading, and readers must
 * know which fields apply to the technology.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

public class CellAndSignalInfo {
    /**
     * 网络制式
     */
    private int networkType;

    /**
     * 服务类型 gsm ,cdma....
     */
    private int cellType;

    /**
     * 卡槽位
     */
    private int cardIndex;

    /**
     * 5G 信号强度
     */
    private int ssRsrp;
    /**
     * 5G 信号接收质量
     */
    private int ssRsrq;
    /**
     * 5G 信噪比
     */
    private int ssSinr;
    /**
     * 5G频点
     */
    private int dlFreq;
    /**
     * 4G/5G为pci
     */
    private int pci;
    /**
     * 4G对应频点, cdma对应NetworkId
     */
    private int earfcn;
    /**
     * 4G为eci, 5G为nci, cdma为bid
     */
    private int eci;
    /**
     * 4G/5G/cdma 小区覆盖编码
     */
    private int tac;
    /**
     * 4G/5G 频段组
     */
    private int band;
    /**
     * 4G/5G 信号强度
     */
    private int rsrp;
    /**
     * 4G/5G 信号接收质量
     */
    private int rsrq;
    /**
     * 4G/5G 信噪比
     */
    private int sinr;

    /**
     * 3G 信号强度
     */
    private int rssi;

    /**
     * cdma 小区所属基站 ci /256
     */
    private int enodeb;

    /**
     * Has no description; like the other fields it defaults to 0 and is only read and written
     * through its own getter and setter.
     */
    private int saType;

    /**
     * Has no description; it defaults to 0 and is kept separately from dlFreq.
     */
    private int ulFreq;


    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * An int of the same kind CellTypeEnum stores, so CellTypeEnum.getLevelName can turn this
     * value into a display label.
     */
    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public int getSsRsrp() {
        return ssRsrp;
    }

    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public int getSsRsrq() {
        return ssRsrq;
    }

    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public int getSsSinr() {
        return ssSinr;
    }

    public void setSsSinr(int ssSinr) {
        this.ssSinr = ssSinr;
    }

    public int getDlFreq() {
        return dlFreq;
    }

    public void setDlFreq(int dlFreq) {
        this.dlFreq = dlFreq;
    }

    public int getPci() {
        return pci;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public int getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(int earfcn) {
        this.earfcn = earfcn;
    }

    public int getEci() {
        return eci;
    }

    public void setEci(int eci) {
        this.eci = eci;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }

    public int getRsrp() {
        return rsrp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public int getSinr() {
        return sinr;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getEnodeb() {
        return enodeb;
    }

    /**
     * Stores the value exactly as passed; the division by 256 noted on the field is not done here,
     * so callers supply the derived value, for example ci 25600 gives 100.
     */
    public void setEnodeb(int enodeb) {
        this.enodeb = enodeb;
    }

    public int getSaType() {
        return saType;
    }

    public void setSaType(int saType) {
        this.saType = saType;
    }

    public int getUlFreq() {
        return ulFreq;
    }

    public void setUlFreq(int ulFreq) {
        this.ulFreq = ulFreq;
    }
}
