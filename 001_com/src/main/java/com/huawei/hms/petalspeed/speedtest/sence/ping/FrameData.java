/*
 * Holds one parsed ping reply: the responder IP, its TTL and the round-trip time in milliseconds.
 */
package com.huawei.hms.petalspeed.speedtest.sence.ping;

/**
 * ping frame data
 */
public class FrameData {
    public String ip;
    public int ttl;
    public float delay;

    FrameData(String ip, int ttl, float delay) {
        this.ip = ip;
        this.ttl = ttl;
        this.delay = delay;
    }
}
