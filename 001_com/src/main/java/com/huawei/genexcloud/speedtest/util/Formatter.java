package com.huawei.genexcloud.speedtest.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.speedtestsdk.util.DataUtil;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {

    private static final String COMMA = ",";

    private static final String SEMICOLON = ";";

    private static char[] hexDigits = {'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Reads a little-endian short from two bytes.
     *
     * @param buf byte[]
     * @param pos index of the low byte
     * @return short value
     */
    public static final short byteArrayToShort(byte[] buf, int pos) {
        // buf[pos + 1] is sign-extended and becomes the high byte. The low byte is masked with
        // 0xFF so a negative value does not subtract. Example: {0x34, 0x12} at pos 0 gives 0x1234
        // (4660). Needs pos + 1 < buf.length.
        return (short) ((buf[pos + 1] << 8) + (buf[pos] & 0xFF));
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Concatenates two byte arrays.
     *
     * @param firstBytes  firstByte[]
     * @param secondBytes secondByte[]
     * @return byte[]
     */
    public static byte[] combineBytes(byte[] firstBytes, byte[] secondBytes) {
        // The first array fills indices [0, firstBytes.length) and the second follows it. Either
        // array being null throws.
        byte[] resultBytes = new byte[firstBytes.length + secondBytes.length];
        for (int i = 0; i < firstBytes.length + secondBytes.length; i++) {
            if (i < firstBytes.length) {
                resultBytes[i] = firstBytes[i];
            } else {
                resultBytes[i] = secondBytes[i - firstBytes.length];
            }
        }
        return resultBytes;
    }

    /**
     * Removes all double quotes.
     */
    public static String convertToNoQuotedString(String quotedString) {
        return quotedString.replaceAll("\"", "");
    }

    /**
     * Wraps the string in double quotes.
     */
    public static String convertToQuotedString(String sString) {
        return new StringBuffer().append("\"").append(sString).append("\"").toString();
    }

    /**
     * Joins a double array with commas.
     */
    public static String doubleToString(double[] doubles) {
        // A null array and an empty array both give "".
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
     * Joins values with commas and rows with semicolons.
     */
    public static String doublesToString(double[][] doubles) {
        // Example: {{1, 2}, {3}} gives "1.0,2.0;3.0". An empty row leaves nothing between its
        // semicolons. A null array throws.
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
     * Current year and month as yyyyMM.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDataToMoth() {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe.
        // Output uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(new Date());
    }

    /**
     * Formats a timestamp as yyyy-MM-dd HH:mm:ss.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * Date as yyyyMMdd, each part padded to two digits.
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return String
     */
    public static String formatDateByYMD(int year, int month, int day) {
        return getFormattedYMDStr(year) + getFormattedYMDStr(month) + getFormattedYMDStr(day);
    }

    public static String formatDateByYMD2(int year, int month, int day) {
        return getFormattedYMDStr(year) + "-" + getFormattedYMDStr(month) + "-" + getFormattedYMDStr(day);
    }

    /**
     * Converts yyyy-MM-dd to the Chinese date form.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateCh(String time) {
        SimpleDateFormat fmtrDefault = new SimpleDateFormat("yyyy-MM-dd");
        String newDateStr = "";
        // The escaped characters are literal text in the output pattern. If parsing fails, the
        // stack trace is printed and "" is returned.
        SimpleDateFormat cimisFtime = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        try {
            // Parsing is lenient by default, so "2024-13-01" rolls over into the next year instead
            // of failing.
            Date date = fmtrDefault.parse(time);
            newDateStr = cimisFtime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDateStr;
    }

    /**
     * Converts yyyy-MM-dd to yyyy.MM.dd.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDatePoint(String time) {
        SimpleDateFormat fmtrDefault = new SimpleDateFormat("yyyy-MM-dd");
        String newDateStr = "";
        SimpleDateFormat cimisFtime = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date date = fmtrDefault.parse(time);
            newDateStr = cimisFtime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDateStr;
    }

    /**
     * Single hex digit of a nibble value.
     *
     * @param data nibble value
     * @return hex digit
     */
    public static String formatDec(Byte data) {
        // Only 0..15 are expected. Values 10..15 index the table as data - 10, so values above 15
        // throw. A null Byte throws on unboxing.
        if (data < 10) {
            return data.toString();
        } else {
            return "" + hexDigits[data - 10];
        }
    }

    public static String formatDelDecimal(float num) {
        // Example: 3.04f rounds to 3.0, so "3" is returned. 3.06f rounds to 3.1, so the unrounded
        // "3.06" is returned.
        String sum = String.valueOf(formatDouble1Point(num));

        String decimalPart = sum.substring(sum.indexOf(".") + 1);
        int part = Integer.parseInt(decimalPart);
        if (part == 0) {
            return sum.substring(0, sum.indexOf("."));
        } else {
            return "" + num;
        }
    }

    /**
     * Rounds to one decimal place.
     */
    public static double formatDouble1Point(double data) {
        // Uses DecimalFormat's default HALF_EVEN rounding, so 2.25 gives 2.2. The text is read
        // back by Double.parseDouble, so it is written with '.' as the decimal separator in any
        // locale.
        return Double.parseDouble(new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(data));
    }

    public static double formatDouble2Point(double data) {
        return Double.parseDouble(new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(data));
    }

    /**
     * Rounds to three decimal places.
     */
    public static double formatDouble3Point(double data) {
        return Double.parseDouble(new DecimalFormat("######0.000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(data));
    }

    /**
     * Rounds to four decimal places.
     */
    public static double formatDouble4Point(double data) {
        return Double.parseDouble(new DecimalFormat("######0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(data));
    }

    /**
     * Truncates to at most four decimal places.
     */
    public static String formatDouble4Pointer(double data) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
        // no grouping separators
        df.setGroupingSize(0);
        // truncate instead of rounding
        df.setRoundingMode(RoundingMode.FLOOR);
        // FLOOR moves negatives away from zero: 1.23456 gives "1.2345" but -1.23456 gives
        // "-1.2346". Trailing zeros are dropped, so 2.0 gives "2".
        return df.format(data);
    }

    /**
     * Rounds to six decimal places.
     */
    public static double formatDouble6Point(double data) {
        return Double.parseDouble(new DecimalFormat("######0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(data));
    }

    /**
     * Rounds to seven decimal places.
     */
    public static double formatDouble7Point(double x) {
        return Double.parseDouble(new DecimalFormat("######0.0000000", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(x));
    }

    /**
     * Rounds to the given number of decimal places.
     */
    public static double formatDoubleReserveNumber(double data, int reserveNum) {
        StringBuffer out = new StringBuffer();
        // Example: reserveNum 2 builds "#####0.00". A value of zero or less leaves the pattern
        // ending in '.', which rounds to a whole number.
        for (int i = 0; i < reserveNum; i++) {
            out.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat("#####0." + out.toString(),
                DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(decimalFormat.format(data));
    }

    /**
     * Human-readable size with two decimals (B, KB, MB, GB).
     */
    public static String formatFileSize(long size) {
        // The "000" suffix guarantees at least two digits after the point. The cut at point + 3
        // then truncates to two decimals without rounding. Example: 1536 gives 1.5, then "1.5000",
        // then "1.50KB".
        if (size >= 1048576L * 1024) {
            return String.valueOf(DataUtil.divide((double) size, 1048576.0 * 1024) + "000").substring(
                0, String.valueOf(DataUtil.divide((double) size, 1048576.0 * 1024)).indexOf(".") + 3)
                + "GB";
        } else if (size >= 1024 * 1024) {
            return String.valueOf(DataUtil.divide((double) size, 1024.0 * 1024) + "000").substring(0,
                String.valueOf(DataUtil.divide((double) size, 1024.0 * 1024)).indexOf(".") + 3) + "MB";
        } else if (size < 1024) {
            // Sizes below 1024, including negatives, are printed as whole bytes.
            return String.valueOf(size) + "B";
        } else {
            return String.valueOf(DataUtil.divide((double) size, 1024.0) + "000").substring(0,
                String.valueOf(DataUtil.divide((double) size, 1024.0)).indexOf(".") + 3) + "KB";
        }
    }

    public static String formatFloat1Point(float data) {
        // Rounds to a whole number with HALF_EVEN, so 2.5 gives "2".
        return new DecimalFormat("######0").format(data);
    }

    public static String formatFloatPoint(double data) {
        return new DecimalFormat("######0").format(data);
    }

    /**
     * ipv4 address
     */
    public static String formatIpV4(int address) {
        StringBuffer buf = new StringBuffer();

        // First byte is always lowest byte

        int t = address >>> 8;
        return buf.append(address & 0xff).append('.').append(t & 0xff).append('.')
            .append((t >>>= 8) & 0xff).append('.').append((t >>> 8) & 0xff)
            .toString();
    }

    public static long formatLong2Point(long data) {
        return Long.parseLong(new DecimalFormat("######0").format(data));
    }

    /**
     * Time as HHmmss, each part padded to two digits.
     */
    public static String formatTimeByHMS(int hour, int min, int sec) {
        return getFormattedYMDStr(hour) + getFormattedYMDStr(min) + getFormattedYMDStr(sec);
    }

    public static String formatTimeByHMS2(int hour, int min, int sec) {
        return getFormattedYMDStr(hour) + ":" + getFormattedYMDStr(min) + ":"
            + getFormattedYMDStr(sec);
    }

    /**
     * Two-digit hex form of a byte.
     *
     * @param ds byte
     * @return hex string
     */
    public static String formatToString(byte ds) {
        // Masking with 0xF0 before the shift keeps sign extension out, so hbit stays within 0..15.
        // Example: (byte) 0xAB gives "AB" and 0x05 gives "05".
        byte hbit = (byte) ((ds & 0xF0) >> 4);
        byte lbit = (byte) (ds & 0x0F);

        return formatDec(hbit) + formatDec(lbit);
    }

    /**
     * Hex dump of a byte array, each byte as "0X.. ".
     *
     * @param recvByte bytes
     * @return hex string
     */
    public static String formatToString2(byte[] recvByte) {
        StringBuilder sb = new StringBuilder();

        for (byte eData : recvByte) {
            // Each byte takes five characters and a trailing space is left after the last one.
            // Example: {0x1F, 0x00} gives "0X1F 0X00 ".
            sb.append("0X");
            sb.append(formatToString(eData));
            sb.append(" ");
        }
        return sb.toString();
    }

    private static String getFormattedYMDStr(int num) {
        String str;
        // Only values below 10 are padded: 7 gives "07" and 2024 stays "2024". A negative value is
        // also prefixed, so -5 gives "0-5".
        if (num < 10) {
            str = "0" + num;
        } else {
            str = String.valueOf(num);
        }
        return str;
    }

    public static byte[] shortToByteArray(short value) {
        byte[] bytes = new byte[2];
        for (int iIndex = 0; iIndex < 2; iIndex++) {
            // Little-endian, the inverse of byteArrayToShort: 0x1234 gives {0x34, 0x12}.
            bytes[iIndex] = (byte) ((value >>> iIndex * 8) & 0xFF);
        }
        return bytes;
    }

    /**
     * UTF-8 bytes of the string in an array of the given length, zero-padded.
     *
     * @param length array length
     * @param str    string to encode
     * @return byte[]
     */
    public static byte[] stringToBytes(int length, String str) {
        // The UTF-8 round trip replaces unpaired surrogates with '?' and leaves other text as it
        // was.
        str = new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        byte[] bytes = new byte[length];
        byte[] sb = str.getBytes(StandardCharsets.UTF_8);
        // Shorter encodings leave trailing zero bytes. An encoding longer than length throws
        // IndexOutOfBoundsException.
        System.arraycopy(sb, 0, bytes, 0, sb.length);
        return bytes;
    }

    /**
     * UTF-8 bytes of the string.
     *
     * @param str string to encode
     * @return byte[]
     */
    public static byte[] stringToBytes(String str) {
        if (str == null) {
            return null;
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Scales by 1e6 and truncates to int.
     */
    public static int convertToE6(double data) {
        // The cast truncates toward zero and saturates at the int range, so values above about
        // 2147.48 give Integer.MAX_VALUE. Example: 12.3456789 gives 12345678.
        return (int) (data * 1e6);
    }

    /**
     * doubleToInt
     */
    public static int doubleToInt(double data) {
        return (int) data;
    }

    /**
     * Parses comma-separated doubles.
     *
     * @return double[], or null if parsing fails
     */
    public static double[] stringToDouble(String str) {
        try {
            // split drops trailing empty parts, so "1,2," gives {1.0, 2.0}. For "",
            // NumberFormatException is caught as IllegalArgumentException and null is returned. A
            // null str throws.
            String[] strings = str.split(COMMA);
            double[] res = new double[strings.length];
            for (int i = 0; i < res.length; i++) {
                res[i] = Double.valueOf(strings[i]);
            }
            return res;
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Parses rows separated by semicolons, values by commas.
     *
     * @return doubles, or null if parsing fails
     */
    public static double[][] stringToDoubles(String str) {
        try {
            // A row that fails to parse makes the whole result null rather than a partial array.
            String[] strings = str.split(SEMICOLON);
            double[][] result = new double[strings.length][];
            for (int i = 0; i < strings.length; i++) {
                String[] stringSub = strings[i].split(COMMA);
                result[i] = new double[stringSub.length];
                for (int j = 0; j < stringSub.length; j++) {
                    result[i][j] = Double.valueOf(stringSub[j]);
                }
            }
            return result;
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Truncates the string and appends an ellipsis.
     *
     * @param value string
     * @param count count
     * @return results
     */
    public static String subStringForCount(String value, int count) {
        if (!TextUtils.isEmpty(value) && count > 0) {
            // A length equal to count is also cut: "abcd" with 4 gives "abc…". Results are never
            // longer than count characters.
            if (value.length() < count) {
                return value;
            } else {
                String temp = value.substring(0, count - 1);
                temp = temp + "\u2026";
                return temp;
            }
        }
        return "";
    }
}
