/*
 * Maps a diagnosis level key such as "good" to its localized display text. getLevelName looks
 * through the constants for an exact key match and falls back to a default label.
 */
package com.huawei.genexcloud.speedtest.task.utils;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public enum DiagnosisLevelEnum {

    /**
     * Each display string is read once, when the enum class first initializes. ContextHolder must
     * already hold a context by then, and a later language change does not update these strings.
     */
    GREAT("great",ContextHolder.getContext().getString(R.string.great)),
    GOOD("good",ContextHolder.getContext().getString(R.string.good)),
    MODERATE("moderate",ContextHolder.getContext().getString(R.string.moderate)),
    POOR("poor",ContextHolder.getContext().getString(R.string.poor)),
    CONNECTED("connected",ContextHolder.getContext().getString(R.string.connected)),
    DISCONNECTED("disconnected",ContextHolder.getContext().getString(R.string.disconnected)),
    NOSERVICE("noservice",ContextHolder.getContext().getString(R.string.none)),
    EXCEPTION("exception",ContextHolder.getContext().getString(R.string.exception));

    private String val;

    private String code;

    DiagnosisLevelEnum(String val, String code) {
        this.val = val;
        this.code = code;
    }

    /**
     * Falls back to the same "none" resource text that NOSERVICE carries.
     */
    public static String getLevelName(String val) {
        return getLevelName( val, ContextHolder.getContext().getString(R.string.none));
    }

    public String getCode() {
        return code;
    }

    public String getVal() {
        return val;
    }

    /**
     * Null or unmatched keys return defaultName. Matching is case-sensitive, so "poor" gives the
     * POOR text but "Poor" gives defaultName.
     */
    public static String getLevelName(String val, String defaultName) {
        if (val == null) {
            return defaultName;
        }
        for (DiagnosisLevelEnum diagnosisLevelEnum : DiagnosisLevelEnum.values()) {
            if (diagnosisLevelEnum.getVal().equals(val)) {
                return diagnosisLevelEnum.getCode();
            }
        }
        return defaultName;
    }
}
