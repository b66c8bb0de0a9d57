/*
 * Stand-in for the Huawei secure SDK's AesKsParamException: a bad alias or input to AesGcmKS.
 */
package com.huawei.secure.android.common.encrypt.keystore.aes;

public class AesKsParamException extends Exception {
    public AesKsParamException(String message) {
        super(message);
    }
}
