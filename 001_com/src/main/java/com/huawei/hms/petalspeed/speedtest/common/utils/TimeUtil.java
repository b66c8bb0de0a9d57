package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SimpleDateFormat is not thread-safe, so most methods build a new one per call. Default locale
 * and time zone apply unless noted.
 */
public class TimeUtil {
    private static final long MS_OF_ONE_DAY = 86400000;
    public static final int ONE_SECOND = 1000;
    public static final String TAG = "TimeUtil";
    public static final String TIME_FORMATTER = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMATTER_DATE = "yyyy-MM-dd";
    public static final String TIME_FORMATTER_DATE2 = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMATTER_DOT = "yyyy.MM.dd HH:mm:ss";
    public static final String TIME_FORMATTER_DOT_2 = "yyyy.MM.dd";
    public static final String TIME_FORMATTER_FILE = "yyyyMMddHHmmss";
    public static final String TIME_FORMATTER_TWO = "yyyy/MM/dd HH:mm";
    public static final String TIME_FORMATTER_YEAR = "yyyy";
    /**
     * These instances are shared. FORMAT_1 is only used while holding the TimeUtil.class lock.
     */
    private static final SimpleDateFormat FORMAT_1 = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
    private static final SimpleDateFormat FORMAT_2 = new SimpleDateFormat("yyyyMMdd");

    private TimeUtil() {
    }

    /**
     * Gives null when the text does not match the pattern.
     */
    public static Date converStringToDate(String str, String str2) {
        try {
            return new SimpleDateFormat(str2).parse(str);
        } catch (ParseException unused) {
            return null;
        }
    }

