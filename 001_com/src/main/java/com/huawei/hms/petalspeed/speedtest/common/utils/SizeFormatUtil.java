/*
 * Turns a byte count into readable text using 1024-based units, with the number of decimals
 * clamped to the range 0 to 6.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

/**
 * 流量格式化
 */
public class SizeFormatUtil {
  private static final int MULTIPLE = 1024;

  private static final long KB_MAX = MULTIPLE * 1L;

  private static final long MB_MAX = MULTIPLE * KB_MAX;

  private static final long GB_MAX = MULTIPLE * MB_MAX;

  private static final long TB_MAX = MULTIPLE * GB_MAX;

  private static final long PB_MAX = MULTIPLE * TB_MAX;

  /**
   * 1024^6 = 2^60 still fits in a long, and no long exceeds about 8 * 2^60, so EB is the top unit
   * needed.
   */
  private static final long EB_MAX = MULTIPLE * PB_MAX;

  private static final int PRECISION_MAX = 6;

  private static final int B_MAX = 1;

  /**
   * 将单位为byte的流量数据自动格式化
   *
   * @param size      待格式化流量数据
   * @param precision 输出精度 <0 以0计，> 6 以6计
   * @return 自动格式化流量数据
   */
  public static String sizeFormat(long size, int precision) {
    long current;
    int targetPrecision = precision;
    // Out-of-range precision is clamped: 9 becomes 6 and -2 becomes 0.
    if (targetPrecision > PRECISION_MAX) {
      targetPrecision = PRECISION_MAX;
    } else if (targetPrecision < 0) {
      targetPrecision = 0;
    }
    String unit = "B";
    String formatString = "%." + targetPrecision + "f %s";
    // String.format uses the default locale, so the decimal separator can be a comma.
    if (size <= 0) {
      return String.format(formatString, 0.0, unit);
    }
    // Values under 1 MiB are shown in KB, never B, so 512 bytes at precision 1 prints "0.5 KB"; B
    // appears only for zero or negative sizes.
    if (size < MB_MAX) {
      unit = "KB";
      current = KB_MAX;
    } else if (size < GB_MAX) {
      unit = "MB";
      current = MB_MAX;
    } else if (size < TB_MAX) {
      unit = "GB";
      current = GB_MAX;
    } else if (size < PB_MAX) {
      unit = "TB";
      current = TB_MAX;
    } else if (size < EB_MAX) {
      unit = "PB";
      current = PB_MAX;
    } else {
      unit = "EB";
      current = EB_MAX;
    }
    // B_MAX is 1, so this is size / current in double, e.g. 1,572,864 / 1,048,576 = 1.5 MB.
    double num = size * B_MAX * 1.0 / current;
    return String.format(formatString, num, unit);
  }

  /**
   * 将单位为byte的流量数据自动格式化，默认输出精度为小数点后一位
   *
   * @param size 待格式化流量数据
   * @return 自动格式化流量数据
   */
  public static String sizeFormat(long size) {
    return sizeFormat(size, 1);
  }
}
