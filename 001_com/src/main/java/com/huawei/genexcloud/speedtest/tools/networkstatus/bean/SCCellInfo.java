package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class for serving station cell info bean
 */
public class SCCellInfo {
    /**
     * Every numeric field starts at MIN_VALUE to mean "not set", and strings start empty. Readers
     * must test for that value before doing arithmetic or showing a field, because toString prints
     * it as is.
     */
    private int cardIndex = Integer.MIN_VALUE;
    private int networkType = Integer.MIN_VALUE;
    private int cellType = Integer.MIN_VALUE;
    private int nrType = Integer.MIN_VALUE;
    private int enodeb = Integer.MIN_VALUE;
    private int tac = Integer.MIN_VALUE;
    private int lac = Integer.MIN_VALUE;
    /**
     * nci is the only long field, so its unset value is Long.MIN_VALUE. Comparing it with
     * Integer.MIN_VALUE never detects the unset case.
     */
    private long nci = Long.MIN_VALUE;
    private int eci = Integer.MIN_VALUE;
    private int ci = Integer.MIN_VALUE;
    private int pci = Integer.MIN_VALUE;
    private int baseId = Integer.MIN_VALUE;
    private int networkId = Integer.MIN_VALUE;
    private int psc = Integer.MIN_VALUE;
    /**
     * The getter returns an empty string until a value is set. The setters store any value,
     * including null.
     */
    private String networkMcc = "";
    private String networkMnc = "";
    /**
     * A CopyOnWriteArrayList lets one thread iterate while another adds entries. The getter hands
     * out this live list, so adding through it changes this object.
     */
    private List<SCNetworkChannelInfo> networkChannelInfos = new CopyOnWriteArrayList<>();

    /**
     * to get the base id of cell info
     *
     * @return baseId
     */
    public int getBaseId() {
        return baseId;
    }

    /**
     * to get the card index of cell info
     *
     * @return cardIndex
     */
    public int getCardIndex() {
        return cardIndex;
    }

    /**
     * to get the cell type of cell info
     *
     * @return cellType
     */
    public int getCellType() {
        return cellType;
    }

    /**
     * to get the ci of cell info
     *
     * @return ci
     */
    public int getCi() {
        return ci;
    }

    /**
     * to get the eci of cell info
     *
     * @return eci
     */
    public int getEci() {
        return eci;
    }

    /**
     * to get the enodeb of cell info
     *
     * @return enodeb
     */
    public int getEnodeb() {
        return enodeb;
    }

    /**
     * to get the lac of cell info
     *
     * @return lac
     */
    public int getLac() {
        return lac;
    }

    /**
     * to get cell's nrtype
     *
     * @return nrtype
     */
    public int getNRType() {
        return nrType;
    }

    /**
     * to get lte nr cell's nci
     *
     * @return nci
     */
    public long getNci() {
        return nci;
    }

    /**
     * to get the network channel info
     *
     * @return SCNetworkChannelInfo list
     */
    public List<SCNetworkChannelInfo> getNetworkChannelInfos() {
        return networkChannelInfos;
    }

    /**
     * to get the network id of cell info
     *
     * @return networkId
     */
    public int getNetworkId() {
        return networkId;
    }

    /**
     * to get the mcc of network
     *
     * @return networkMcc
     */
    public String getNetworkMcc() {
        return networkMcc;
    }

    /**
     * to get the mnc of network
     *
     * @return networkMnc
     */
    public String getNetworkMnc() {
        return networkMnc;
    }

    /**
     * to get the network type of cell info
     *
     * @return networkType
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * to get the pci of cell info
     *
     * @return pci
     */
    public int getPci() {
        return pci;
    }

    /**
     * to get the psc of cell info
     *
     * @return psc
     */
    public int getPsc() {
        return psc;
    }

    /**
     * to get the tac of cell info
     *
     * @return tac
     */
    public int getTac() {
        return tac;
    }

    /**
     * to set the base id of cell info
     *
     * @param baseId the baseId
     */
    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    /**
     * to set the card index of cell info
     *
     * @param cardIndex the cardIndex
     */
    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    /**
     * to set the cell type of cell info
     *
     * @param cellType the cellType
     */
    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    /**
     * to set the ci of cell info
     *
     * @param ci the ci
     */
    public void setCi(int ci) {
        this.ci = ci;
    }

    /**
     * to set the eci of cell info
     *
     * @param eci the eci
     */
    public void setEci(int eci) {
        this.eci = eci;
    }

    /**
     * to set the enodeb of cell info
     *
     * @param enodeb the enodeb
     */
    public void setEnodeb(int enodeb) {
        this.enodeb = enodeb;
    }

    /**
     * to set the lac of cell info
     *
     * @param lac the lac
     */
    public void setLac(int lac) {
        this.lac = lac;
    }

    /**
     * to set nr cell's nrtype flag
     *
     * @param nrType nr cell's type
     */
    public void setNRType(int nrType) {
        this.nrType = nrType;
    }

    /**
     * to set lte nr cell's nci
     *
     * @param nci the nci
     */
    public void setNci(long nci) {
        this.nci = nci;
    }

    /**
     * to set the networkChannelInfos
     *
     * @param networkChannelInfos the networkChannelInfos
     */
    public void setNetworkChannelInfos(List<SCNetworkChannelInfo> networkChannelInfos) {
        // Stores the caller's list itself and replaces the default CopyOnWriteArrayList. Passing
        // null makes the getter return null and makes toString print "null".
        this.networkChannelInfos = networkChannelInfos;
    }

    /**
     * to set the network id of cell info
     *
     * @param networkId the networkId
     */
    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    /**
     * to set the mcc value of cell info
     *
     * @param networkMcc the networkMcc
     */
    public void setNetworkMcc(String networkMcc) {
        this.networkMcc = networkMcc;
    }

    /**
     * to set the mnc of cell info
     *
     * @param networkMnc the networkMnc
     */
    public void setNetworkMnc(String networkMnc) {
        this.networkMnc = networkMnc;
    }

    /**
     * to set the network type of cell info
     *
     * @param networkType the networkType
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * to set the pci of cell info
     *
     * @param pci the pci
     */
    public void setPci(int pci) {
        this.pci = pci;
    }

    /**
     * to set the psc of cell info
     *
     * @param psc the psc
     */
    public void setPsc(int psc) {
        this.psc = psc;
    }

    /**
     * to set the tac of cell info
     *
     * @param tac the tac
     */
    public void setTac(int tac) {
        this.tac = tac;
    }

    @Override
    public String toString() {
        // The channel list appears under the key scNrChannelInfos, so anything parsing this text
        // must use that key.
        return "SCCellInfo{"
                + "cardIndex=" + cardIndex
                + ", networkType=" + networkType
                + ", cellType=" + cellType
                + ", nrType=" + nrType
                + ", enodeb=" + enodeb
                + ", tac=" + tac
                + ", lac=" + lac
                + ", nci=" + nci
                + ", eci=" + eci
                + ", ci=" + ci
                + ", pci=" + pci
                + ", psc=" + psc
                + ", baseId=" + baseId
                + ", networkId=" + networkId
                + ", networkMcc=" + networkMcc
                + ", networkMnc=" + networkMnc
                + ", scNrChannelInfos=" + networkChannelInfos
                + '}';
    }
}
