package com.huawei.hms.petalspeed.networkdiagnosis;

/**
 * The type R for diagnosis.
 *
 */
public final class R {

    private R() {
    }

    /**
     * The type String for R.
     *
     */
    public static final class string {

        /**
         * Decimal.
         */
        public static final int decimals_patten = 2131886358;

        // Problem description string ids

        public static final int description_1 = 2131886374;

        public static final int description_10 = 2131886375;

        public static final int description_11 = 2131886376;

        public static final int description_12 = 2131886377;

        public static final int description_13 = 2131886378;

        public static final int description_14 = 2131886379;

        public static final int description_15 = 2131886380;

        public static final int description_16 = 2131886381;

        public static final int description_17 = 2131886382;

        public static final int description_18 = 2131886383;

        public static final int description_19 = 2131886384;

        public static final int description_2 = 2131886385;

        public static final int description_20 = 2131886386;

        public static final int description_21 = 2131886387;

        public static final int description_22 = 2131886388;

        public static final int description_23 = 2131886389;

        public static final int description_24 = 2131886390;

        public static final int description_25 = 2131886391;

        public static final int description_26 = 2131886392;

        public static final int description_27 = 2131886393;

        public static final int description_28 = 2131886394;

        public static final int description_29 = 2131886395;

        public static final int description_3 = 2131886396;

        public static final int description_30 = 2131886397;

        public static final int description_31 = 2131886398;

        public static final int description_32 = 2131886399;

        public static final int description_33 = 2131886400;

        public static final int description_34 = 2131886401;

        public static final int description_35 = 2131886402;

        public static final int description_36 = 2131886403;

        public static final int description_37 = 2131886404;

        public static final int description_38 = 2131886405;

        public static final int description_39 = 2131886406;

        public static final int description_4 = 2131886407;

        public static final int description_5 = 2131886408;

        public static final int description_6 = 2131886409;

        public static final int description_7 = 2131886410;

        public static final int description_8 = 2131886411;

        public static final int description_9 = 2131886412;

        /**
         * Description id used when the problem is unknown.
         */
        public static final int description_unknown = 2131886413;

        private string() {
        }
    }
}
