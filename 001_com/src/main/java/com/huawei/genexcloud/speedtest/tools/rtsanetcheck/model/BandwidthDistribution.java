package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model;

/**
 * 带宽统计采样点
 *
 */
public class BandwidthDistribution {

}
