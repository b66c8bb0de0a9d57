/*
 * Holds one set of 5G NR cell measurements in which both Integer.MIN_VALUE and Integer.MAX_VALUE
 * mean "no value". Each getter maps Integer.MAX_VALUE to Integer.MIN_VALUE. The six SS/CSI signal
 * getters then fall back to the optional substitute object for a missing value. The nci, PCI and
 * TAC getters never consult the substitute.
 */
package com.huawei.hms.petalspeed.mobileinfo.bean;

/**
 * signal strength NR
 */
public class DataSignalStrengthNr {
    /**
     * SINR value boundary
     */
    private static final int SINR_VALUE_BOUND = 40;

    /**
     * Invalid value
     */
    private static final int INVALID_VALUE_INT = Integer.MIN_VALUE;

    private long nci;

    private int nrCsiRsrp;

    private int nrCsiRsrq;

    private int nrCsiSinr;

    private int nrPci;

    private int nrTac;

    private int nrSsRsrp;

    private int nrSsRsrq;

    private int nrSsSinr;

    /**
     * used to fill null value
     */
    private DataSignalStrengthNr substitute;

    /**
     * The first three arguments fill the SS fields and the last three fill the CSI fields. nci,
     * nrPci and nrTac keep the invalid marker until their package-private setters are called, and
     * no substitute is set.
     */
    DataSignalStrengthNr(
        int nrRsrp, int nrRsrq, int nrSinr, int nrCsiRsrp, int nrCsiRsrq, int nrCsiSinr) {
        this.nrSsRsrp = INVALID_VALUE_INT;
        this.nrSsRsrq = INVALID_VALUE_INT;
        this.nrSsSinr = INVALID_VALUE_INT;
        this.nrCsiRsrp = INVALID_VALUE_INT;
        this.nrCsiRsrq = INVALID_VALUE_INT;
        this.nrCsiSinr = INVALID_VALUE_INT;
        this.nci = INVALID_VALUE_INT;
        this.nrPci = INVALID_VALUE_INT;
        this.nrTac = INVALID_VALUE_INT;
        this.substitute = null;

        this.nrSsRsrp = nrRsrp;
        this.nrSsRsrq = nrRsrq;
        this.nrSsSinr = nrSinr;
        this.nrCsiRsrp = nrCsiRsrp;
        this.nrCsiRsrq = nrCsiRsrq;
        this.nrCsiSinr = nrCsiSinr;
    }

    /**
     * get nci.
     *
     * @return nci
     */
    long getNci() {
        // Only Integer.MAX_VALUE is mapped here, although nci is a long. The constructor's default
        // for nci is Integer.MIN_VALUE widened to long.
        if (nci == Integer.MAX_VALUE) {
            return INVALID_VALUE_INT;
        } else {
            return nci;
        }
    }

    /**
     * get nr csi rsrp.
     *
     * @return nr csi rsrp
     */
    public int getNrCsiRsrp() {
        int rsrp = nrCsiRsrp;
        if (rsrp == Integer.MAX_VALUE) {
            rsrp = INVALID_VALUE_INT;
        }
        // Example: if nrCsiRsrp is Integer.MAX_VALUE and the substitute reports -95, this returns
        // -95. With no substitute it returns Integer.MIN_VALUE. A substitute's own substitute is
        // followed recursively.
        if (rsrp == INVALID_VALUE_INT && substitute != null) {
            rsrp = substitute.getNrCsiRsrp();
        }

        return rsrp;
    }

    /**
     * get nr csi rsrq.
     *
     * @return nr csi rsrq
     */
    public int getNrCsiRsrq() {
        int rsrq = nrCsiRsrq;
        if (rsrq == Integer.MAX_VALUE) {
            rsrq = INVALID_VALUE_INT;
        }
        if (rsrq == INVALID_VALUE_INT && substitute != null) {
            rsrq = substitute.getNrCsiRsrq();
        }

        return rsrq;
    }

    /**
     * get nr csi sinr.
     *
     * @return nr csi sinr.
     */
    public int getNrCsiSinr() {
        // The raw value goes through DataSignalStrength.formatSinr first. The substitute is asked
        // only when that formatted result equals INVALID_VALUE_INT.
        int sinr = DataSignalStrength.formatSinr(nrCsiSinr);
        if (sinr == INVALID_VALUE_INT && substitute != null) {
            sinr = substitute.getNrCsiSinr();
        }

        return sinr;
    }

    /**
     * get nr pci.
     *
     * @return nr pci
     */
    int getNrPci() {
        // There is no substitute fallback for PCI, so a missing value comes back as
        // Integer.MIN_VALUE.
        if (nrPci == Integer.MAX_VALUE) {
            return INVALID_VALUE_INT;
        }

        return nrPci;
    }

    /**
     * get nr ss rsrp.
     *
     * @return nr ss rsrp
     */
    public int getNrSsRsrp() {
        int rsrp = nrSsRsrp;
        if (rsrp == Integer.MAX_VALUE) {
            rsrp = INVALID_VALUE_INT;
        }
        if (rsrp == INVALID_VALUE_INT && substitute != null) {
            rsrp = substitute.getNrSsRsrp();
        }

        return rsrp;
    }

    /**
     * get nr ss rsrq.
     *
     * @return nr ss rsrq
     */
    public int getNrSsRsrq() {
        int rsrq = nrSsRsrq;
        if (rsrq == Integer.MAX_VALUE) {
            rsrq = INVALID_VALUE_INT;
        }
        if (rsrq == INVALID_VALUE_INT && substitute != null) {
            rsrq = substitute.getNrSsRsrq();
        }

        return rsrq;
    }

    /**
     * get nr ss sinr.
     *
     * @return nr ss sinr.
     */
    public int getNrSsSinr() {
        int sinr = DataSignalStrength.formatSinr(nrSsSinr);
        if (sinr == INVALID_VALUE_INT && substitute != null) {
            sinr = substitute.getNrSsSinr();
        }

        return sinr;
    }

    /**
     * get nr tac.
     *
     * @return nr tac
     */
    int getNrTac() {
        if (nrTac == Integer.MAX_VALUE) {
            return INVALID_VALUE_INT;
        }

        return nrTac;
    }

    void setNci(long nci) {
        this.nci = nci;
    }

    void setNrPci(int nrPci) {
        this.nrPci = nrPci;
    }

    void setNrTac(int nrTac) {
        this.nrTac = nrTac;
    }

    /**
     * The SS/CSI getters walk this chain recursively, so a chain that leads back to this object
     * would recurse until the stack overflows. Passing null ends the fallback.
     */
    public void setSubstitute(DataSignalStrengthNr substitute) {
        this.substitute = substitute;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
