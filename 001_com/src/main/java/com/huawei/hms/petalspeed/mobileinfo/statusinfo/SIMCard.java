package com.huawei.hms.petalspeed.mobileinfo.statusinfo;

/**
 * Defines the sim card type support.
 * <p>
 * Current Client support SINGLE 1 and 2 card.
 */
public enum SIMCard {
    /**
     * SIM 1 Card
     */
    SIM_CARD_1(0),
    /**
     * SIM 2 Card
     */
    SIM_CARD_2(1);

    /**
     * SIM Card 1 or 2.
     */
    public final int slotIndex;

    SIMCard(final int slotIndex) {
        this.slotIndex = slotIndex;
    }

    /**
     * Get SIM 1 or 2 by slot Index.
     *
     * @param slotIndex 0 or 1
     * @return SIM_CARD_1 or SIM_CARD_2
     */
    public static SIMCard getInstance(int slotIndex) {
        // Only slot indexes 0 and 1 are mapped. Any other index returns null, so callers must
        // check the result before using it.
        switch (slotIndex) {
            case 0:
                return SIM_CARD_1;
            case 1:
                return SIM_CARD_2;
            default:
                return null;
        }
    }
}
