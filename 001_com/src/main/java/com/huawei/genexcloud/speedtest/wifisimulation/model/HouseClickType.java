package com.huawei.genexcloud.speedtest.wifisimulation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The type For speed test my house.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HouseClickType {
    /**
     * Edit house.
     */
    int EDIT = 0;

    /**
     * delete house
     */
    int DELETE = 1;

    /**
     * History record.
     */
    int HISTORY = 2;

    /**
     * Speed test simulate.
     */
    int SIMULATE = 3;
}
