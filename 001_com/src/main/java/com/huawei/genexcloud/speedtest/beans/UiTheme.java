/*
 * Maps each theme to the name string kept in CacheData; at start-up a stored QUIET_WHITE_OLD name
 * is replaced with QUIET_WHITE's.
 */
package com.huawei.genexcloud.speedtest.beans;

public enum UiTheme {
    DEFAULT_NIGHT_BLACK(""),
    QUIET_WHITE("white"),
    QUIET_WHITE_OLD("QUIET_WHITE");

    UiTheme(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }
}
