/*
 * Holds the identity of one cell as reported by telephony: location and cell ids, CDMA ids, PCI
 * and PSC, MCC and MNC, ARFCN, bands and network types, stamped with its creation time. Most
 * integer setters pass through formatted, so out-of-range readings are stored as
 * Integer.MIN_VALUE, which is also the default of the unset int fields. The network-type getters
 * and isNsa delegate to the connectivity helper of the MobileInfoManager singleton, so that helper
 * must be available when they are called.
 */
package com.huawei.hms.petalspeed.mobileinfo.bean;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.util.Arrays;

/**
 * CellInfo class
 */
public class DataCellInfo {
    private static final int INVALID_INT_VALUE = Integer.MIN_VALUE;

    private static final int INVALID_INT_VALUE_MAX = Integer.MIN_VALUE;

    /**
     * The unset default of nci is Long.MIN_VALUE, whereas an invalid cid from formatted(long) is
     * Integer.MIN_VALUE widened to long, so the two invalid markers differ.
     */
    private static final long INVALID_LONG_VALUE_MAX = Long.MIN_VALUE;

    private final int lac;

    private final long cid;

    /**
     * Use eci for LTE.
     */
    private int ci = Integer.MIN_VALUE;

    private int eci = Integer.MIN_VALUE;

    /**
     * Use nci for NR.
     */
    private long nci = INVALID_LONG_VALUE_MAX;

    private int pci = Integer.MIN_VALUE;

    private int cdmaSid = Integer.MIN_VALUE;

    private int cdmaNid = Integer.MIN_VALUE;

    private int cdmaBid = Integer.MIN_VALUE;

    private int actualNetwork = Integer.MIN_VALUE;

    private int psc = Integer.MIN_VALUE;

    private int mcc = Integer.MIN_VALUE;

    private int mnc = Integer.MIN_VALUE;

    private int[] bands = null;

    private int arfcn = Integer.MIN_VALUE;

    /**
     * -1 means no mode has been set, and setNetworkMode stores its value without formatting.
     */
    private int networkMode = -1;

    /**
     * Captured once when the object is built, not when fields are set later.
     */
    private final long timestamp = System.currentTimeMillis();

    private final int enumType;

    /*
     * lac and cid are stored formatted: Integer#MAX_VALUE and negative values become invalid.
     */
    public DataCellInfo(int enumType, int lac, long cid) {
        // A negative or Integer.MAX_VALUE lac is stored as Integer.MIN_VALUE, so lac 2147483647
        // becomes -2147483648.
        this.lac = formatted(lac);
        this.cid = formatted(cid);
        this.enumType = enumType;
    }

    public int getActualNetwork() {
        return actualNetwork;
    }

    public int getArfcn() {
        return arfcn;
    }

    /**
     * Joins the bands with '|', so {1, 3} gives "1|3". With no bands it returns an empty string,
     * which setBands(String) reads back as an empty array.
     */
    public String getBands() {
        StringBuilder bandsStr = new StringBuilder();
        if (bands != null) {
            for (int i = 0; i < bands.length; i++) {
                bandsStr.append(bands[i]);
                if (i + 1 < bands.length) {
                    bandsStr.append('|');
                }
            }
        }
        return bandsStr.toString();
    }

    public int getCdmaBid() {
        return cdmaBid;
    }

    public int getCdmaNid() {
        return cdmaNid;
    }

    public int getCdmaSid() {
        return cdmaSid;
    }

    public MobileNetworkType getCellNetworkType() {
        // Hands the raw actualNetwork code to the connectivity helper, so an unset field passes
        // Integer.MIN_VALUE to it.
        return MobileInfoManager.getInstance()
                .getConnectivityManagerCompat().teleNetTypeConvertToMobileNetType(actualNetwork);
    }

    public int getCi() {
        return ci;
    }

    /**
     * The global cell id in GSM, UMTS and LTE.
     */
    public long getCid() {
        return cid;
    }

    public int getDisplayTeleNetworkType() {
        return MobileInfoManager.getInstance()
                .getConnectivityManagerCompat().networkModeConvertToTeleNetType(this.networkMode);
    }

