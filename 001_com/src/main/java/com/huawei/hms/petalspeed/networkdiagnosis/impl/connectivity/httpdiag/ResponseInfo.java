/*
 * Holds the outcome of one connectivity check: the HTTP status and the measured delay in
 * milliseconds, both starting at -1. Success means the status is exactly 204.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.httpdiag;

public class ResponseInfo {
    public static final int CODE_FAIL = -1;
    public static final int CODE_SUCCESS = 204;
    private int responseCode = CODE_FAIL;
    private int delay = CODE_FAIL;

    public int getDelay() {
        return delay;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return responseCode == CODE_SUCCESS;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
