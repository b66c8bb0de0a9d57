/*
 * Summary of one ping run, built by ScenePingManager from its parsed replies: average delay, TTL
 * and IP of the last reply, loss fraction, reply count and jitter. exitCode starts at -1 and is
 * set only through the package-private setter after the ping process exits normally. A value of -1
 * therefore means that no exit code was recorded.
 */
package com.huawei.hms.petalspeed.speedtest.sence.ping;

/**
 * Ping frame data
 */
public class PingReport {
    int ttl;

    int delay;

    String ip;

    /**
     * Fraction from 0 to 1, not a percentage. For example, 0.5 means half of the sent packets got
     * no reply, and 1 means none did.
     */
    float loss;

    int received;

    int exitCode;

    int jitter;

    public PingReport(int ttl, int delay, String ip, float loss, int received, int jitter) {
        this.exitCode = -1;

        this.ttl = ttl;
        this.delay = delay;
        this.ip = ip;
        this.loss = loss;
        this.received = received;
        this.jitter = jitter;
    }

    public int getDelay() {
        return delay;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getIp() {
        return ip;
    }

    public int getJitter() {
        return jitter;
    }

    public float getLoss() {
        return loss;
    }

    public int getReceived() {
        return received;
    }

    public int getTtl() {
        return ttl;
    }

    void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    @Override
    public String toString() {
        return "PingReport{" +
            "ttl=" + ttl +
            ", delay=" + delay +
            ", jitter=" + jitter +
            ", ip='" + ip + '\'' +
            ", loss=" + loss +
            ", received=" + received +
            ", exitCode=" + exitCode +
            '}';
    }
}
