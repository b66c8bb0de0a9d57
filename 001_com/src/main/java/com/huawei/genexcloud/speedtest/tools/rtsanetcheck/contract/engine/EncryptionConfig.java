/*
 * Argument to RtsaApi.setEncryption; cryptionMode defaults to 0.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

public class EncryptionConfig {
    /**
     * 加密模式
     */
    public int cryptionMode= 0;
}
