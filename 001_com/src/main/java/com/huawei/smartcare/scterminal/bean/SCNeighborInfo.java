package com.huawei.smartcare.scterminal.bean;

/**
 * 相邻小区信息
 */
public class SCNeighborInfo {
    /**
     * Neighbor entries have no UL/DL channel pairs; each radio type gets one channel field: arfcn,
     * uarfcn, earfcn or nrArfcn. Every int starts at Integer.MIN_VALUE and each float at -126.
     * There is no explicit constructor, so the implicit one leaves all of these defaults in place.
     */
    private int cardIndex = Integer.MIN_VALUE;
    /**
     * 网络类型
     */
    private int networkType = Integer.MIN_VALUE;
    /**
     * 基站类型 {@link com.huawei.smartcare.scterminal.api.CellType}
     */
    private int cellType = Integer.MIN_VALUE;
    /**
     * RSRP，仅当cellType=LTE，NR时有意义
     */
    private int rsrp = Integer.MIN_VALUE;
    /**
     * RSRQ，仅当cellType=LTE，NR时有意义
     */
    private int rsrq = Integer.MIN_VALUE;
    /**
     * RSSI，仅当cellType=GSM，CDMA时有意义
     */
    private int rssi = Integer.MIN_VALUE;
    /**
     * PCI，仅当cellType=LTE，NR时有意义
     */
    private int pci = Integer.MIN_VALUE;
    /**
     * EARFCN，仅当cellType=LTE时有意义
     */
    private int earfcn = Integer.MIN_VALUE;
    /**
     * 基站频段下行频率 -126为无数据
     */
    private float dlFreq = -126;
    /**
     * 基站频段上行频率 -126为无数据
     */
    private float ulFreq = -126;
    /**
     * Band,  仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    private int band = Integer.MIN_VALUE;
    /**
     * 频段 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    private String bandMode = "";
    /**
     * 信号强度 仅当cellType=GSM时有意义
     */
    private int signal = Integer.MIN_VALUE;
    /**
     * RSCP 仅当cellType=WCDMA，TD-SCDMA时有意义
     */
    private int rscp = Integer.MIN_VALUE;
    /**
     * SS_RSRP 仅当cellType=NR时有意义
     */
    private int ssRsrp = Integer.MIN_VALUE;
    /**
     * SS_RSRQ 仅当cellType=NR时有意义
     */
    private int ssRsrq = Integer.MIN_VALUE;
    /**
     * ARFCN 仅当cellType=GSM时有意义
     */
    private int arfcn = Integer.MIN_VALUE;
    /**
     * UARFCN 仅当cellType=WCDMA，TD-SCDMA时有意义
     */
    private int uarfcn = Integer.MIN_VALUE;
    /**
     * NR-ARFCN, 仅当cellType=NR时有意义
     */
    private int nrArfcn = Integer.MIN_VALUE;
    /**
     * NR频段, 仅当cellType=NR时有意义
     */
    private String nrBand = "";

    /**
     * Gets arfcn.
     *
     * @return the 仅当cellType=GSM时有意义
     */
    public int getArfcn() {
        return arfcn;
    }

    /**
     * Gets band.
     *
     * @return the 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    public int getBand() {
        return band;
    }

    /**
     * Gets band mode.
     *
     * @return the 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    public String getBandMode() {
        return bandMode;
    }

    /**
     * Gets card index.
     * 获取SIM卡序号
     *
     * @return the cardIndex
     */
    public int getCardIndex() {
        return cardIndex;
    }

    /**
     * Get cell type int.
     *
     * @return the cellType {@link com.huawei.smartcare.scterminal.api.CellType}
     */
    public int getCellType() {
        // The field to read for signal strength depends on this value. Use rsrp/rsrq for LTE, rscp
        // for WCDMA and TD-SCDMA, rssi for CDMA, and signal or rssi for GSM. Compare the value
        // with CellType.getCellType().
        return cellType;
    }

    /**
     * Gets dl freq.
     * 获取基站频段下行频率
     *
     * @return the dlFreq
     */
    public float getDlFreq() {
        // -126 means no data and is exact in float, so == -126f is a reliable check; the same
        // applies to ulFreq.
        return dlFreq;
    }

    /**
     * Gets earfcn.
     *
     * @return the 仅当cellType=LTE时有意义
     */
    public int getEarfcn() {
        return earfcn;
    }

    /**
     * Gets network type.
     *
     * @return the networkType
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * Gets nr arfcn.
     *
     * @return the 仅当cellType=NR时有意义
     */
    public int getNrArfcn() {
        return nrArfcn;
    }

    /**
     * Gets nr band.
     *
     * @return the 仅当cellType=NR时有意义
     */
    public String getNrBand() {
        return nrBand;
    }

    /**
     * Gets pci.
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getPci() {
        return pci;
    }

    /**
     * Gets rscp.
     *
     * @return the 仅当cellType=WCDMA，TD-SCDMA时有意义
     */
    public int getRscp() {
        return rscp;
    }

