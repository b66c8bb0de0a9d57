/*
 * Plain holder for send-side audio statistics, set and read through accessors, with a toString
 * that prints all three values.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats;

public class AudioSendStatics {
    /**
     * Fields are private, so the setters are the only way to fill them.
     */
    private int rtt;
    private int pktSent;
    private int pktLoss;

    public int getPktLoss() {
        return pktLoss;
    }

    public int getPktSent() {
        return pktSent;
    }

    public int getRtt() {
        return rtt;
    }

    public void setPktLoss(int pktLoss) {
        this.pktLoss = pktLoss;
    }

    public void setPktSent(int pktSent) {
        this.pktSent = pktSent;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    @Override
    public String toString() {
        // Prints the three field values in declaration order.
        return "AudioSendStatics{" +
                ", rtt=" + rtt +
                ", pktSent=" + pktSent +
                ", pktLoss=" + pktLoss +
                '}';
    }
}
