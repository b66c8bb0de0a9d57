/*
 * Gathers fixed numbers as static float, int and long constants, read by name. Go by each value,
 * not its name: FLOAT_ZERO_POINT_TWIVE holds 0.25 and FLOAT_ZERO_POINT_HIGHT_NINE holds 0.9. The
 * long copies, such as LONG_THOUSAND beside INT_THOUSAND, keep products in long arithmetic. For
 * example, LONG_SIXTY * LONG_SIXTY * LONG_TWITY_FOUR * LONG_THOUSAND gives 86,400,000 as a long.
 * KB times KB equals M, since 1024 * 1024 = 1,048,576.
 */
package com.huawei.cloudtwopizza.storm.foundation.constant;

/**
 * app数字常量类
 */
public class NumConstant {
    /**
     * Tolerance of 1e-7, or 0.0000001. For floats of 1 or more, neighbouring values are at least
     * about 1.19e-7 apart. So there an absolute difference below this tolerance holds only when
     * the two values are equal.
     */
    public static final float FLOAT_PRECISION = 1e-7f;

    /**
     * 浮点型1.0f
     */
    public static final float FLOAT_ONE = 1.f;

    /**
     * 浮点型2.0f
     */
    public static final float FLOAT_TWO = 2.f;

    /**
     * 浮点型3.0f
     */
    public static final float FLOAT_THREE = 3.f;

    /**
     * 浮点型0.0f
     */
    public static final float FLOAT_ZERO = 0.f;

    /**
     * 浮点型4.0f
     */
    public static final float FLOAT_FOUR = 4.f;

    /**
     * 浮点型5.f
     */
    public static final float FLOAT_FIVE = 5.f;

    /**
     * 浮点型6.f
     */
    public static final float FLOAT_SIX = 6.f;

    /**
     * 浮点型7.f
     */
    public static final float FLOAT_SEVEN = 7.f;

    /**
     * 浮点型8.f
     */
    public static final float FLOAT_EIGHT = 8.f;

    /**
     * 浮点型9.f
     */
    public static final float FLOAT_NINE = 9.f;

    /**
     * 浮点型10.0f
     */
    public static final float FLOAT_TEN = 10f;

    /**
     * 浮点型14.f
     */
    public static final float FLOAT_FOURTEEN = 14f;

    /**
     * 浮点型18.f
     */
    public static final float FLOAT_EIGHTEEN = 18f;

    /**
     * 浮点型45.0f
     */
    public static final float FLOAT_45 = 45.f;

    /**
     * 浮点型70.0f
     */
    public static final float FLOAT_70 = 70.f;

    /**
     * 浮点型90.0f
     */
    public static final float FLOAT_90 = 90.f;

    /**
     * 浮点型100.0f
     */
    public static final float FLOAT_HUNDRED = 100.f;

    /**
     * 浮点型220.0f
     */
    public static final float FLOAT_220 = 220.f;

    /**
     * 浮点型290.0f
     */
    public static final float FLOAT_290 = 290.f;

    /**
     * 浮点型352.0f
     */
    public static final float FLOAT_352 = 352.f;

    /**
     * 浮点型1019.0f
     */
    public static final float FLOAT_1019 = 1019.f;

    /**
     * 浮点型1081.0f
     */
    public static final float FLOAT_1081 = 1081.f;

    /**
     * 浮点型1085.0f
     */
    public static final float FLOAT_1085 = 1085.f;

    /**
     * 浮点型0.1f
     */
    public static final float FLOAT_ZERO_POINT_ONE = 0.1f;

    /**
     * 浮点型0.25f
     */
    public static final float FLOAT_ZERO_POINT_TWIVE = 0.25f;

    /**
     * 浮点型0.2f
     */
    public static final float FLOAT_ZERO_POINT_TWO = 0.2f;

    /**
     * 浮点型0.4f
     */
    public static final float FLOAT_ZERO_POINT_FOUR = 0.4f;

    /**
     * 浮点型0.85f
     */
    public static final float FLOAT_ZERO_POINT_EIGHT_FIVE = 0.85f;

    /**
     * 浮点型0.9f
     */
    public static final float FLOAT_ZERO_POINT_HIGHT_NINE = 0.9f;

    /**
     * 浮点型0.7f
     */
    public static final float FLOAT_ZERO_POINT_SEVEN = 0.7f;

    /**
     * 浮点型0.75f
     */
    public static final float FLOAT_THREE_QUARTERS = 0.75f;

    /**
     * 浮点型0.5f
     */
    public static final float FLOAT_HALF = 0.5f;

    /**
     * 浮点型10000.0f
     */
    public static final float FLOAT_10000 = 10000.0f;

    /**
     * int型2019
     */
    public static final int INT_2019 = 2019;

    /**
     * int型2020
     */
    public static final int INT_2020 = 2020;

    /**
     * int型20201
     */
    public static final int INT_20201 = 20201;

    /**
     * int型1000
     */
    public static final int INT_THOUSAND = 1000;

    /**
     * int型999
     */
    public static final int INT_999 = 999;

    /**
     * int型150
     */
    public static final int INT_150 = 150;

    /**
     * int型156
     */
    public static final int INT_156 = 156;

