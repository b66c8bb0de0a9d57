package com.huawei.genexcloud.speedtest.wifisimulation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * wifi page type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WifiPageType {
    /**
     * start simulate
     */
    int START_SIMULATE = 0;

    /**
     * check result
     */
    int RESULT = 1;
}
