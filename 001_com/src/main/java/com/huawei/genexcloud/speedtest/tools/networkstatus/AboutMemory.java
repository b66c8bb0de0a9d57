/*
 * Plain holder for two memory figures, total and used RAM, kept as strings rather than numbers;
 * each stays null until its setter runs, and nothing checks, parses or converts the values.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

public class AboutMemory {
    /**
     * 系统总的可用内存
     */
    private String totalRam;
    /**
     * 系统总的已占用内存
     */
    private String usedRam;

    public String getTotalRam() {
        return totalRam;
    }

    public String getUsedRam() {
        return usedRam;
    }

    public void setTotalRam(String totalRam) {
        this.totalRam = totalRam;
    }

    public void setUsedRam(String usedRam) {
        this.usedRam = usedRam;
    }


}