    public int getEci() {
        return eci;
    }

    public int getEnumType() {
        return enumType;
    }

    public int getLac() {
        return lac;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public long getNci() {
        return nci;
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public int getPci() {
        return pci;
    }

    public int getPsc() {
        return psc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isNsa() {
        return MobileInfoManager.getInstance().getConnectivityManagerCompat().isNsa(networkMode);
    }

    /**
     * 异常值统一转换为Integer.MIN_VALUE
     */
    private int formatted(int value) {
        // Zero is kept as valid; only negative values and Integer.MAX_VALUE are rejected.
        if (value == Integer.MAX_VALUE || value < 0) {
            return INVALID_INT_VALUE_MAX;
        }
        return value;
    }

    /**
     * 异常值统一转换为Integer.MIN_VALUE
     */
    private long formatted(long value) {
        // Integer.MAX_VALUE is rejected here too, so an int sentinel widened to long still counts
        // as unknown. The result is Integer.MIN_VALUE as a long, not Long.MIN_VALUE.
        if (value == Long.MAX_VALUE || value == Integer.MAX_VALUE || value < 0) {
            return INVALID_INT_VALUE_MAX;
        }
        return value;
    }

    public void setActualNetwork(int actualNetwork) {
        this.actualNetwork = formatted(actualNetwork);
    }

    /**
     * LTE/NR.
     */
    public void setArfcn(int arfcn) {
        this.arfcn = formatted(arfcn);
    }

    /**
     * LTE/NR.
     */
    public void setBands(int[] bands) {
        // Stores a copy, so later changes to the caller's array do not reach this object.
        this.bands = bands == null
            ? null
            : Arrays.copyOf(bands, bands.length);
    }

    public void setCdmaBid(int cdmaBid) {
        this.cdmaBid = formatted(cdmaBid);
    }

    public void setCdmaNid(int cdmaNid) {
        this.cdmaNid = formatted(cdmaNid);
    }

    public void setCdmaSid(int cdmaSid) {
        this.cdmaSid = formatted(cdmaSid);
    }

    public void setCi(int ci) {
        this.ci = formatted(ci);
    }

    public void setEci(int eci) {
        this.eci = formatted(eci);
    }

    public void setMcc(int mcc) {
        this.mcc = formatted(mcc);
    }

    public void setMnc(int mnc) {
        this.mnc = formatted(mnc);
    }

    /**
     * LTE/NR.
     */
    public void setNci(long nci) {
        // Stored as given, without the formatted check used by most other setters.
        this.nci = nci;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public void setPci(int pci) {
        this.pci = formatted(pci);
    }

    /**
     * UMTS.
     */
    public void setPsc(int psc) {
        this.psc = formatted(psc);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /*
     * Parses bands separated by '|', skipping non-numeric entries
     */
    void setBands(String bands) {
        if (bands == null) {
            this.bands = null;
            return;
        }

        // Splits on a literal '|': for example "1|x||3" keeps only 1 and 3, and an empty input
        // string gives an empty array rather than null.
        String[] bandsArr = bands.split("\\|");
        int[] ints = new int[bandsArr.length];
        int validLength = 0;
        for (String bandStr : bandsArr) {
            if (StringUtil.isEmpty(bandStr) || !bandStr.matches("\\d+")) {
                continue;
            }
            // Digit strings whose conversion returns the invalid marker are skipped as well, so
            // validLength counts only stored entries.
            int band = StringUtil.stringToInteger(bandStr, INVALID_INT_VALUE);
            if (band == INVALID_INT_VALUE) {
                continue;
            }
            ints[validLength] = band;
            validLength++;
        }
        // Trims the work array down to the entries actually filled.
        this.bands = Arrays.copyOf(ints, validLength);
    }

    /**
     * Builds a cell without identity: lac and cid start as Integer.MIN_VALUE, the same value
     * formatted gives for invalid input.
     */
    public DataCellInfo(int enumType) {
        lac = Integer.MIN_VALUE;
        cid = -2147483648L;
        this.enumType = enumType;
    }
}
