package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model;

/**
 * 音频使用的扬声器人数
 *
 */
public class AudioMaxSpeakerInfo {

}
