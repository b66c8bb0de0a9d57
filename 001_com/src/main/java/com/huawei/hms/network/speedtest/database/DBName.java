package com.huawei.hms.network.speedtest.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Database names
 *
 */
@Retention (RetentionPolicy.RUNTIME)
@Target ({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface DBName {
    /**
     * Speed test database name
     */
    String SpeedTestDb = "SpeedTest.db";

    /**
     *  Wifi simulation database name
     */
    String wifiSimulateDb = "wifiSimulate.db";

    /**
     * Wifi Squatter
     */
    String WifiSquatterDB = "wifiSquatter.db";

}
