package com.huawei.genexcloud.speedtest.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 各个数据库的名称
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface DBName {
    /**
     * 速率库名称
     **/
    String SPEED_TEST_DB = "SpeedTest.db";

    /** WIFI模拟数据库 **/
    String WIFI_SIMULATE_DB = "wifiSimulate.db";

    /** WIFI catch数据 */
    String WIFI_SQUATTER_DB = "wifiSquatter.db";
}
