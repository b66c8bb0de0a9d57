/*
 * Maps diagnosis level keys such as "good" or "noservice" to labels read from string resources.
 * Each constant keeps the key in val and the label in code. getLevelName scans the constants to
 * turn a key into its label.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;

/**
 * 切片等级
 */
public enum  DiagnosisLevelEnum{
    /**
     * The labels are read once, when the enum is first used. FoundEnvironment must already hold
     * the application at that point, and a later locale change does not refresh them.
     */
    GREAT("great",FoundEnvironment.getApplication().getString(R.string.great)),
    GOOD("good",FoundEnvironment.getApplication().getString(R.string.good)),
    MODERATE("moderate",FoundEnvironment.getApplication().getString(R.string.moderate)),
    POOR("poor",FoundEnvironment.getApplication().getString(R.string.poor)),
    CONNECTED("connected",FoundEnvironment.getApplication().getString(R.string.connected)),
    DISCONNECTED("disconnected",FoundEnvironment.getApplication().getString(R.string.disconnected)),
    NOSERVICE("noservice",FoundEnvironment.getApplication().getString(R.string.none)),
    EXCEPTION("exception",FoundEnvironment.getApplication().getString(R.string.exception));

    private String val;
    private String code;

    DiagnosisLevelEnum(String val,String code){
        this.val = val;
        this.code = code;
    }

    /**
     * Matching is exact and case-sensitive. A key with no constant, or null, returns the fixed
     * string "无" instead of a resource label.
     */
    public static String getLevelName(String val){
        for(DiagnosisLevelEnum levelEnum : DiagnosisLevelEnum.values()){
            if(levelEnum.getVal().equals(val)){
                return levelEnum.getCode();
            }
        }

        return "无";
    }

    public String getCode(){
        return code;
    }

    public String getVal(){
        return val;
    }
}
