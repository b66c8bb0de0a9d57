/*
 * Maps SIM slots to zero-based card indexes; UNKNOWN and SIM_CARD1 both give 0, so the index
 * cannot tell them apart.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

/**
 * represent the index of card
 */
public enum SimCardIndex {
    UNKNOWN(0),
    SIM_CARD1(0),
    SIM_CARD2(1);

    int cardIndex;

    SimCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public int getCardIndex() {
        return cardIndex;
    }
}
