/*
 * Plain holder for receive-side audio statistics tagged with a uid string. Values go in through
 * setters and come back unchanged through getters, with no checks or unit conversion; isAllZero
 * tests the five numeric fields together.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats;

public class AudioRecvStatics {
    /**
     * These fields have no access modifier, so code in the same package can write them directly
     * without the setters.
     */
    int rtt;
    int jitter;
    int pktLoss;
    int pktLostCnt;
    int pktReceived;
    String uid;

    public int getJitter() {
        return jitter;
    }

    public int getPktLoss() {
        return pktLoss;
    }

    public int getPktLostCnt() {
        return pktLostCnt;
    }

    public int getPktReceived() {
        return pktReceived;
    }

    public int getRtt() {
        return rtt;
    }

    public String getUid() {
        return uid;
    }


    /**
     * True only when rtt, pktLoss, jitter, pktReceived and pktLostCnt are all 0.
     */
    public boolean isAllZero() {
        // Returns false at the first nonzero field it finds; uid plays no part in the test, so a
        // record with a uid and all-zero numbers still counts as all zero.
        if (rtt != 0 || pktLoss != 0) {
            return false;
        }
        if (jitter != 0 || pktReceived != 0) {
            return false;
        }
        if (pktLostCnt != 0) {
            return false;
        }

        return true;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public void setPktLoss(int pktLoss) {
        this.pktLoss = pktLoss;
    }

    public void setPktLostCnt(int pktLostCnt) {
        this.pktLostCnt = pktLostCnt;
    }

    public void setPktReceived(int pktReceived) {
        this.pktReceived = pktReceived;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Falls back to Object's form of class name and hash, so logging this object shows no
        // field values.
        return super.toString();
    }
}
