package com.huawei.hms.petalspeed.speedtest.http.response;

/**
 * Answer of the ranking query: the share (percent) of users this result beats.
 */
public class SpeedRankResponse {
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
