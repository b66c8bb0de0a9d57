package com.huawei.speedtestsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class TimeUtil {
    /**
     * 一天毫秒数
     */
    private static final long MS_OF_ONE_DAY = 24 * 3600 * 1000L;

    /**
     * 获取当前日期字符串
     *
     * @return 当前日期字符串
     */
    public static String getCurrentDateString() {
        // A fresh SimpleDateFormat per call avoids sharing a non-thread-safe instance. Formats in
        // the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 时间戳转日期时间字符串
     *
     * @param date 时间戳（毫秒）
     * @return 日期时间字符串
     */
    public static String longToDate(long date) {
        Date d = new Date(date);
        // Three spaces between date and time; longToDateNoSpace uses one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        return sdf.format(d);
    }

    /**
     * 时间戳转日期时间字符串
     *
     * @param date 时间戳（毫秒）
     * @return 日期时间字符串
     */
    public static String longToDateNoSpace(long date) {
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(d);
    }

    /**
     * 判断，一个时间距离另一个时间是否超过N天
     *
     * @param time        时间
     * @param currentTime 现在的时间
     * @param days        天数
     * @return 判断结果
     */
    public static boolean isExpired(long time, long currentTime, int days) {
        // Strictly greater: with days 1, a gap of exactly 86,400,000 ms is not expired, but one ms
        // more is. MS_OF_ONE_DAY is a long, so days * MS_OF_ONE_DAY is computed in long and can't
        // overflow int.
        if (currentTime - time > days * MS_OF_ONE_DAY) {
            return true;
        }
        return false;
    }
}
