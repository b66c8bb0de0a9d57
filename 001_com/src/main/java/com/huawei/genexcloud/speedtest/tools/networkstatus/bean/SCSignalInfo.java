package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

/**
 * Class for serving station signal info bean
 */
public class SCSignalInfo {
    private static final int SINR_VALUE_BOUND = 40;
    private static final int INVALID_VALUE_INT = -2147483648;
    /**
     * Metrics for every radio technology share this bean, and only those that were written move
     * off MIN_VALUE. Check each getter's result for that value before use.
     */
    private int cardIndex = Integer.MIN_VALUE;
    private int networkType = Integer.MIN_VALUE;
    private int cellType = Integer.MIN_VALUE;
    private int rsrp = Integer.MIN_VALUE;
    private int rscp = Integer.MIN_VALUE;
    private int signal = Integer.MIN_VALUE;
    private int rsrq = Integer.MIN_VALUE;
    /**
     * Both SINR fields are ints, so a caller holding a fractional value must round or truncate it
     * before calling the setter.
     */
    private int sinr = Integer.MIN_VALUE;
    private int rssi = Integer.MIN_VALUE;
    private int ssRsrp = Integer.MIN_VALUE;
    private int ssRsrq = Integer.MIN_VALUE;
    private int ssSinr = Integer.MIN_VALUE;
    /**
     * CDMA strength is kept apart from rssi and signal, so a reader must pick the field that
     * matches the technology.
     */
    private int cdmaDbm = Integer.MIN_VALUE;
    private int cdmaEcio = Integer.MIN_VALUE;
    private int ecno = Integer.MIN_VALUE;

    /**
     * to get the card index
     *
     * @return card index
     */
    public int getCardIndex() {
        return cardIndex;
    }

    /**
     * to get cdma dbm
     *
     * @return cdmaDbm
     */
    public int getCdmaDbm() {
        return cdmaDbm;
    }

    /**
     * to get cdma ecio
     *
     * @return cdmaEcio
     */
    public int getCdmaEcio() {
        return cdmaEcio;
    }

    /**
     * to get cell type
     *
     * @return cellType
     */
    public int getCellType() {
        return cellType;
    }

    /**
     * to get wcdma ecno
     *
     * @return ecno
     */
    public int getEcno() {
        return ecno;
    }

    /**
     * to get the network type
     *
     * @return networkType
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * to get the wcdma rscp
     *
     * @return rscp
     */
    public int getRscp() {
        return rscp;
    }

    /**
     * to get the rsrp
     *
     * @return rsrp
     */
    public int getRsrp() {
        return rsrp;
    }

    /**
     * to get the rsrq
     *
     * @return rsrq
     */
    public int getRsrq() {
        return rsrq;
    }

    /**
     * to get the rssi
     *
     * @return rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * to get the signal
     *
     * @return signal
     */
    public int getSignal() {
        return signal;
    }

    /**
     * to get the sinr
     *
     * @return sinr
     */
    public int getSinr() {
        return sinr;
    }

    /**
     * to get the ssrsrp
     *
     * @return ssRsrp
     */
    public int getSsRsrp() {
        return ssRsrp;
    }

    /**
     * to get the ssrsrq
     *
     * @return ssRsrq
     */
    public int getSsRsrq() {
        return ssRsrq;
    }

    /**
     * to get the ssSinr
     *
     * @return ssSinr
     */
    public int getSsSinr() {
        return ssSinr;
    }

    /**
     * to set the card index
     *
     * @param cardIndex the cardIndex
     */
    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    /**
     * to set cdma dbm
     *
     * @param cdmaDbm the cdmaDbm
     */
    public void setCdmaDbm(int cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    /**
     * to set cdma ecio
     *
     * @param cdmaEcio the cdmaEcio
     */
    public void setCdmaEcio(int cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    /**
     * to set cell type
     *
     * @param cellType the cellType
     */
    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    /**
     * to set wcdma ecno
     *
     * @param ecno the ecno
     */
    public void setEcno(int ecno) {
        this.ecno = ecno;
    }

    /**
     * to set the network type
     *
     * @param networkType the networkType
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * to set the wcdma rscp
     *
     * @param rscp the rscp
     */
    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    /**
     * to set the rsrp
     *
     * @param rsrp the rsrp
     */
    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    /**
     * to set the rsrq
     *
     * @param rsrq the rsrq
     */
    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    /**
     * to set the rssi
     *
     * @param rssi the rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * to set the signal
     *
     * @param signal the signal
     */
    public void setSignal(int signal) {
        this.signal = signal;
    }

    /**
     * to set the sinr
     *
     * @param sinr the sinr
     */
    public void setSinr(int sinr) {
        // Stored unchanged, with no clamping or range check in this class.
        this.sinr = sinr;
    }

    /**
     * to set the ssrsrp
     *
     * @param ssRsrp the ssRsrp
     */
    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    /**
     * to set the ssrsrq
     *
     * @param ssRsrq the ssRsrq
     */
    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    /**
     * to set the ssSinr
     *
     * @param ssSinr the ssSinr
     */
    public void setSsSinr(int ssSinr) {
        this.ssSinr = ssSinr;
    }

    @Override
    public String toString() {
        // Every field prints raw, so unset values show up as -2147483648 in the output.
        return "SCSignalInfo{"
                + "cardIndex=" + cardIndex
                + ", networkType=" + networkType
                + ", cellType=" + cellType
                + ", rsrp=" + rsrp
                + ", rscp=" + rscp
                + ", ecno=" + ecno
                + ", signal=" + signal
                + ", rsrq=" + rsrq
                + ", sinr=" + sinr
                + ", rssi=" + rssi
                + ", ssRsrp=" + ssRsrp
                + ", ssRsrq=" + ssRsrq
                + ", ssSinr=" + ssSinr
                + ", cdmaDbm=" + cdmaDbm
                + ", cdmaEcio=" + cdmaEcio
                + '}';
    }
}
