/*
 * Maps the cell types defined by CellType to localized labels, taking each numeric value from
 * CellType so the two stay in step, and getLevelName converts a raw cell-type int back to display
 * text.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.CellType;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * 制式类型
 */
public enum CellTypeEnum {
    /**
     * val is taken from CellType's getCellType, so this enum follows whatever ints CellType
     * assigns; labels are resolved through ContextHolder once at class initialization.
     */
    TYPE_UNKNOWN(CellType.TYPE_UNKNOWN.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_UNKNOWN)),
    TYPE_GSM(CellType.TYPE_GSM.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_GSM)),
    TYPE_CDMA(CellType.TYPE_CDMA.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_CDMA)),
    TYPE_WCDMA(CellType.TYPE_WCDMA.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_WCDMA)),
    TYPE_TDSCDMA(CellType.TYPE_TDSCDMA.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_TDSCDMA)),
    TYPE_LTE(CellType.TYPE_LTE.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_LTE)),
    TYPE_NR(CellType.TYPE_NR.getCellType(), ContextHolder.getContext().getString(R.string.TYPE_NR));


    private int val;
    private String code;

    CellTypeEnum(int val, String code) {
        this.val = val;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getVal() {
        return val;
    }

    /**
     * An unmatched value returns the literal "--", unlike TYPE_UNKNOWN's resource label, so a code
     * absent from CellType is shown differently from an explicit unknown type.
     */
    public static String getLevelName(int val) {
        for (CellTypeEnum e : CellTypeEnum.values()) {
            if (e.getVal() == val) {
                return e.getCode();
            }
        }
        return "--";
    }

}
