/*
 * A single shared string constant naming a download folder; no behaviour.
 */
package com.huawei.genexcloud.speedtest.constant;

public class FileConstant {

    // 提供给speed模块使用的下载路径
    public static final String DOWNLOAD = "speed";
}
