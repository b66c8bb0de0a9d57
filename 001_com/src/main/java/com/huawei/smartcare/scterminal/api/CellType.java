/*
 * Gives each cell radio type a fixed int code, from 0 for unknown to 6 for NR.
 */
package com.huawei.smartcare.scterminal.api;

/**
 * 基站类型
 */
public enum CellType {
    /**
     * 未知
     */
    TYPE_UNKNOWN(0),
    /**
     * GSM
     */
    TYPE_GSM(1),
    /**
     * CDMA
     */
    TYPE_CDMA(2),
    /**
     * WCDMA
     */
    TYPE_WCDMA(3),
    /**
     * TD-SCDMA
     */
    TYPE_TDSCDMA(4),
    /**
     * LTE
     */
    TYPE_LTE(5),
    /**
     * 5G
     */
    TYPE_NR(6);

    /**
     * In every constant the code equals its ordinal, for example TYPE_LTE is 5.
     */
    int cellType;

    CellType(int cellType) {
        this.cellType = cellType;
    }

    public int getCellType() {
        return cellType;
    }
}
