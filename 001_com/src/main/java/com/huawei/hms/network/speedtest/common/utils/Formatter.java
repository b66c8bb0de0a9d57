package com.huawei.hms.network.speedtest.common.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * format class
 *
 */
public class Formatter {
    private static final String TAG = "Formatter";
    /**
     * These are the letters for nibble values 10 to 15; formatDec indexes them with data - 10.
     */
    private static char[] hexLetters = {'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String COMMA = ",";
    private static final String SEMICOLON = ";";

    private Formatter() {

    }

    /**
     * byte[] to string
     *
     * @param bytes bytes
     * @return string
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * combine two bytes to one
     *
     * @param bytes1 bytes1
     * @param bytes2 bytes2
     * @return byte array combined by two byte arrays
     */
    public static byte[] combineBytes(byte[] bytes1, byte[] bytes2) {
        // The result is bytes1 followed by bytes2. If either array is null, this throws
        // NullPointerException.
        int byteLen1 = bytes1.length;
        int byteLen2 = bytes2.length;
        byte[] byteAll = new byte[byteLen1 + byteLen2];
        for (int k = 0; k < byteAll.length; k++) {
            if (k < byteLen1) {
                byteAll[k] = bytes1[k];
            } else {
                byteAll[k] = bytes2[k - byteLen1];
            }
        }
        return byteAll;
    }

    /**
     * convert quoted string to no quoted string
     *
     * @param quoteStr quoteStr
     * @return string
     */
    public static String convertToNoQuotedString(String quoteStr) {
        if (TextUtils.isEmpty(quoteStr)) {
            return "";
        }
        // Removes every double quote, not only the outer pair. Null or empty input gives "".
        return quoteStr.replaceAll("\"", "");
    }

    /**
     * get quoted string
     *
     * @param str str
     * @return string
     */
    public static String convertToQuotedString(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        // A null str is appended as the text null, between the quotes.
        return stringBuffer.append("\"").append(str).append("\"").toString();
    }

    /**
     * Values are joined by commas with no trailing comma, so {1, 2.5} gives "1.0,2.5". Null or
     * empty input gives "".
     */
    public static String doubleToString(double[] doubles) {
        if (doubles == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < doubles.length; i++) {
            stringBuffer.append(doubles[i]);
            if (i != doubles.length - 1) {
                stringBuffer.append(COMMA);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Rows are joined by semicolons and values by commas, so {{1, 2}, {3}} gives "1.0,2.0;3.0".
     * stringToDoubles reads this format back.
     */
    public static String doublesToString(double[][] doubles) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < doubles.length; i++) {
            for (int j = 0; j < doubles[i].length; j++) {
                stringBuffer.append(doubles[i][j]);
                if (j != doubles[i].length - 1) {
                    stringBuffer.append(COMMA);
                }
            }

            if (i != doubles.length - 1) {
                stringBuffer.append(SEMICOLON);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Format to month
     *
     * @return yyyyMM
     */
    public static String formatDataToMoth() {
        // A new SimpleDateFormat is made per call because instances are not thread-safe. The
        // default time zone and locale apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Formatting time
     *
     * @param time time
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * According to the year, month and day format the date
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return the date string formatted according to the month day
     */
    public static String formatDateByYmd(int year, int month, int day) {
        // Each part below 10 is padded to two digits, and larger values pass through unchanged.
        return getFormattedYmdStr(year)
                + getFormattedYmdStr(month)
                + getFormattedYmdStr(day);
    }

    /**
     * According to the year, month and day format the date
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return the date string formatted according to the month day
     */
    public static String formatDateByYmd2(int year, int month, int day) {
        return getFormattedYmdStr(year)
                + "-"
                + getFormattedYmdStr(month)
                + "-"
                + getFormattedYmdStr(day);
    }

    /**
     * Number format
     *
     * @param data byte
     * @return string
     */
    public static String formatDec(Byte data) {
        // Values 0 to 9 give the digit, and 10 to 15 give a capital letter. formatToString only
        // passes 0 to 15.
        if (data < 10) {
            return data.toString();
        }
        return "" + hexLetters[data - 10];
    }

    /**
     * Format a float to delete the decimal part of 0
     *
     * @param num num
     * @return formatted float
     */
    public static String formatDelDecimal(float num) {
        // The one-decimal rounding only decides the output form. 3.04f gives "3", while 3.25f
        // gives "3.25", unrounded.
        String numStr = String.valueOf(Formatter.formatDouble1Point(num));
        if (Integer.parseInt(numStr.substring(numStr.indexOf(".") + 1)) == 0) {
            return numStr.substring(0, numStr.indexOf("."));
        }
        return "" + num;
    }

    /**
     * Format to 1 bit precision
     *
     * @param value value
     * @return formatted double
     */
    public static double formatDouble1Point(double value) {
        // DecimalFormat rounds HALF_EVEN, so 0.25 becomes 0.2 and 0.75 becomes 0.8.
        return Double.parseDouble(new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * Format to 2 bit precision
     *
     * @param value value
     * @return formatted double
     */
    public static double formatDouble2Point(double value) {
        return Double.parseDouble(new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * Format to 3 bit precision
     *
     * @param value value
     * @return formatted double
     */
    public static double formatDouble3Point(double value) {
        return Double.parseDouble(new DecimalFormat("######0.000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * Format to 4 bit precision
     *
     * @param value value
     * @return formatted double
     */
    public static double formatDouble4Point(double value) {
        return Double.parseDouble(new DecimalFormat("######0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * format double with fours fraction digits
     *
     * @param value value
     * @return decimalFormat
     */
    public static String formatDouble4Pointer(double value) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // Set the number of digits to 4 after the decimal point
        decimalFormat.setMaximumFractionDigits(4);
        // No digit grouping
        decimalFormat.setGroupingSize(0);
        // Format the number, the default is rounded, set this to round down
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        // For example, 1.23456 gives "1.2345" and -1.23451 gives "-1.2346". Trailing zeros are
        // dropped, so 1.5 stays "1.5".
        return decimalFormat.format(value);
    }

    /**
     * Format to 6 bit precision
     *
     * @param value value
     * @return double
     */
    public static double formatDouble6Point(double value) {
        return Double.parseDouble(new DecimalFormat("######0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * Format to 7 bit precision
     *
     * @param value value
     * @return  double
     */
    public static double formatDouble7Point(double value) {
        return Double.parseDouble(new DecimalFormat("######0.0000000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * Formatted to the specified number of digits
     *
     * @param value    value
     * @param position position
     * @return double
     */
    public static double formatDoubleReserveNumber(double value, int position) {
        // Appends position zeros after the point, so 3 gives "#####0.000". A position of 0 or less
        // leaves "#####0.", which still parses.
        StringBuffer tempNum = new StringBuffer();
        for (int i = 0; i < position; i++) {
            tempNum.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat("#####0." + tempNum.toString(),
                DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(decimalFormat.format(value));
    }

    /**
     * Format a floating point number with no decimal places
     *
     * @param value value
     * @return string
     */
    public static String formatFloat1Point(float value) {
        // Rounds HALF_EVEN, so 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("######0").format(value);
    }

    /**
     * Format a floating point number with no decimal places
     *
     * @param value value
     * @return string
     */
    public static String formatFloatPoint(double value) {
        return new DecimalFormat("######0").format(value);
    }

    /**
     * To format an ip address, the ip type is an integer, and the high bit moves to the low bit
     *
     * @param address address
     * @return the final ip address string
     */
    public static String formatIpV4(int address) {
        StringBuilder buf = new StringBuilder();

        int b1 = address & 0xff;
        int b2 = (address >>>= 8) & 0xff;
        int b3 = (address >>>= 8) & 0xff;
        int b4 = (address >>>= 8) & 0xff;

        buf.append(b1);
        buf.append('.');
        buf.append(b2);
        buf.append('.');
        buf.append(b3);
        buf.append('.');
        buf.append(b4);

        return buf.toString();
    }

    /**
     * Format to 2 bit precision
     *
     * @param value value
     * @return long
     */
    public static long formatLong2Point(long value) {
        // A long has no fraction digits, so this returns the input unchanged while it fits exactly
        // in a double.
        return (long) Double.parseDouble(new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(value));
    }

    /**
     * Format the date according to clock minutes seconds
     *
     * @param hour   hour
     * @param minute minute
     * @param second second
     * @return the date string formatted according to clock minutes and seconds
     */
    public static String formatTimeByHms(int hour, int minute, int second) {
        // For example, 9, 5, 30 gives "090530".
        return getFormattedYmdStr(hour)
                + getFormattedYmdStr(minute)
                + getFormattedYmdStr(second);
    }

    /**
     * Format the date according to clock minutes seconds
     *
     * @param hour   hour
     * @param minute minute
     * @param second second
     * @return the date string formatted according to clock minutes and seconds
     */
    public static String formatTimeByHms2(int hour, int minute, int second) {
        return getFormattedYmdStr(hour)
                + ":"
                + getFormattedYmdStr(minute)
                + ":"
                + getFormattedYmdStr(second);
    }

    /**
     * byte to string
     *
     * @param data byte
     * @return string
     */
    public static String formatToString(byte data) {
        // Masking before the shift yields 0 to 15 even for negative bytes, so (byte) 0xAB gives
        // "AB".
        byte nth = (byte) ((data & 0xF0) >> 4);
        StringBuilder strNum = new StringBuilder();
        strNum.append(formatDec(nth));
        nth = (byte) (data & 0x0F);
        strNum.append(formatDec(nth));
        return strNum.toString();
    }

    /**
     * Format bytes to string
     *
     * @param buf byte[]
     * @return hex string of the bytes
     */
    public static String formatToString2(byte[] buf) {
        final StringBuilder strNum = new StringBuilder();
        for (byte aBuf : buf) {
            // Each byte gets a "0X" prefix and a trailing space, so {0x1F, 0x02} gives "0X1F 0X02
            // ".
            strNum.append("0X");
            strNum.append(formatToString(aBuf));
            strNum.append(" ");
        }
        return strNum.toString();
    }

    /**
     * Format year month day or hours, minutes and seconds
     *
     * @param num yyyy-MM-dd （yyyy,MM or dd） Clock minutes seconds（HH,mm or ss）
     * @return if less than 10, return "0" + num, otherwise return "num"
     */
    private static String getFormattedYmdStr(int num) {
        String numStr;
        if (num < 10) {
            numStr = "0" + num;
        } else {
            numStr = String.valueOf(num);
        }
        return numStr;
    }

    /**
     * Converted to array, low byte first
     *
     * @param s short value
     * @return byte array
     */
    public static byte[] shortToByteArray(short s) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = i * 8;
            // Low byte first, so 0x1234 gives {0x34, 0x12}.
            b[i] = (byte) (s >>> offset & 0xff);
        }
        return b;
    }

    /**
     * Copy the UTF-8 bytes of the string into a byte array of the specified length,
     * the remaining bytes stay 0
     *
     * @param length Byte array length specified
     * @param str    str
     * @return Byte array of the specified length
     */
    public static byte[] stringToBytes(int length, String str) {
        String fileNameStr = new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        byte[] byteArray = new byte[length];
        byte[] bytesUTF8 = fileNameStr.getBytes(StandardCharsets.UTF_8);
        // The encoded length must not exceed length, or arraycopy throws
        // IndexOutOfBoundsException. A two-byte UTF-8 character such as é counts as 2.
        System.arraycopy(bytesUTF8, 0, byteArray, 0, bytesUTF8.length);
        return byteArray;
    }

    public static double[][] stringToDoubles(String doublesStr) {
        try {
            // String.split drops trailing empty pieces. An empty string still yields one empty
            // piece, and parsing that piece fails.
            String[] strs = doublesStr.split(SEMICOLON);
            double[][] d = new double[strs.length][];
            for (int i = 0; i < strs.length; i++) {
                String[] ds = strs[i].split(COMMA);
                d[i] = new double[ds.length];
                for (int j = 0; j < ds.length; j++) {
                    d[i][j] = Double.valueOf(ds[j]);
                }
            }
            return d;
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            return null;
        }

    }

    /**
     * get substring for count
     *
     * @param content    content
     * @param totalCount totalCount
     * @return string
     */
    public static String subStringForCount(String content, int totalCount) {
        if (TextUtils.isEmpty(content) || totalCount <= 0) {
            return "";
        }
        // Text of length totalCount or more is cut to totalCount - 1 chars plus an ellipsis,
        // keeping totalCount chars. For example, ("abcd", 4) gives "abc…".
        if (content.length() < totalCount) {
            return content;

        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(content.substring(0, totalCount - 1)).append("\u2026");
        return stringBuilder.toString();
    }

    /**
     * Change double to int
     *
     * @param value double
     * @return int during double conversion
     */
    public static int convertToE6(double value) {
        // Truncates toward zero, so 31.2345678 gives 31234567. Results beyond int range clamp to
        // Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) (value * 1e6);
    }

    /**
     * Change double to int
     *
     * @param value double
     * @return int during double conversion
     */
    public static int doubleToInt(double value) {
        // Truncates toward zero, so -2.7 gives -2 and NaN gives 0.
        return (int) value;
    }
}
