package com.huawei.genexcloud.speedtest.constant;

/**
 * 200 and 500 follow HTTP status codes. The 9000000 range covers HMS account failures and the
 * 8000000 range covers sharing failures.
 */
public class HttpResultCode {

    /**
     * Return code successful
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * Service error
     */
    public static final int SERVICE_ERROR_CODE = 500;

    /**
     * HMS logged out
     */
    public static final int HMS_LOGIN_OUT_CODE = 9000000;

    /**
     * HMS token code
     */
    public static final int GET_HMS_TOKEN_CODE = 9000001;

    /**
     * No ID token
     */
    public static final int HMS_NO_ID_TOKEN_CODE = 9000002;

    /**
     * Failed to obtain HMS user info
     */
    public static final int GET_HMS_UID_FAILED_CODE = 9000003;

    /**
     * Failed to get bitmap
     */
    public static final int GET_BITMAP_FAILED = 8000000;
    /**
     * Failed to get share body
     */
    public static final int GET_SHARE_BODY_FAILED = 8000001;

    /**
     * Constants only, so the class is not instantiable.
     */
    private HttpResultCode(){
    }

}
