/*
 * Names the SIM slots with zero-based codes. UNKNOWN and SIM_CARD1 both carry 0, so getCardIndex
 * cannot tell them apart.
 */
package com.huawei.smartcare.scterminal.api;

/**
 * SIM 卡序号
 */
public enum SimCardIndex {
    /**
     * 未知
     */
    UNKNOWN(0),
    /**
     * 卡槽1
     */
    SIM_CARD1(0),
    /**
     * 卡槽2
     */
    SIM_CARD2(1);

    int cardIndex;

    SimCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public int getCardIndex() {
        return cardIndex;
    }
}
