package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class for serving station neighbor info bean
 */
public class SCNeighborInfo {
    /**
     * Metrics for several radio technologies sit side by side, and any metric never written stays
     * at MIN_VALUE. Test each one for that value separately rather than trusting cellType alone.
     */
    private int cardIndex = Integer.MIN_VALUE;
    private int networkType = Integer.MIN_VALUE;
    private int cellType = Integer.MIN_VALUE;
    private int rsrp = Integer.MIN_VALUE;
    private int rsrq = Integer.MIN_VALUE;
    private int rssi = Integer.MIN_VALUE;
    private int pci = Integer.MIN_VALUE;
    private int signal = Integer.MIN_VALUE;
    private int rscp = Integer.MIN_VALUE;
    private int ssRsrp = Integer.MIN_VALUE;
    private int ssRsrq = Integer.MIN_VALUE;
    private int ecno = Integer.MIN_VALUE;
    private int psc = Integer.MIN_VALUE;
    /**
     * Thread-safe by default, so readers can iterate while another thread appends. The getter
     * returns this live list rather than a copy.
     */
    private List<SCNetworkChannelInfo> networkChannelInfos = new CopyOnWriteArrayList<>();

    /**
     * to get neighbor cell's card index
     *
     * @return cardIndex
     */
    public int getCardIndex() {
        return cardIndex;
    }

    /**
     * to get neighbor cell's cell type
     *
     * @return cellType
     */
    public int getCellType() {
        return cellType;
    }

    /**
     * to get neighbor cell's ecno for wcdma
     *
     * @return ecno
     */
    public int getEcno() {
        // Returns MIN_VALUE unless setEcno was called, even for a neighbor whose cellType is set.
        return ecno;
    }

    /**
     * to get the network channel info of neighbor cell
     *
     * @return networkChannelInfos
     */
    public List<SCNetworkChannelInfo> getNetworkChannelInfos() {
        return networkChannelInfos;
    }

    /**
     * to get neighbor cell's network type
     *
     * @return networkType
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * to get the neighbor cell's pci
     *
     * @return pci
     */
    public int getPci() {
        return pci;
    }

    /**
     * to get the neighbor cell's psc
     *
     * @return psc
     */
    public int getPsc() {
        return psc;
    }

    /**
     * to get the neighbor cell's rscp
     *
     * @return rscp
     */
    public int getRscp() {
        return rscp;
    }

    /**
     * to get the neighbor cell's rsrp
     *
     * @return rsrp
     */
    public int getRsrp() {
        return rsrp;
    }

    /**
     * to get the neighbor cell's rsrq
     *
     * @return rsrq
     */
    public int getRsrq() {
        return rsrq;
    }

    /**
     * to get the neighbor cell's rssi
     *
     * @return rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * to get the neighbor cell's signal
     *
     * @return signal
     */
    public int getSignal() {
        return signal;
    }

    /**
     * to get the neighbor cell's ssrsrp
     *
     * @return ssRsrp
     */
    public int getSsRsrp() {
        return ssRsrp;
    }

    /**
     * to get the neighbor cell's ssrsrq
     *
     * @return ssRsrq
     */
    public int getSsRsrq() {
        return ssRsrq;
    }

    /**
     * to set neighbor cell's card index
     *
     * @param cardIndex the cardIndex
     */
    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    /**
     * to set neighbor cell's cell type
     *
     * @param cellType the cellType
     */
    public void setCellType(int cellType) {
        // Stored as a plain int with no check against CellType codes.
        this.cellType = cellType;
    }

    /**
     * to set neighbor cell's ecno for wcdma
     *
     * @param ecno the ecno
     */
    public void setEcno(int ecno) {
        this.ecno = ecno;
    }

    /**
     * to set the network channel info of neighbor cell
     *
     * @param networkChannelInfos the networkChannelInfos
     */
    public void setNetworkChannelInfos(List<SCNetworkChannelInfo> networkChannelInfos) {
        // Replaces the list with the caller's own instance, which drops the CopyOnWriteArrayList
        // default. A null argument makes the getter return null.
        this.networkChannelInfos = networkChannelInfos;
    }

    /**
     * to set neighbor cell's network type
     *
     * @param networkType the networkType
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * to set the neighbor cell's pci
     *
     * @param pci the pci
     */
    public void setPci(int pci) {
        this.pci = pci;
    }

    /**
     * to set the neighbor cell's psc
     *
     * @param psc the psc
     */
    public void setPsc(int psc) {
        this.psc = psc;
    }

    /**
     * to set the neighbor cell's rscp
     *
     * @param rscp the rscp
     */
    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    /**
     * to set the neighbor cell's rsrp
     *
     * @param rsrp the rsrp
     */
    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    /**
     * to set the neighbor cell's rsrq
     *
     * @param rsrq the rsrq
     */
    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    /**
     * to set the neighbor cell's rssi
     *
     * @param rssi the rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * to set the neighbor cell's signal
     *
     * @param signal the signal
     */
    public void setSignal(int signal) {
        this.signal = signal;
    }

    /**
     * to set the neighbor cell's ssrsrp
     *
     * @param ssRsrp the ssRsrp
     */
    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    /**
     * to set the neighbor cell's ssrsrq
     *
     * @param ssRsrq the ssRsrq
     */
    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, and the channel list appears
        // under the key scNrChannelInfos. Parse this output by key, not by position.
        return "SCNeighborInfo{"
                + "cardIndex=" + cardIndex
                + ", networkType=" + networkType
                + ", cellType=" + cellType
                + ", rsrp=" + rsrp
                + ", rsrq=" + rsrq
                + ", rssi=" + rssi
                + ", pci=" + pci
                + ", psc=" + psc
                + ", ecno=" + ecno
                + ", signal=" + signal
                + ", rscp=" + rscp
                + ", ssRsrp=" + ssRsrp
                + ", ssRsrq=" + ssRsrq
                + ", scNrChannelInfos=" + networkChannelInfos
                + '}';
    }
}
