/*
 * Holds named int, long and float constants for shared use. Some are built from others here, so
 * changing a base value such as INT_TEN or KB also changes the values derived from it. Every field
 * is a compile-time constant that the compiler copies into the classes that use it. Those classes
 * therefore keep the old value until they are recompiled.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

/**
 * 常用数字常量
 */
public class NumConstant {
  /**
   * Shares the value -1 with LONG_MINUS_ONE; the two differ only in type, which matters where a
   * long parameter or a long comparison is expected.
   */
  public static final int INT_MINUS_ONE = -1;

  public static final int INT_MINUS_TWO = -2;

  public static final long LONG_MINUS_ONE = -1L;

  public static final int INT_ZERO = 0;

  public static final int INT_ONE = 1;

  public static final int INT_TWO = 2;

  public static final int INT_THREE = 3;

  public static final int INT_FOUR = 4;

  public static final int INT_FIVE = 5;

  public static final int INT_SIX = 6;

  public static final int INT_SEVEN = 7;

  public static final int INT_EIGHT = 8;

  public static final int INT_NINE = 9;

  public static final int INT_TEN = 10;

  public static final int INT_ELEVEN = 11;

  public static final int INT_TWELVE = 12;

  public static final int INT_THIRTEEN = 13;

  public static final int INT_FOURTEEN = 14;

  public static final int INT_FIFTEEN = 15;

  public static final int INT_TWENTY = 20;

  public static final int INT_TWENTY_ONE = 21;

  public static final int INT_TWENTY_THREE = 23;

  public static final int INT_TWENTY_FOUR = 24;

  /**
   * Same value as INT_TWENTY_FOUR but typed long, so arithmetic that starts from it runs in 64
   * bits.
   */
  public static final long LONG_TWITY_FOUR = 24L;

  public static final int INT_TWENTY_SIX = 26;

  public static final int INT_THIRTY = 30;

  public static final int INT_THIRTY_TWO = 32;

  public static final int INT_THIRTY_FOUR = 34;

  public static final int INT_THIRTY_FIVE = 35;

  public static final int INT_THIRTY_SIX = 36;

  public static final int INT_FORTY = 40;

  /**
   * The name ends in the digit zero, not the letter O, so references must use that exact spelling.
   */
  public static final int INT_FORTY_TW0 = 42;

  public static final int INT_FORTY_FOUR = 44;

  public static final int INT_FORTY_SIX = 46;

  public static final int INT_FORTY_EIGHT = 48;

  public static final int INT_FIFTY = 50;

  public static final int INT_FIFTY_TWO = 52;

  public static final int INT_FIFTY_SIX = 56;

  public static final int INT_SIXTY = 60;

  public static final int INT_SIXTY_TWO = 62;

  public static final int INT_SIXTY_FOUR = 64;

  public static final int INT_SIXTY_SEVEN = 67;

  /**
   * Holds minus sixty, the negative of INT_SIXTY, even though the names look alike.
   */
  public static final int INT_SIXTY_F = -60;

  public static final long LONG_SIXTY = 60L;

  public static final int INT_SEVENTY = 70;

  public static final int INT_EIGHTY = 80;

  public static final int INT_NINETY = 90;

  public static final long KB = 1024L;

  /**
   * Computed as 1024 * 1024 = 1,048,576 in long arithmetic, because KB is a long.
   */
  public static final long M = KB * KB;

  public static final int INT_SIXTEN = 16;

  public static final int INT_EIGHTEEN = 18;

  public static final int INT_HUNDRED = 100;

  public static final int INT_200 = 200;

  public static final int INT_500 = 500;

  public static final int INT_1024 = 1024;

  public static final long LONG_THOUSAND = 1000L;

  /**
   * Derived as 100 * 10 = 1000. INT_3000 (1000 * 3) and INT_5000 (1000 * 5) below are built from
   * it, so all three move together if INT_HUNDRED or INT_TEN changes.
   */
  public static final int INT_THOUSAND = INT_HUNDRED * INT_TEN;

  public static final int INT_150 = 150;

  public static final int INT_163 = 163;

  public static final int INT_300 = 300;

  public static final int INT_360 = 360;

  public static final long LONG_3000 = 3000L;

  public static final int INT_2000 = 2000;

  public static final int INT_3000 = INT_THOUSAND * INT_THREE;

  public static final int INT_5000 = INT_THOUSAND * INT_FIVE;

  /**
   * The int literal 3500 widens to long on assignment; LONG_1600 works the same way.
   */
  public static final long LONG_3500 = 3500;

  public static final long LONG_1600 = 1600;

  public static final int INT_16000 = 16000;

  public static final int INT_110 = 110;

  public static final int INT_156 = 156;

  public static final int INT_2019 = 2019;

  public static final int INT_999 = 999;

  public static final float FLOAT_ONE = 1.0f;

  public static final float FLOAT_ZERO = 0.0f;

  public static final float FLOAT_ZERO_POINT_FOUR = 0.4f;

  public static final float FLOAT_ZERO_POINT_SEVEN = 0.7f;

  public static final float FLOAT_ZERO_POINT_EIGHT_FIVE = 0.85f;

  public static final float FLOAT_ZERO_POINT_HIGHT_NINE = 0.9f;

  /**
   * Assigning an int constant to a float widens it exactly, so this and the float fields built the
   * same way hold 7.0f, 70.0f, 90.0f, 18.0f, 100.0f and 10.0f.
   */
  public static final float FLOAT_SEVEN = INT_SEVEN;

  public static final float FLOAT_70 = INT_SEVENTY;

  public static final float FLOAT_90 = INT_NINETY;

  public static final float FLOAT_EIGHTEEN = INT_EIGHTEEN;

  public static final float FLOAT_HUNDRED = INT_HUNDRED;

  public static final float FLOAT_TEN = INT_TEN;

  public static final float FLOAT_THREE_QUARTERS = 0.75F;

  public static final float FLOAT_1019 = 1019.0f;

  public static final float FLOAT_1085 = 1085.0f;

  public static final float FLOAT_1081 = 1081.0f;

  public static final float FLOAT_290 = 290.0f;

  public static final float FLOAT_220 = 220.0f;

  public static final float FLOAT_352 = 352.0f;

  public static final float FLOAT_10000 = 10000.0f;

  public static final float FLOAT_45 = 45.0f;

  /**
   * The int literal 9 widens to 9.0f.
   */
  public static final float FLOAT_NINE = 9;

  public static final float FLOAT_EIGHT = 8.0f;

  public static final float FLOAT_TWO = 2.0f;

  public static final float FLOAT_THREE = 3.0f;

  public static final float FLOAT_SIX = 6.0f;

  public static final float FLOAT_FOUR = 4.0f;

  public static final float FLOAT_FIVE = 5.0f;

  public static final float FLOAT_FOURTEEN = 14.0f;

  public static final float FLOAT_ZERO_POINT_ONE = 0.1f;

  public static final float FLOAT_ZERO_POINT_TWO = 0.2f;

  public static final float FLOAT_ZERO_POINT_TWIVE = 0.25f;

  public static final float FLOAT_HALF = 0.5f;

  /**
   * Written in decimal form, this is 1e-7, one ten-millionth.
   */
  public static final float FLOAT_PRECISION = 0.0000001f;

  /**
   * The private constructor blocks instantiation, so the class serves only its static constants.
   */
  private NumConstant() {}
}