    /**
     * On a parse failure the Calendar keeps its initial value, so the current time is returned
     * instead of an error.
     */
    public static long dateToLong(String str) {
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(str));
        } catch (ParseException e) {
            LogManager.w(TAG, "dateToLong Exception: " + e.getMessage());
        }
        return instance.getTimeInMillis();
    }

    public static String format(Date date, String str) {
        return date != null ? new SimpleDateFormat(str).format(date) : "";
    }

    /**
     * The inner block re-enters the same monitor. The lock serializes use of the shared FORMAT_1.
     * A null l throws.
     */
    public static String genTimeStampStrIncludeMillionSecondDetail(Long l) {
        String format;
        synchronized (TimeUtil.class) {
            synchronized (TimeUtil.class) {
                format = FORMAT_1.format(new Date(l.longValue()));
            }
        }
        return format;
    }

    public static String getAppointDateString(long j) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(j));
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getCurrentDate2() {
        return new SimpleDateFormat(TIME_FORMATTER_DATE2).format(new Date());
    }

    public static String getCurrentDateString() {
        return new SimpleDateFormat(TIME_FORMATTER).format(new Date());
    }

    public static String getCurrentDateString2() {
        return new SimpleDateFormat(TIME_FORMATTER_DATE2).format(new Date());
    }

    /**
     * Monotonic seconds since boot, sleep included, so it is unaffected by wall-clock changes.
     */
    public static long getCurrentRealTimeSeconds() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getCurrentUTCSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurrentUtcTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // A GMT offset of zero yields UTC digits.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT-0"));
        return simpleDateFormat.format(date);
    }

    public static String getDate2String(String str) {
        return getDate2String(new Date(), str);
    }

    /**
     * Reformats a yyyyMMddHHmmss value to "yyyy.MM.dd HH:mm:ss" and splits it at index 10 into
     * date and time. Unparsable input gives two empty strings.
     */
    public static String[] getSeperateDate(String str) {
        String str2;
        try {
            str2 = new SimpleDateFormat(TIME_FORMATTER_DOT).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(str));
        } catch (ParseException e) {
            LogManager.w(TAG, "getSeperateDate Exception: " + e.getMessage());
            str2 = null;
        }
        String[] strArr = {"", ""};
        if (!TextUtils.isEmpty(str2) && str2.length() >= 10) {
            strArr[0] = str2.substring(0, 10).trim();
            strArr[1] = str2.substring(10).trim();
        }
        return strArr;
    }

    public static Date getStringtoCalendar(String str) {
        try {
            return new SimpleDateFormat(TIME_FORMATTER).parse(str);
        } catch (ParseException e) {
            LogManager.w(TAG, "getStringtoCalendar Exception: " + e.getMessage());
            return null;
        }
    }

    public static String getTic2String(long j, String str) {
        return new SimpleDateFormat(str).format(Long.valueOf(j));
    }

    public static String getTimeForString(String str) {
        return new SimpleDateFormat(str).format(new Date());
    }

    /**
     * Integer division truncates the offset to whole hours, so +5:30 gives "5".
     */
    public static String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return String.valueOf(timeZone.getOffset(System.currentTimeMillis()) / 3600000);
    }

    /**
     * Text shorter than 16 characters is read as "yyyy-MM-dd HH", longer text as "yyyy-MM-dd
     * HH:mm". str must match, or formatting a null date fails.
     */
    public static String getTimestampString(String str) {
        Date date;
        if (str.length() < 16) {
            date = converStringToDate(str, "yyyy-MM-dd HH");
        } else {
            date = converStringToDate(str, TIME_FORMATTER_DATE2);
        }
        Date date2 = new Date();
        Date date3 = new Date();
        String date2String = getDate2String(date, "yyyy-MM-dd");
        String date2String2 = getDate2String(date2, "yyyy-MM-dd");
        date3.setTime(date2.getTime() - 86400000);
        String date2String3 = getDate2String(date3, "yyyy-MM-dd");
        if (date2String.equals(date2String2)) {
            // Both times fall on the same calendar day, so the gap is at most 86,400,000 ms and
            // fits in an int. A time now or later shows the month-day form.
            int time = (int) (date2.getTime() - date.getTime());
            if (time <= 0) {
                return getDate2String(date, "MM\u6708dd\u65e5 HH:mm");
            }
            // Whole hours, truncated: 5,400,000 ms gives 1, and anything under one hour takes the
            // fixed text.
            int i = time / 3600000;
            if (i == 0) {
                return "\u521a\u521a";
            }
            return i + "\u5c0f\u65f6\u524d";
        } else if (!date2String.equals(date2String3)) {
            return getDate2String(date, "MM\u6708dd\u65e5 HH:mm");
        } else {
            return "\u6628\u5929 " + getDate2String(date, "HH:mm");
        }
    }

    public static String longToDate(long j) {
        return new SimpleDateFormat("yyyy/MM/dd   HH:mm").format(new Date(j));
    }

    public static String longToDateNoSpace(long j) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(new Date(j));
    }

    /**
     * Whole minutes split into hours plus leftover minutes: 125 gives 2 hours and 5 minutes. Whole
     * hours drop the minute part. Non-numeric input throws NumberFormatException.
     */
    public static String minToHour(String str) {
        Integer valueOf = Integer.valueOf(Integer.parseInt(str));
        if (valueOf.intValue() < 60) {
            return valueOf + "\u5206\u949f";
        }
        int round = valueOf.intValue() / 60;
        int round2 = Math.round(((float) valueOf.intValue()) - ((float) (round * 60)));
        StringBuilder sb = new StringBuilder();
        sb.append(round);
        sb.append("\u5c0f\u65f6");
        sb.append(round2 == 0 ? "" : round2 + "\u5206\u949f");
        return sb.toString();
    }

    public static Date parse(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new SimpleDateFormat(str2).parse(str);
        } catch (ParseException e) {
            LogManager.w(TAG, "parse Exception: " + e.getMessage());
            return null;
        }
    }

    public static Date parseDate(String str, String str2) throws ParseException {
        return new SimpleDateFormat(str2).parse(str);
    }

    /**
     * Rounds up to whole minutes with a floor of "1min": 90 s gives round(1.5) = 2 and "2min",
     * while 130 s leaves 10 s past 2 minutes and gives "3min".
     */
    public static String secondToMin(int i) {
        if (i < 60) {
            return "1min";
        }
        float f = (float) i;
        int round = Math.round(f / 60.0f);
        if (Math.round(f - ((float) (round * 60))) > 0) {
            return (round + 1) + "min";
        }
        return round + "min";
    }

    /**
     * Whole minutes elapsed since j, truncated. The result is negative when j is in the future.
     */
    public static long timeInterval(long j) {
        return (System.currentTimeMillis() - j) / 60000;
    }

    public static String getDate2String() {
        return getDate2String(new Date());
    }

    public static String getTimeForString(String str, String str2, String str3) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2);
        try {
            return new SimpleDateFormat(str3).format(simpleDateFormat.parse(str));
        } catch (ParseException e) {
            LogManager.w(TAG, "getTimeForString Exception: " + e.getMessage());
            return "";
        }
    }

    public static Date parseDate(String str) throws ParseException {
        return parseDate(str, new String[]{TIME_FORMATTER, "yyyy-MM-dd", "yyyy/MM/dd HH:mm;ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"});
    }

    public static String getDate2String(Date date, String str) {
        return new SimpleDateFormat(str).format(date);
    }

    /**
     * Patterns are tried in order and the last failure is thrown, and an empty array gives null.
     */
    public static Date parseDate(String str, String[] strArr) throws ParseException {
        if (strArr.length <= 0) {
            return null;
        }
        ParseException exception = null;
        for (String pattern : strArr) {
            try {
                return new SimpleDateFormat(pattern).parse(str);
            } catch (ParseException e) {
                exception = e;
            }
        }
        throw exception;
    }

    public static String getDate2String(Date date) {
        return getDate2String(date, TIME_FORMATTER);
    }

    /**
     * An empty or null pattern falls back to TIME_FORMATTER.
     */
    public static String longToDate(long j, String str) {
        Date date = new Date(j);
        if (TextUtils.isEmpty(str)) {
            str = TIME_FORMATTER;
        }
        return new SimpleDateFormat(str).format(date);
    }

    /**
     * True only when j2 is more than i days after j, so exactly i days is not expired. The long
     * cast avoids int overflow once i reaches 25 days (2,160,000,000 ms).
     */
    public static boolean isExpired(long j, long j2, int i) {
        return j2 - j > ((long) i) * 86400000;
    }
}
