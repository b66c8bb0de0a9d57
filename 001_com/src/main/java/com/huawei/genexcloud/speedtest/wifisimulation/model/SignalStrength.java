package com.huawei.genexcloud.speedtest.wifisimulation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Signal strength index:LEVEL_ONE--> -40, LEVEL_TWO--> -70
 * LEVEL_THREE--> -90, LEVEL_FOUR--> -130
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SignalStrength {
    /**
     * Level one signal strength.
     */
    int LEVEL_ONE = -40;

    /**
     * Level two signal strength.
     */
    int LEVEL_TWO = -70;

    /**
     * Level three signal strength.
     */
    int LEVEL_THREE = -90;

    /**
     * Level four signal strength.
     */
    int LEVEL_FOUR = -130;

    /**
     * Level default signal strength.
     */
    int LEVEL_DEFAULT = 0;
}
