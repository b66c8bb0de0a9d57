package com.huawei.hms.petalspeed.mobileinfo.bean;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;

import java.math.BigDecimal;

/*
 * The DataSignalStrength class contains the signal information of the cell.
 */
public class DataSignalStrength {
    /**
     * Marks an unset value. Getters also treat the platform's Integer.MAX_VALUE "unavailable" as
     * this value.
     */
    public static final int INVALID_INT_VALUE = Integer.MIN_VALUE;

    public static final int SINR_VALUE_BOUND = 40;

    public static final int MAX_SINR_VALUE_BOUND = 500;

    private final int enumType;

    /*
     * Received Signal Strength Indicator (RSSI).
     */
    private int rssi = INVALID_INT_VALUE;

    /*
     * Signal to Interference Noise Ratio(SINR).
     */
    private int sinr = INVALID_INT_VALUE;

    /*
     * Reference Signal Received Quality (RSRQ).
     */
    private int rsrq = INVALID_INT_VALUE;

    /*
     * Reference signal Received Power(RSRP).
     */
    private int rsrp = INVALID_INT_VALUE;

    /*
     * In Android, the signal levels are represented by the level value with the range [0, 4].
     */
    private int level = INVALID_INT_VALUE;

    private int actualNetwork = INVALID_INT_VALUE;

    /*
     * ASU: Arbitrary Strength Unit. ASU is a measure of Signal strength
     * used in Mobile Networks.
     */
    private int asu = INVALID_INT_VALUE;

    /*
     * Channel quality indication (CQI).
     */
    private int cqi = INVALID_INT_VALUE;

    /*
     * ssRsrp: New Radio - Synchronization Signal (NR SS) reference signal received power.
     * ssRsrq: New Radio - Synchronization Signal (NR SS) reference signal received quality.
     * ssSinr: New Radio - Synchronization Signal (NR SS) signal-to-noise and interference ratio.
     * csiRsrp: New Radio - Channel Status Information (CSI) reference signal received power.
     * csiRsrq: New Radio - Channel Status Information (CSI) reference signal received quality.
     * csiSinr: New Radio - Channel Status Information (CSI) signal-to-noise and interference ratio.
     */
    private DataSignalStrengthNr dataNr = null;

    private final long timestamp = System.currentTimeMillis();

    /**
     * Fallback of the same enumType. Getters that support it read from here when their own value
     * is invalid.
     */
    private DataSignalStrength substitute = null;

    /**
     * 原始的EVDO ECIO ratio, CDMA 1x, 以及EVDO网络下有效
     */
    private int evdoEcio = INVALID_INT_VALUE;

    /**
     * -1 means unset.
     */
    private int networkMode = -1;

    /*
     * Get the 3G WCDMA signal strength as an RSCP value(RSCP, which is the received signal code power),
     * in the range [-5, -115] dBm(dBm is the unit of theoretically absolute power measurement relative to 1 mW),
     * or Integr.MAX_VALUE(2147483647) if unknown.
     */
    private int wcdmaRscp = INVALID_INT_VALUE;

    public DataSignalStrength(int enumType) {
        this.enumType = enumType;
    }

