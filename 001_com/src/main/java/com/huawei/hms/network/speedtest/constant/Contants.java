/*
 * Shared constants: the string keys used as request header names, an empty-string default, and
 * integer page-type codes (speed test 1, diagnosis 2, mine 3, task 5, with 4 unused).
 */
package com.huawei.hms.network.speedtest.constant;

public class Contants {

    public interface RequestHeader {
        String NETWORK_X_CLIENT_VERSION = "x-client-version";
        String NETWORK_USERID = "uid";
        String NETWORK_SERVER_AUTH_CODE = "server_auth_code";
        String NETWORK_ACCESS_TOKEN = "token";
        String NETWORK_SERVICE_COUNTRY_CODE = "service_country_code";
        String NETWORK_COUNTRY_CODE = "country_code";
        String NETWORK_AGE_RANGE = "age_range";
        String NETWORK_USER_NAME = "user_name";
        String NETWORK_USER_PHOTO = "user_photo";
    }

    public interface Base {
        /**
         * An empty value available to callers that want a non-null default string.
         */
        String NETWORK_DEFAULT_STRING = "";
    }

    // 速度自测使用
    public static final int TYPE_SPEED = 1;

    // 故障诊断使用
    public static final int TYPE_DIAGNOSE = 2;

    // 我的页面使用
    public static final int TYPE_MINE = 3;

    // 任务页面使用
    public static final int TYPE_TASK = 5;

}
