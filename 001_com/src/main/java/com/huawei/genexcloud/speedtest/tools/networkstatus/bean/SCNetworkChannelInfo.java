package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

/**
 * Class for serving station cell network channel info bean
 */
public class SCNetworkChannelInfo {
    /**
     * Each of the four numbering schemes has its own uplink and downlink pair. Pairs that were
     * never set stay at MIN_VALUE.
     */
    private int arfcnUl = Integer.MIN_VALUE;
    private int arfcnDl = Integer.MIN_VALUE;
    private int uarfcnUl = Integer.MIN_VALUE;
    private int uarfcnDl = Integer.MIN_VALUE;
    private int earfcnUl = Integer.MIN_VALUE;
    private int earfcnDl = Integer.MIN_VALUE;
    private int nrarfcnUl = Integer.MIN_VALUE;
    private int nrarfcnDl = Integer.MIN_VALUE;
    /**
     * Frequencies use -126.0F, not MIN_VALUE, to mean "not set". A check for Integer.MIN_VALUE or
     * for zero will not detect an unset frequency.
     */
    private float dlFreq = -126.0F;
    private float ulFreq = -126.0F;
    /**
     * Empty until set. The setters accept any string, including null.
     */
    private String band = "";
    private String bandMode = "";

    /**
     * to get the band of network channel
     *
     * @return band
     */
    public String getBand() {
        return band;
    }

    /**
     * to get the band mode of network channel
     *
     * @return bandMode
     */
    public String getBandMode() {
        return bandMode;
    }

    /**
     * to get the dl arfcn of network channel
     *
     * @return dlArfcn
     */
    public int getDlArfcn() {
        // Accessor names put the direction first while fields put it last. Anything reading fields
        // by name sees arfcnDl, not dlArfcn.
        return arfcnDl;
    }

    /**
     * to get the dl earfcn of network channel
     *
     * @return dlEarfcn
     */
    public int getDlEarfcn() {
        return earfcnDl;
    }

    /**
     * to get the dl frequency of network channel
     *
     * @return dlFreq
     */
    public float getDlFreq() {
        return dlFreq;
    }

    /**
     * to get the dl nrarfcn of network channel
     *
     * @return dlNrarfcn
     */
    public int getDlNrarfcn() {
        return nrarfcnDl;
    }

    /**
     * to get the dl uarfcn of network channel
     *
     * @return dlUarfcn
     */
    public int getDlUarfcn() {
        return uarfcnDl;
    }

    /**
     * to get the ul arfcn of network channel
     *
     * @return ulArfcn
     */
    public int getUlArfcn() {
        return arfcnUl;
    }

    /**
     * to get the ul earfcn of network channel
     *
     * @return ulEarfcn
     */
    public int getUlEarfcn() {
        return earfcnUl;
    }

    /**
     * to get the ul frequency of network channel
     *
     * @return ulFreq
     */
    public float getUlFreq() {
        return ulFreq;
    }

    /**
     * to get the ul nrarfcn of network channel
     *
     * @return ulNrarfcn
     */
    public int getUlNrarfcn() {
        return nrarfcnUl;
    }

    /**
     * to get the ul uarfcn of network channel
     *
     * @return ulUarfcn
     */
    public int getUlUarfcn() {
        return uarfcnUl;
    }

    /**
     * to set the band of network channel
     *
     * @param band the band
     */
    public void setBand(String band) {
        this.band = band;
    }

    /**
     * to set the bandmode of network channel
     *
     * @param bandMode the bandMode
     */
    public void setBandMode(String bandMode) {
        this.bandMode = bandMode;
    }

    /**
     * to set the dl arfcn of network channel
     *
     * @param dlArfcn the dlArfcn
     */
    public void setDlArfcn(int dlArfcn) {
        this.arfcnDl = dlArfcn;
    }

    /**
     * to set the dl earfcn of network channel
     *
     * @param dlEarfcn the dlEarfcn
     */
    public void setDlEarfcn(int dlEarfcn) {
        this.earfcnDl = dlEarfcn;
    }

    /**
     * to set the dl frequency of network channel
     *
     * @param dlFreq the dlFreq
     */
    public void setDlFreq(float dlFreq) {
        // Stored as given, with no range check and no rule linking it to the channel numbers.
        this.dlFreq = dlFreq;
    }

    /**
     * to set the dl nrarfcn of network channel
     *
     * @param dlNrarfcn the dlNrarfcn
     */
    public void setDlNrarfcn(int dlNrarfcn) {
        this.nrarfcnDl = dlNrarfcn;
    }

    /**
     * to set the dl uarfcn of network channel
     *
     * @param dlUarfcn the dlUarfcn
     */
    public void setDlUarfcn(int dlUarfcn) {
        this.uarfcnDl = dlUarfcn;
    }

    /**
     * to set the ul arfcn of network channel
     *
     * @param ulArfcn the ulArfcn
     */
    public void setUlArfcn(int ulArfcn) {
        this.arfcnUl = ulArfcn;
    }

    /**
     * to set the ul earfcn of network channel
     *
     * @param ulEarfcn the ulEarfcn
     */
    public void setUlEarfcn(int ulEarfcn) {
        this.earfcnUl = ulEarfcn;
    }

    /**
     * to set the ul frequency of network channel
     *
     * @param ulFreq the ulFreq
     */
    public void setUlFreq(float ulFreq) {
        this.ulFreq = ulFreq;
    }

    /**
     * to set the ul nrarfcn of network channel
     *
     * @param ulNrarfcn the ulNrarfcn
     */
    public void setUlNrarfcn(int ulNrarfcn) {
        this.nrarfcnUl = ulNrarfcn;
    }

    /**
     * to set the ul uarfcn of network channel
     *
     * @param ulUarfcn the ulUarfcn
     */
    public void setUlUarfcn(int ulUarfcn) {
        this.uarfcnUl = ulUarfcn;
    }

    @Override
    public String toString() {
        // The printed keys are the field names, such as arfcnUl, not the accessor names. band and
        // bandMode are single-quoted.
        return "SCNetworkChannelInfo{"
                + "arfcnUl=" + arfcnUl
                + ", arfcnDl=" + arfcnDl
                + ", uarfcnUl=" + uarfcnUl
                + ", uarfcnDl=" + uarfcnDl
                + ", earfcnUl=" + earfcnUl
                + ", earfcnDl=" + earfcnDl
                + ", nrarfcnUl=" + nrarfcnUl
                + ", nrarfcnDl=" + nrarfcnDl
                + ", dlFreq=" + dlFreq
                + ", ulFreq=" + ulFreq
                + ", band='" + band + '\''
                + ", bandMode='" + bandMode + '\''
                + '}';
    }
}
