package com.huawei.smartcare.scterminal.bean;

/**
 * 小区信息类
 */
public class SCCellInfo {

    /**
     * Every numeric field starts at a no-data sentinel: Integer.MIN_VALUE for ints, Long.MIN_VALUE
     * for nci and -126 for the float frequencies. This starting cardIndex matches no SimCardIndex
     * code, so unset differs from slot 0. Which fields carry data depends on cellType, per each
     * field's note.
     */
    private int cardIndex = Integer.MIN_VALUE;
    /**
     * 网络类型
     */
    private int networkType = Integer.MIN_VALUE;
    /**
     * 基站类型{@link com.huawei.smartcare.scterminal.api.CellType}
     */
    private int cellType = Integer.MIN_VALUE;

    /**
     * NR {@link com.huawei.smartcare.scterminal.api.NRType}, 仅当cellType=NR时有意义
     */
    private int nrType = Integer.MIN_VALUE;
    /**
     * eNodeB ID, 仅当cellType=LTE，NR时有意义
     */
    private int enodeb = Integer.MIN_VALUE;
    /**
     * TAC, 仅当cellType=LTE，NR时有意义
     */
    private int tac = Integer.MIN_VALUE;
    /**
     * LAC, 仅当cellType=GSM，CDMA，WCDMA，TD-SCDMA时有意义
     */
    private int lac = Integer.MIN_VALUE;
    /**
     * NCI 仅当cellType=NR时有意义
     */
    private long nci = Long.MIN_VALUE;
    /**
     * Cell ID 仅当cellType=LTE时有意义
     */
    private int eci = Integer.MIN_VALUE;
    /**
     * Cell ID 仅当cellType=LTE，NR时有意义
     */
    private int ci = Integer.MIN_VALUE;

    /**
     * PCI 仅当cellType=LTE，NR时有意义
     */
    private int pci = Integer.MIN_VALUE;

    /**
     * 基站频段下行频率 单位：MHz -126为无数据
     */
    private float dlFreq = -126;

    /**
     * 基站频段上行频率 单位：MHz -126为无数据
     */
    private float ulFreq = -126;

    /**
     * 频段, 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    private int band = Integer.MIN_VALUE;
    /**
     * 频段模式, 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    private String bandMode = "";
    /**
     * ARFCN 仅当cellType=GSM时有意义
     */
    private int arfcnUl = Integer.MIN_VALUE;
    /**
     * ARFCN 仅当cellType=GSM时有意义
     */
    private int arfcnDl = Integer.MIN_VALUE;
    /**
     * UARFCN 仅当cellType=WCDMA时有意义
     */
    private int uarfcnUl = Integer.MIN_VALUE;
    /**
     * UARFCN 仅当cellType=WCDMA时有意义
     */
    private int uarfcnDl = Integer.MIN_VALUE;
    /**
     * EARFCN 仅当cellType=LTE时有意义
     */
    private int earfcnUl = Integer.MIN_VALUE;
    /**
     * EARFCN 仅当cellType=LTE时有意义
     */
    private int earfcnDl = Integer.MIN_VALUE;

    /**
     * NR-ARFCN, 仅当cellType=NR时有意义
     */
    private int nrArfcn = Integer.MIN_VALUE;

    /**
     * NR频段频率, 仅当cellType=NR时有意义
     */
    private float nrFreq = -126;

    /**
     * NR band号, 仅当cellType=NR时有意义
     */
    private String nrBand = "";

    /**
     * 仅当cellType=CDMA有意义
     */
    private int baseId = Integer.MIN_VALUE;

    /**
     * 仅当cellType=CDMA有意义
     */
    private int networkId = Integer.MIN_VALUE;

    /**
     * Creates an object with every field at its sentinel; values arrive only through the setters.
     */
    public SCCellInfo() {

    }

    /**
     * 获取 ARFCN DL
     *
     * @return the 仅当cellType=GSM时有意义
     */
    public int getArfcnDl() {
        // Each radio type keeps its channel numbers in its own UL/DL pair: arfcn for GSM, uarfcn
        // for WCDMA, earfcn for LTE. NR has a single nrArfcn with no UL/DL split.
        return arfcnDl;
    }

    /**
     * 获取 ARFCN UL
     *
     * @return the 仅当cellType=GSM时有意义
     */
    public int getArfcnUl() {
        return arfcnUl;
    }

