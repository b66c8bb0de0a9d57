package com.huawei.hms.network.speedtest.common.utils;

import android.text.TextUtils;

/**
 * 格式化Json类
 *
 */
public class JsonUtil {
    private static final int LETTLE_ARRAY_LENGTH = 4;

    /**
     * LETTLE_ARRAY_OFFSET
     */
    private static final int LETTLE_ARRAY_OFFSET = 10;

    private JsonUtil(){

    }

    /**
     * Appends one tab per level. Zero or a negative level appends nothing, so a surplus closing
     * bracket in formatJson starts an unindented line.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    /**
     * 解码unicode
     *
     * @param string str
     *
     * @return String
     */
    public static String decodeUnicode(final String string) {
        final int len = string.length();
        final StringBuilder str = new StringBuilder(len);
        int lastIndex = 0;
        while (lastIndex < len) {
            char symbol = string.charAt(lastIndex++);
            // 这里假设JSONObject先自动转义过一次了
            if (symbol != '\\') {
                str.append(symbol);
                continue;
            }
            symbol = string.charAt(lastIndex++);
            if (symbol != 'u') {
                // 遇到非unicode编码部分，判断是否做过特殊字符
                judgeSpecialSymbol(symbol, str);
                continue;
            }
            // unicode转字符
            int value = 0;
            int index = 0;
            while (index < LETTLE_ARRAY_LENGTH) {
                symbol = string.charAt(lastIndex++);
                value = (value << 4) + judgeLetter(symbol);
                index++;
            }
            str.append((char) value);
        }
        return str.toString();
    }

    /**
     * 判断字符
     *
     * @param symbol 字符
     * @param str    字符容器
     */
    private static void judgeSpecialSymbol(char symbol, final StringBuilder str) {
        // Both \n and \r become the platform line separator rather than their own control chars.
        // \t and \f map to themselves, and any other letter adds nothing to the output.
        switch (symbol) {
            case 'n':
                str.append(System.lineSeparator());
                break;
            case 't':
                str.append('\t');
                break;
            case 'r':
                str.append(System.lineSeparator());
                break;
            case 'f':
                str.append('\f');
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * 判断字符串
     *
     * @param symbol 字符
     *
     * @return int
     */
    private static int judgeLetter(char symbol) {
        // Returns 0 to 15 for a hex digit in either case, e.g. 'f' gives 10 + 5 = 15. Any other
        // char falls to the default and returns 0.
        int value = 0;
        switch (symbol) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                value += symbol - '0';
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                value += LETTLE_ARRAY_OFFSET + symbol - 'A';
                break;
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                value += LETTLE_ARRAY_OFFSET + symbol - 'a';
                break;
            default:
                // do nothing
                break;
        }
        return value;
    }

    /**
     * 格式化Json字符串
     *
     * @param str 初始json字符串
     *
     * @return 格式化json字符串
     */
    public static String formatJson(final String str) {
        // Null or empty input gives an empty string, never null.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        final StringBuilder jsonForMatStr = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int totalBlankNum = 0;
        final char commaFlag = ',';
        final char openCurlyBracketsFlag = '{';
        final char endCurlyBracketsFlag = '}';
        final char openBracketsFlag = '[';
        final char endBracketsFlag = ']';
        final char escapeFlag = '\\';
        // Scans one char at a time with no tracking of quoted text. An opening bracket gets a new
        // line one tab deeper, a closing bracket is preceded by a new line one tab shallower, and
        // a comma gets a new line at the current depth. For {"a":1} the result is {, then a line
        // with one tab and "a":1, then } on an unindented line.
        for (int index = 0; index < str.length(); index++) {
            // last keeps the previous char so that a comma directly after a backslash stays on the
            // same line.
            last = current;
            current = str.charAt(index);
            switch (current) {
                case openCurlyBracketsFlag:
                case openBracketsFlag:
                    jsonForMatStr.append(current);
                    jsonForMatStr.append(System.lineSeparator());
                    addIndentBlank(jsonForMatStr, ++totalBlankNum);
                    break;
                case endCurlyBracketsFlag:
                case endBracketsFlag:
                    jsonForMatStr.append(System.lineSeparator());
                    // The depth is decremented before indenting, so the closing bracket lines up
                    // with the line that holds its opening bracket.
                    addIndentBlank(jsonForMatStr, --totalBlankNum);
                    jsonForMatStr.append(current);
                    break;
                case commaFlag:
                    jsonForMatStr.append(current);
                    if (last != escapeFlag) {
                        jsonForMatStr.append(System.lineSeparator());
                        addIndentBlank(jsonForMatStr, totalBlankNum);
                    }
                    break;
                default:
                    jsonForMatStr.append(current);
                    break;
            }
        }

        return jsonForMatStr.toString();
    }
}
