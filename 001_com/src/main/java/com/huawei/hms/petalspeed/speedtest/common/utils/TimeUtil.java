/*
 * Static date and time helpers that turn epoch milliseconds or the current clock into strings
 * under the pattern constants, parse strings back to Date or millis, and build short relative-time
 * and duration labels. Nearly every method builds a fresh SimpleDateFormat per call in the default
 * locale and time zone, which avoids sharing an instance of that non-thread-safe class. The one
 * shared formatter that is used, FORMAT_1, is only touched under the class lock. Parse helpers
 * differ on failure: converStringToDate, parse and getStringtoCalendar return null,
 * getTimeForString returns "", dateToLong falls back to the current time, and parseDate throws.
 * StringUtil.createSerialNo builds on getCurrentDate.
 */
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

public class TimeUtil {
    /**
     * 24 * 60 * 60 * 1000, used by getTimestampString to step back one day.
     */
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
     * SimpleDateFormat is not thread-safe, so this shared instance is only used inside the lock in
     * genTimeStampStrIncludeMillionSecondDetail.
     */
    private static final SimpleDateFormat FORMAT_1 = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
    private static final SimpleDateFormat FORMAT_2 = new SimpleDateFormat("yyyyMMdd");

    private TimeUtil() {
    }

    /**
     * Returns null when text does not match pattern. Parsing uses the default locale and time
     * zone.
     */
    public static Date converStringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException unused) {
            return null;
        }
    }

    /**
     * On a parse failure the Calendar still holds its creation time, so the result is the current
     * time in millis rather than an error value. text must use "yyyy/MM/dd HH:mm:ss".
     */
    public static long dateToLong(String text) {
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(text));
        } catch (ParseException e) {
            LogManager.w(TAG, "dateToLong Exception: " + e.getMessage());
        }
        return instance.getTimeInMillis();
    }

    public static String format(Date date, String pattern) {
        return date != null ? new SimpleDateFormat(pattern).format(date) : "";
    }

    /**
     * The inner block re-enters the same monitor. The lock serializes use of the shared FORMAT_1.
     * A null timeMillis throws.
     */
    public static String genTimeStampStrIncludeMillionSecondDetail(Long timeMillis) {
        String format;
        synchronized (TimeUtil.class) {
            synchronized (TimeUtil.class) {
                format = FORMAT_1.format(new Date(timeMillis.longValue()));
            }
        }
        return format;
    }

    public static String getAppointDateString(long timeMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timeMillis));
    }

    /**
     * 14 digits with no separators, in the device time zone. StringUtil.createSerialNo trims the
     * first two.
     */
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
     * Seconds since boot from SystemClock.elapsedRealtime. This count keeps running in deep sleep
     * and is unaffected by wall-clock changes, unlike getCurrentTimeSeconds.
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

    /**
     * Epoch seconds do not depend on the time zone, so this gives the same value as
     * getCurrentTimeSeconds.
     */
    public static long getCurrentUTCSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurrentUtcTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Forcing this zone makes the stamp UTC, whereas getCurrentDate uses the device zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT-0"));
        return simpleDateFormat.format(date);
    }

    public static String getDate2String(String pattern) {
        return getDate2String(new Date(), pattern);
    }

    /**
     * The text is reformatted to "yyyy.MM.dd HH:mm:ss". Its first 10 characters are the date part,
     * and the trimmed rest is the time. A parse failure leaves both entries as "".
     */
    public static String[] getSeperateDate(String text) {
        String formatted;
        try {
            formatted = new SimpleDateFormat(TIME_FORMATTER_DOT).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(text));
        } catch (ParseException e) {
            LogManager.w(TAG, "getSeperateDate Exception: " + e.getMessage());
            formatted = null;
        }
        String[] strArr = {"", ""};
        if (!TextUtils.isEmpty(formatted) && formatted.length() >= 10) {
            strArr[0] = formatted.substring(0, 10).trim();
            strArr[1] = formatted.substring(10).trim();
        }
        return strArr;
    }

    public static Date getStringtoCalendar(String text) {
        try {
            return new SimpleDateFormat(TIME_FORMATTER).parse(text);
        } catch (ParseException e) {
            LogManager.w(TAG, "getStringtoCalendar Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * DateFormat.format(Object) accepts a Number as epoch millis, so the boxed Long is formatted
     * as a date.
     */
    public static String getTic2String(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(Long.valueOf(timeMillis));
    }

    public static String getTimeForString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Integer division of the millisecond offset truncates toward zero, so a +5:30 zone gives "5"
     * and a -3:30 zone gives "-3". Daylight saving is included because the offset is taken for the
     * current instant.
     */
    public static String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return String.valueOf(timeZone.getOffset(System.currentTimeMillis()) / 3600000);
    }

    /**
     * Text shorter than 16 characters is read as "yyyy-MM-dd HH", longer text as "yyyy-MM-dd
     * HH:mm". text must match, or formatting a null date fails.
     */
    public static String getTimestampString(String text) {
        Date date;
        if (text.length() < 16) {
            date = converStringToDate(text, "yyyy-MM-dd HH");
        } else {
            date = converStringToDate(text, TIME_FORMATTER_DATE2);
        }
        Date now = new Date();
        Date yesterday = new Date();
        String day = getDate2String(date, "yyyy-MM-dd");
        String todayDay = getDate2String(now, "yyyy-MM-dd");
        yesterday.setTime(now.getTime() - MS_OF_ONE_DAY);
        String yesterdayDay = getDate2String(yesterday, "yyyy-MM-dd");
        // Same calendar day: a time in the future falls back to the month-day label, under an hour
        // ago gives a fixed label, and otherwise the whole number of hours ago. The int cast holds
        // because a same-day gap is under 86400000 ms.
        if (day.equals(todayDay)) {
            int time = (int) (now.getTime() - date.getTime());
            if (time <= 0) {
                return getDate2String(date, "MM\u6708dd\u65e5 HH:mm");
            }
            int hours = time / 3600000;
            if (hours == 0) {
                return "\u521a\u521a";
            }
            return hours + "\u5c0f\u65f6\u524d";
        } else if (!day.equals(yesterdayDay)) {
            return getDate2String(date, "MM\u6708dd\u65e5 HH:mm");
        } else {
            return "\u6628\u5929 " + getDate2String(date, "HH:mm");
        }
    }

    public static String longToDate(long timeMillis) {
        return new SimpleDateFormat("yyyy/MM/dd   HH:mm").format(new Date(timeMillis));
    }

    public static String longToDateNoSpace(long timeMillis) {
        // This is the only formatter in the class that pins Locale.ENGLISH; the others follow the
        // device locale.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(new Date(timeMillis));
    }

    /**
     * Integer.parseInt makes non-numeric text throw. For "150", hours is 2 and leftMinutes 30,
     * giving the hour count, its unit, then 30 and its unit. The minute part is dropped when
     * leftMinutes is 0, as for "120".
     */
    public static String minToHour(String minutesText) {
        Integer totalMinutes = Integer.valueOf(Integer.parseInt(minutesText));
        if (totalMinutes.intValue() < 60) {
            return totalMinutes + "\u5206\u949f";
        }
        int hours = totalMinutes.intValue() / 60;
        int leftMinutes = Math.round(((float) totalMinutes.intValue()) - ((float) (hours * 60)));
        StringBuilder sb = new StringBuilder();
        sb.append(hours);
        sb.append("\u5c0f\u65f6");
        sb.append(leftMinutes == 0 ? "" : leftMinutes + "\u5206\u949f");
        return sb.toString();
    }

    /**
     * Unlike converStringToDate, empty text returns null before any parsing, and parse failures
     * are logged.
     */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            LogManager.w(TAG, "parse Exception: " + e.getMessage());
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /**
     * Rounds up to whole minutes. 90 gives round(1.5) = 2 with no remainder, so "2min". 130 gives
     * 2 with a remainder of 10, so "3min". Anything under 60, including 0 and negative values,
     * gives "1min".
     */
    public static String secondToMin(int seconds) {
        if (seconds < 60) {
            return "1min";
        }
        float f = (float) seconds;
        int minutes = Math.round(f / 60.0f);
        if (Math.round(f - ((float) (minutes * 60))) > 0) {
            return (minutes + 1) + "min";
        }
        return minutes + "min";
    }

    /**
     * Whole minutes elapsed since startMillis, truncated. The result is negative when startMillis is in the future.
     */
    public static long timeInterval(long startMillis) {
        return (System.currentTimeMillis() - startMillis) / 60000;
    }

    public static String getDate2String() {
        return getDate2String(new Date());
    }

    public static String getTimeForString(String text, String fromPattern, String toPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
        try {
            return new SimpleDateFormat(toPattern).format(simpleDateFormat.parse(text));
        } catch (ParseException e) {
            LogManager.w(TAG, "getTimeForString Exception: " + e.getMessage());
            return "";
        }
    }

    /**
     * Order matters: parse(String) may stop before the end of the text, so trying "yyyy-MM-dd"
     * before the full pattern would drop the time from a complete date-time string.
     */
    public static Date parseDate(String text) throws ParseException {
        return parseDate(text, new String[]{TIME_FORMATTER, "yyyy-MM-dd", "yyyy/MM/dd HH:mm;ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"});
    }

    public static String getDate2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Patterns are tried in order and the last failure is thrown, and an empty array gives null.
     */
    public static Date parseDate(String text, String[] patterns) throws ParseException {
        if (patterns.length <= 0) {
            return null;
        }
        ParseException exception = null;
        // Each pattern gets a fresh formatter, and the first successful parse wins even if a later
        // pattern would match more of the text.
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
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
    public static String longToDate(long timeMillis, String pattern) {
        Date date = new Date(timeMillis);
        if (TextUtils.isEmpty(pattern)) {
            pattern = TIME_FORMATTER;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * True when j2 is more than i days after j. The cast to long comes before the multiplication,
     * since 25 * 86400000 = 2160000000 already exceeds the int range.
     */
    public static boolean isExpired(long j, long j2, int i) {
        return j2 - j > ((long) i) * 86400000;
    }
}
