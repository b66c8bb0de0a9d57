// Stand-in for the FAQ SDK's FaqWebServiceException (the SDK is not served): a service answer
// whose response code is not a success, with that code.
package com.huawei.phoneservice.faq.base.network;

public class FaqWebServiceException extends Exception {
    public final int errorCode;

    public FaqWebServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
