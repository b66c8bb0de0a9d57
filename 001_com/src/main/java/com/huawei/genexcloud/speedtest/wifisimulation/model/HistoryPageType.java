package com.huawei.genexcloud.speedtest.wifisimulation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * history page type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HistoryPageType {
    /**
     * normal
     */
    int NORMAL = 0;

    /**
     * edit not choose item
     */
    int EDIT_NOT_CHOOSE_ITEM = 1;

    /**
     * edit choose item
     */
    int EDIT_CHOOSE_ITEM = 2;
}