    /**
     * 获取 频段
     *
     * @return the 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    public int getBand() {
        return band;
    }

    /**
     * 获取频段模式
     *
     * @return the 仅当cellType=LTE，WCDMA，TD-SCDMA时有意义
     */
    public String getBandMode() {
        // String fields start as "" rather than null, but the setters store whatever they are
        // given.
        return bandMode;
    }

    /**
     * 获取基站id
     *
     * @return the 仅当cellType=CDMA有意义
     */
    public int getBaseId() {
        return baseId;
    }

    /**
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
     * @return the cellType
     * @see com.huawei.smartcare.scterminal.api.CellType
     */
    public int getCellType() {
        // A plain int: compare it with CellType.getCellType(). Because setCellType accepts any
        // int, codes outside the enum can also appear.
        return cellType;
    }

    /**
     * Gets ci.
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getCi() {
        return ci;
    }

    /**
     * 获取基站频段下行频率
     *
     * @return the dlFreq
     */
    public float getDlFreq() {
        // -126 is exactly representable as a float, so dlFreq == -126f is a reliable no-data test.
        // The same holds for ulFreq and nrFreq.
        return dlFreq;
    }

    /**
     * 获取EARFCN DL
     *
     * @return the 仅当cellType=LTE时有意义
     */
    public int getEarfcnDl() {
        return earfcnDl;
    }

    /**
     * 获取EARFCN UL
     *
     * @return the 仅当cellType=LTE时有意义
     */
    public int getEarfcnUl() {
        return earfcnUl;
    }

    /**
     * 获取ECI
     *
     * @return the 仅当cellType=LTE时有意义
     */
    public int getEci() {
        return eci;
    }

    /**
     * 获取eNodeB
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getEnodeb() {
        return enodeb;
    }

    /**
     * 获取LAC
     *
     * @return the 仅当cellType=GSM，CDMA，WCDMA，TD-SCDMA时有意义
     */
    public int getLac() {
        return lac;
    }

    /**
     * 获取NR网络类型
     *
     * @return the 仅当cellType=NR时有意义
     */
    public int getNRType() {
        // Meaningful only when cellType is TYPE_NR's code 6; compare it with NRType.getNrType().
        return nrType;
    }

    /**
     * 获取NCI
     *
     * @return the 仅当cellType=NR时有意义
     */
    public long getNci() {
        // Test for no data against Long.MIN_VALUE, not Integer.MIN_VALUE. NR cell identities run
        // to 36 bits, so this field is a long while eci and ci are ints.
        return nci;
    }

    /**
     * 获取网络ID
     *
     * @return the 仅当cellType=CDMA有意义
     */
    public int getNetworkId() {
        return networkId;
    }

    /**
     * 获取网络类型
     *
     * @return the networkType
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * Get nr arfcn int.
     *
     * @return the 仅当cellType=NR时有意义
     */
    public int getNrArfcn() {
        return nrArfcn;
    }

    /**
     * 获取 NR band号
     *
     * @return the 仅当cellType=NR时有意义
     */
    public String getNrBand() {
        return nrBand;
    }

    /**
     * Get nr frequency.
     * 获取 NR频段频率
     *
     * @return the 仅当cellType=NR时有意义
     */
    public float getNrFreq() {
        return nrFreq;
    }

    /**
     * 获取PCI
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getPci() {
        return pci;
    }

    /**
     * 获取TAC
     *
     * @return the 仅当cellType=LTE，NR时有意义
     */
    public int getTac() {
        return tac;
    }

    /**
     * 获取uarfcn DL
     *
     * @return the 仅当cellType=WCDMA时有意义
     */
    public int getUarfcnDl() {
        return uarfcnDl;
    }

    /**
     * 获取uarfcn UL
     *
     * @return the 仅当cellType=WCDMA时有意义
     */
    public int getUarfcnUl() {
        return uarfcnUl;
    }

    /**
     * 获取基站频段上行频率
     *
     * @return the ulFreq
     */
    public float getUlFreq() {
        return ulFreq;
    }

    /**
     * 设置DL ARFCN
     *
     * @param arfcnDl the arfcn dl
     */
    public void setArfcnDl(int arfcnDl) {
        this.arfcnDl = arfcnDl;
    }

    /**
     * 设置UL ARFCN
     *
     * @param arfcnUl the arfcn ul
     */
    public void setArfcnUl(int arfcnUl) {
        this.arfcnUl = arfcnUl;
    }

    /**
     * 设置频段
     *
     * @param band the band
     */
    public void setBand(int band) {
        this.band = band;
    }