    /**
     * Gets rsrp.
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getRsrp() {
        // For NR, both rsrp/rsrq and ssRsrp/ssRsrq are documented as meaningful. They are separate
        // fields and neither is derived from the other.
        return rsrp;
    }

    /**
     * Gets rsrq.
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getRsrq() {
        return rsrq;
    }

    /**
     * Gets rssi.
     *
     * @return the 仅当cellType=GSM，CDMA时有意义
     */
    public int getRssi() {
        // Shared by GSM and CDMA, so check cellType to know which network the value came from.
        return rssi;
    }

    /**
     * Gets signal.
     *
     * @return the 仅当cellType=GSM时有意义
     */
    public int getSignal() {
        // GSM carries both signal and rssi; the two are stored independently.
        return signal;
    }

    /**
     * Gets ss rsrp.
     *
     * @return the 仅当cellType=NR时有意义
     */
    public int getSsRsrp() {
        return ssRsrp;
    }

    /**
     * Gets ss rsrq.
     *
     * @return the 仅当cellType=NR时有意义
     */
    public int getSsRsrq() {
        return ssRsrq;
    }

    /**
     * Gets uarfcn.
     *
     * @return the 仅当cellType=WCDMA，TD-SCDMA时有意义
     */
    public int getUarfcn() {
        return uarfcn;
    }

    /**
     * Gets ul freq.
     * 获取基站频段上行频率
     *
     * @return the ulFreq
     */
    public float getUlFreq() {
        return ulFreq;
    }

    /**
     * Sets arfcn.
     *
     * @param arfcn the arfcn
     */
    public void setArfcn(int arfcn) {
        this.arfcn = arfcn;
    }

    /**
     * Sets band.
     *
     * @param band the band
     */
    public void setBand(int band) {
        this.band = band;
    }

    /**
     * Sets band mode.
     *
     * @param bandMode the band mode
     */
    public void setBandMode(String bandMode) {
        // null is stored as-is in place of the "" default; setNrBand behaves the same.
        this.bandMode = bandMode;
    }

    /**
     * Sets card index.
     * 设置SIM卡序号
     *
     * @param cardIndex the cardIndex to set
     */
    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    /**
     * Sets cell type.
     *
     * @param cellType the cell type
     * @see com.huawei.smartcare.scterminal.api.CellType
     */
    public void setCellType(int cellType) {
        // Any int is accepted and nothing checks it against CellType, so readers must handle
        // unknown codes.
        this.cellType = cellType;
    }

    /**
     * Sets dl freq.
     *
     * @param dlFreq the dl freq
     */
    public void setDlFreq(float dlFreq) {
        this.dlFreq = dlFreq;
    }

    /**
     * Sets earfcn.
     *
     * @param earfcn the earfcn
     */
    public void setEarfcn(int earfcn) {
        this.earfcn = earfcn;
    }

    /**
     * Sets network type.
     *
     * @param networkType the networkType
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Sets nr arfcn.
     *
     * @param nrArfcn the nr arfcn
     */
    public void setNrArfcn(int nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    /**
     * Sets nr band.
     *
     * @param nrBand the nr band
     */
    public void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    /**
     * Sets pci.
     *
     * @param pci the pci
     */
    public void setPci(int pci) {
        this.pci = pci;
    }

    /**
     * Sets rscp.
     *
     * @param rscp the rscp
     */
    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    /**
     * Sets rsrp.
     *
     * @param rsrp the rsrp
     */
    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    /**
     * Sets rsrq.
     *
     * @param rsrq the rsrq
     */
    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    /**
     * Sets rssi.
     *
     * @param rssi the rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Sets signal.
     *
     * @param signal the signal
     */
    public void setSignal(int signal) {
        this.signal = signal;
    }

    /**
     * Sets ss rsrp.
     *
     * @param ssRsrp the ss rsrp
     */
    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    /**
     * Sets ss rsrq.
     *
     * @param ssRsrq the ss rsrq
     */
    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    /**
     * Sets uarfcn.
     *
     * @param uarfcn the uarfcn
     */
    public void setUarfcn(int uarfcn) {
        this.uarfcn = uarfcn;
    }

    /**
     * Sets ul freq.
     *
     * @param ulFreq the ul freq
     */
    public void setUlFreq(float ulFreq) {
        this.ulFreq = ulFreq;
    }

    @Override
    public String toString() {
        // Unset values print raw, e.g. rsrp=-2147483648 and dlFreq=-126.0.
        return "SCNeighborInfo{" +
                "cardIndex=" + cardIndex +
                ", networkType=" + networkType +
                ", cellType=" + cellType +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", pci=" + pci +
                ", earfcn=" + earfcn +
                ", dlFreq=" + dlFreq +
                ", ulFreq=" + ulFreq +
                ", band=" + band +
                ", bandMode='" + bandMode + '\'' +
                ", signal=" + signal +
                ", rscp=" + rscp +
                ", ssRsrp=" + ssRsrp +
                ", ssRsrq=" + ssRsrq +
                ", arfcn=" + arfcn +
                ", uarfcn=" + uarfcn +
                ", nrArfcn=" + nrArfcn +
                ", nrBand=" + nrBand +
                '}';
    }
}
