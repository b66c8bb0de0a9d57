package com.huawei.genexcloud.speedtest.wlac.beans;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * The names of the Wi-Fi and cellular signal levels 0..4.
 */
public enum StrenthLevelEnum {
    GREAT(4, R.string.great),
    GOOD(3, R.string.good),
    MODERATE(2, R.string.moderate),
    POOR(1, R.string.poor),
    VERY_POOR(0, R.string.very_poor);

    private final int val;
    private final int nameId;

    StrenthLevelEnum(int val, int nameId) {
        this.val = val;
        this.nameId = nameId;
    }

    public int getVal() {
        return val;
    }

    /**
     * The localized name of a signal level; an unknown level (e.g. Integer.MIN_VALUE) is "none".
     */
    public static String getLevelName(int val) {
        for (StrenthLevelEnum e : StrenthLevelEnum.values()) {
            if (e.getVal() == val) {
                return ContextHolder.getContext().getString(e.nameId);
            }
        }
        return ContextHolder.getContext().getString(R.string.none);
    }
}