    /**
     * 设置频段模式
     *
     * @param bandMode the band mode
     */
    public void setBandMode(String bandMode) {
        // A null argument is stored as-is and replaces the "" default, so getBandMode then returns
        // null. setNrBand behaves the same.
        this.bandMode = bandMode;
    }

    /**
     * 设置基站ID
     *
     * @param baseId the base id
     */
    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    /**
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
     * @param cellType the cellType
     * @see com.huawei.smartcare.scterminal.api.CellType
     */
    public void setCellType(int cellType) {
        // Stores any int unchecked; nothing ties it to a CellType code.
        this.cellType = cellType;
    }

    /**
     * Sets ci.
     *
     * @param ci the ci
     */
    public void setCi(int ci) {
        this.ci = ci;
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
     * 设置earfcn DL
     *
     * @param earfcnDl the earfcn dl
     */
    public void setEarfcnDl(int earfcnDl) {
        this.earfcnDl = earfcnDl;
    }

    /**
     * 设置earfcn UL
     *
     * @param earfcnUl the earfcn ul
     */
    public void setEarfcnUl(int earfcnUl) {
        this.earfcnUl = earfcnUl;
    }

    /**
     * 设置ECI
     *
     * @param eci the eci
     */
    public void setEci(int eci) {
        this.eci = eci;
    }

    /**
     * 设置eNodeB
     *
     * @param enodeb the enodeb
     */
    public void setEnodeb(int enodeb) {
        this.enodeb = enodeb;
    }

    /**
     * 设置LAC
     *
     * @param lac the lac
     */
    public void setLac(int lac) {
        this.lac = lac;
    }

    /**
     * 设置NR网络类型
     *
     * @param nrType the nr type
     */
    public void setNRType(int nrType) {
        this.nrType = nrType;
    }

    /**
     * 设置NCI
     *
     * @param nci the nci
     */
    public void setNci(long nci) {
        // Takes a long so identities above Integer.MAX_VALUE fit; passing an int widens without
        // loss.
        this.nci = nci;
    }

    /**
     * 设置网络ID
     *
     * @param networkId the network id
     */
    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    /**
     * 设置网络类型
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
     * Sets nr frequency.
     *
     * @param nrFreq the nr frequency
     */
    public void setNrFreq(float nrFreq) {
        this.nrFreq = nrFreq;
    }

    /**
     * 设置PCI
     *
     * @param pci the pci
     */
    public void setPci(int pci) {
        this.pci = pci;
    }

    /**
     * 设置TAC
     *
     * @param tac the tac
     */
    public void setTac(int tac) {
        this.tac = tac;
    }

    /**
     * 设置uarfcn DL
     *
     * @param uarfcnDl the uarfcn dl
     */
    public void setUarfcnDl(int uarfcnDl) {
        this.uarfcnDl = uarfcnDl;
    }

    /**
     * 设置uarfcn UL
     *
     * @param uarfcnUl the uarfcn ul
     */
    public void setUarfcnUl(int uarfcnUl) {
        this.uarfcnUl = uarfcnUl;
    }

    /**
     * 设置基站频段上行频率
     *
     * @param ulFreq the ulFreq
     */
    public void setUlFreq(float ulFreq) {
        this.ulFreq = ulFreq;
    }

    @Override
    public String toString() {
        // Values print raw. An unset int shows as -2147483648, nci as -9223372036854775808 and a
        // frequency as -126.0.
        return "SCCellInfo{" +
                "cardIndex=" + cardIndex +
                ", networkType=" + networkType +
                ", cellType=" + cellType +
                ", nrType=" + nrType +
                ", enodeb=" + enodeb +
                ", tac=" + tac +
                ", lac=" + lac +
                ", nci=" + nci +
                ", eci=" + eci +
                ", ci=" + ci +
                ", pci=" + pci +
                ", dlFreq=" + dlFreq +
                ", ulFreq=" + ulFreq +
                ", band=" + band +
                ", bandMode='" + bandMode + '\'' +
                ", arfcnUl=" + arfcnUl +
                ", arfcnDl=" + arfcnDl +
                ", uarfcnUl=" + uarfcnUl +
                ", uarfcnDl=" + uarfcnDl +
                ", earfcnUl=" + earfcnUl +
                ", earfcnDl=" + earfcnDl +
                ", nrArfcn=" + nrArfcn +
                ", nrFreq=" + nrFreq +
                ", nrBand=" + nrBand +
                '}';
    }

}
