package com.huawei.hms.petalspeed.mobileinfo.statusinfo;

/**
 * the signal strength level
 */
public enum SignalStrengthLevel {
    /**
     * EXCELLENT signal strength level
     */
    EXCELLENT(4),
    /**
     * GOOD signal strength level
     */
    GOOD(3),
    /**
     * NORMAL signal strength level
     */
    NORMAL(2),
    /**
     * BAD signal strength level
     */
    BAD(1),
    /**
     * AWFUL signal strength level
     */
    AWFUL(0),
    /**
     * NONE_OR_UNKNOWN signal strength level
     */
    NONE_OR_UNKNOWN(-1);

    /**
     * the level of the signal strength
     */
    int level;

    SignalStrengthLevel(int level) {
        this.level = level;
    }

    /**
     * Signal strength intToEnum.
     *
     * @param level variable
     * @return SignalStrengthLevel
     */
    public static SignalStrengthLevel intToEnum(int level) {
        // Values above 4 are clamped to EXCELLENT and negative values map to NONE_OR_UNKNOWN. For
        // example, 7 gives EXCELLENT and -3 gives NONE_OR_UNKNOWN.
        if (level > 4) {
            level = 4;
        }
        switch (level) {
            case 4:
                return EXCELLENT;
            case 3:
                return GOOD;
            case 2:
                return NORMAL;
            case 1:
                return BAD;
            case 0:
                return AWFUL;
            default:
                return NONE_OR_UNKNOWN;
        }
    }

    /**
     * Signal strength enumToInt.
     *
     * @return Signal strength level
     */
    public int enumToInt() {
        // This returns the same field as getLevel. intToEnum(x.enumToInt()) gives back x for every
        // constant, including NONE_OR_UNKNOWN at -1.
        return level;
    }

    /**
     * get the level
     *
     * @return the level
     */
    public int getLevel() {
        return level;
    }
}
