/*
 * Paths and flavor passed to RtsaApi.setInitConfig; both paths default to empty.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine;

public class InitConfig {
    public String grsRootPath = "";
    public String caFilePath = "";
    public String productFlavor = "root";
}