    /**
     * int型300
     */
    public static final int INT_300 = 300;

    /**
     * int型200
     */
    public static final int INT_200 = 200;

    /**
     * int型163
     */
    public static final int INT_163 = 163;

    /**
     * int型10
     */
    public static final int INT_TEN = 10;

    /**
     * int型100
     */
    public static final int INT_HUNDRED = 100;

    /**
     * int型-1
     */
    public static final int INT_MINUS_ONE = -1;

    /**
     * int型-2
     */
    public static final int INT_MINUS_TWO= -2;

    /**
     * int型6
     */
    public static final int INT_SIX = 6;

    /**
     * int型56
     */
    public static final int INT_FIFTY_SIX = 56;

    /**
     * int型11
     */
    public static final int INT_ELEVEN = 11;

    /**
     * int型13
     */
    public static final int INT_THIRTEEN = 13;

    /**
     * int型14
     */
    public static final int INT_FOURTEEN = 14;

    /**
     * int型15
     */
    public static final int INT_FIFTEEN = 15;

    /**
     * int型16
     */
    public static final int INT_SIXTEN = 16;

    /**
     * int型24
     */
    public static final int INT_TWENTY_FOUR = 24;

    /**
     * int型7
     */
    public static final int INT_SEVEN = 7;

    /**
     * int型8
     */
    public static final int INT_EIGHT = 8;

    /**
     * int型18
     */
    public static final int INT_EIGHTEEN = 18;

    /**
     * int型46
     */
    public static final int INT_FORTY_SIX = 46;

    /**
     * int型35
     */
    public static final int INT_THIRTY_FIVE = 35;

    /**
     * int型42
     */
    public static final int INT_FORTY_TW0 = 42;

    /**
     * int型44
     */
    public static final int INT_FORTY_FOUR = 44;

    /**
     * int型36
     */
    public static final int INT_THIRTY_SIX = 36;

    /**
     * int型0
     */
    public static final int INT_ZERO = 0;

    /**
     * int型52
     */
    public static final int INT_FIFTY_TWO = 52;

    /**
     * int型62
     */
    public static final int INT_SIXTY_TWO = 62;

    /**
     * int型1
     */
    public static final int INT_ONE = 1;

    /**
     * int型2
     */
    public static final int INT_TWO = 2;

    /**
     * int型3
     */
    public static final int INT_THREE = 3;

    /**
     * int型4
     */
    public static final int INT_FOUR = 4;

    /**
     * int型5
     */
    public static final int INT_FIVE = 5;

    /**
     * int型9
     */
    public static final int INT_NINE = 9;

    /**
     * int型40
     */
    public static final int INT_FORTY = 40;

    /**
     * int型48
     */
    public static final int INT_FORTY_EIGHT = 48;

    /**
     * int型60
     */
    public static final int INT_SIXTY = 60;

    /**
     * int型67
     */
    public static final int INT_SIXTY_SEVEN = 67;

    /**
     * int型90
     */
    public static final int INT_NINETY = 90;

    /**
     * int型64
     */
    public static final int INT_SIXTY_FOUR = 64;

    /**
     * int型12
     */
    public static final int INT_TWELVE = 12;

    /**
     * int型23
     */
    public static final int INT_TWENTY_THREE = 23;

    /**
     * int型26
     */
    public static final int INT_TWENTY_SIX = 26;

    /**
     * int型30
     */
    public static final int INT_THIRTY = 30;

    /**
     * int型34
     */
    public static final int INT_THIRTY_FOUR = 34;

    /**
     * int型32
     */
    public static final int INT_THIRTY_TWO = 32;

    /**
     * int型EIGHTY
     */
    public static final int INT_EIGHTY = 80;

    /**
     * int型FIFTY
     */
    public static final int INT_FIFTY = 50;

    /**
     * int型TWENTY
     */
    public static final int INT_TWENTY = 20;

    /**
     * int型360
     */
    public static final int INT_360 = 360;

    /**
     * int型2000
     */
    public static final int INT_2000 = 2000;

    /**
     * int型3000
     */
    public static final int INT_3000 = 3000;

    /**
     * int型500
     */
    public static final int INT_500 = 500;

    /**
     * int型110
     */
    public static final int INT_110 = 110;

    /**
     * int型1024
     */
    public static final int INT_1024 = 1024;

    /**
     * int型5000
     */
    public static final int INT_5000 = 5000;

    /**
     * int型16000
     */
    public static final int INT_16000 = 16000;

    /**
     * long型60
     */
    public static final long LONG_SIXTY = 60;

    /**
     * long型24
     */
    public static final long LONG_TWITY_FOUR = 24;

    /**
     * long型1000
     */
    public static final long LONG_THOUSAND = 1000;

    /**
     * long型3000
     */
    public static final long LONG_3000 = 3000;

    /**
     * long型3500
     */
    public static final long LONG_3500 = 3500;

    /**
     * long型-1
     */
    public static final long LONG_MINUS_ONE = -1L;

    /**
     * long型1024
     */
    public static final long KB = 1024;

    /**
     * long型1048576
     */
    public static final long M = 1048576;

    /**
     * The constructor is private, so no instance is ever made and the constants are only read
     * statically.
     */
    private NumConstant() {
    }
}