    /**
     * Values strictly inside (-40, 40) are kept. Values beyond ±500 are invalid. The rest are read
     * as tenths and divided by 10, rounding away from zero. For example, 123 gives 13, -123 gives
     * -13, and 40 gives 4.
     */
    static int formatSinr(int originSinr) {
        int sinr = originSinr;
        if (sinr == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        // 已在有效范围内，直接返回
        if (sinr < SINR_VALUE_BOUND && sinr > -SINR_VALUE_BOUND) {
            return sinr;
        }

        // 超出范围视为无效
        if (sinr > MAX_SINR_VALUE_BOUND || sinr < -MAX_SINR_VALUE_BOUND) {
            return Integer.MIN_VALUE;
        }

        // 其余值缩小10倍
        sinr = new BigDecimal(sinr).divide(new BigDecimal("10.0"), 0, BigDecimal.ROUND_UP).intValue();
        return sinr;
    }

    public int getActualNetwork() {
        return actualNetwork;
    }

    public int getAsu() {
        return asu;
    }

    public MobileNetworkType getCellNetworkType() {
        return MobileInfoManager.getInstance()
                .getConnectivityManagerCompat().teleNetTypeConvertToMobileNetType(actualNetwork);
    }

    public int getCqi() {
        // No substitute fallback for CQI: an invalid value is returned as Integer.MIN_VALUE.
        return cqi == Integer.MAX_VALUE ? Integer.MIN_VALUE : cqi;  // Integer max代表无意义
    }

    public DataSignalStrengthNr getDataNr() {
        return dataNr;
    }

    /**
     * The signal strength as a received signal strength indicator (RSSI) in dBm.
     */
    public int getDbm() {
        // Returns the raw field, without mapping Integer.MAX_VALUE and without consulting the
        // substitute, unlike getRssi.
        return rssi;
    }

    public int getEnumType() {
        return enumType;
    }

    public int getEvdoEcio() {
        return evdoEcio;
    }

    /**
     * 获取信号等级
     */
    public int getLevel() {
        // Falls back only on Integer.MIN_VALUE. A level of Integer.MAX_VALUE is returned
        // unchanged.
        if (level == INVALID_INT_VALUE && substitute != null) {
            return substitute.getLevel();
        } else {
            return level;
        }
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public int getRsrp() {
        int rsrpCache = rsrp;
        // Integer.MAX_VALUE is mapped before the check, so it also triggers the substitute
        // fallback.
        rsrpCache = rsrpCache == Integer.MAX_VALUE ? Integer.MIN_VALUE : rsrpCache;
        if (rsrpCache == Integer.MIN_VALUE && substitute != null) {
            // The fallback is recursive and walks the substitute chain until a valid value or the
            // end.
            return substitute.getRsrp();
        } else {
            return rsrpCache;
        }
    }

    public int getRsrq() {
        int rsrqCache = rsrq;
        rsrqCache = rsrqCache == Integer.MAX_VALUE ? Integer.MIN_VALUE : rsrqCache;
        if (rsrqCache == Integer.MIN_VALUE && substitute != null) {
            return substitute.getRsrq();
        } else {
            return rsrqCache;
        }
    }

    public int getRssi() {
        int rssiCache = rssi;
        // Integer.MAX_VALUE视为无效值
        rssiCache = rssiCache == Integer.MAX_VALUE ? Integer.MIN_VALUE : rssiCache;
        if (rssiCache == Integer.MIN_VALUE && substitute != null) {
            return substitute.getRssi();
        } else {
            return rssiCache;
        }
    }

    public int getSinr() {
        // Formatting runs before the fallback, so an out-of-range SINR also triggers the
        // substitute.
        int sinrCache = formatSinr(sinr);
        if (sinrCache == Integer.MIN_VALUE && substitute != null) {
            return substitute.getSinr();
        } else {
            return sinrCache;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Get the 3G WCDMA signal strength as an RSCP value(RSCP, which is the received signal code power),
     * in the range [-5, -115] dBm(dBm is the unit of theoretically absolute power measurement relative to 1 mW),
     * or Integr.MAX_VALUE(2147483647) if unknown.
     */
    public int getWcdmaRscp() {
        return wcdmaRscp;
    }

    public void setActualNetwork(int actualNetwork) {
        this.actualNetwork = actualNetwork;
    }

    public void setAsu(int asu) {
        this.asu = asu;
    }

    /**
     * LTE and NR.
     */
    public void setCqi(int cqi) {
        this.cqi = cqi;
    }

    void setDataNr(DataSignalStrengthNr dataNr) {
        this.dataNr = dataNr;
    }

    public void setEvdoEcio(int evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public void setNrData(int ssRsrp, int ssRsrq, int ssSinr, int csiRsrp, int csiRsrq, int csiSinr) {
        this.dataNr = new DataSignalStrengthNr(ssRsrp, ssRsrq, ssSinr, csiRsrp, csiRsrq, csiSinr);
    }

    /**
     * LTE/TD-SCDMA.
     */
    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    /**
     * LTE/TD-SCDMA.
     */
    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    /**
     * GSM/UMTS.
     * From -113 dBm sensitive to -51 full.
     */
    public void setRssi(int rssi) {
        // Stored raw. getRssi maps Integer.MAX_VALUE on read.
        this.rssi = rssi;
    }

    public void setSinr(int sinr) {
        // Integer.MAX_VALUE is stored as invalid, so formatSinr never has to handle it.
        this.sinr = sinr == Integer.MAX_VALUE
                ? Integer.MIN_VALUE
                : sinr;
    }

    /**
     * 设置替代对象，本对象字段无效时从替代对象取值
     */
    public void setSubstitute(DataSignalStrength substitute) {
        // Null or a different enumType is ignored and keeps any earlier substitute.
        if (substitute == null) {
            return;
        }

        if (substitute.enumType != enumType) {
            return;
        }

        this.substitute = substitute;
        DataSignalStrengthNr substituteNr = substitute.dataNr;
        if (substituteNr == null) {
            return;
        }
        if (dataNr == null) {
            // With no NR data of its own, this object shares the substitute's NR object instead of
            // copying it.
            dataNr = substituteNr;
        } else {
            dataNr.setSubstitute(substituteNr);
        }
    }

    public void setWcdmaRscp(int wcdmaRscp) {
        this.wcdmaRscp = wcdmaRscp;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
