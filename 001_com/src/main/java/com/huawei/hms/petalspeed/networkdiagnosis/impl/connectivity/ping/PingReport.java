/*
 * Carries the summary of one ping run: the TTL and delay computed from the replies, the replying
 * address, loss as a fraction where 1 means all lost, and the process exit code, which stays -1
 * until execCmd sets it.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping;

public class PingReport {
    int ttl;
    int delay;
    String ip;
    float loss;
    int exitCode = -1;

    public PingReport(int ttl, int delay, String ip, float loss) {
        this.ttl = ttl;
        this.delay = delay;
        this.ip = ip;
        this.loss = loss;
    }

    public int getDelay() {
        return delay;
    }

    public String getIp() {
        return ip;
    }

    public float getLoss() {
        return loss;
    }

    public int getTtl() {
        return ttl;
    }

    void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    @Override
    public String toString() {
        return "PingReport{" + "ttl=" + ttl + ", delay=" + delay + ", ip='" + ip + '\'' + ", loss=" + loss + '}';
    }
}
