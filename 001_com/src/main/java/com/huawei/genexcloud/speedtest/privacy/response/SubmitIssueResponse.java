package com.huawei.genexcloud.speedtest.privacy.response;

/**
 * Response to signing or cancelling the agreements. errorCode "0" is success; error carries the
 * service's message when it refused.
 */
public class SubmitIssueResponse {

    private String errorCode;
    private String error;

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
