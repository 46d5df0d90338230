package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.math.BigDecimal;

import mimo_1011.text.codec.StringDecoder;

/**
 * 字符串工具类
 *
 */
public final class StringUtils {
    /**
     * default constructor.
     */
    private StringUtils() {
        // default constructor.
    }

    /**
     * 将浮点数格式化成指定小数位长度的字符串表示形式
     *
     * @param rate    浮点数
     * @param decimal 指定小数位长度
     * @return String
     */
    public static String formatDouble(double rate, int decimal) {
        BigDecimal bigDecimal;
        String value = "";

        try {
            bigDecimal = new BigDecimal(rate).setScale(decimal, BigDecimal.ROUND_DOWN);
            value = String.format(StringDecoder.decode(new byte[]{}, "") + decimal + StringDecoder.decode(new byte[]{}, ""), bigDecimal.doubleValue());
        } catch (Exception e) {
            // void
        }
        return value;
    }

    /**
     * 判断字符串是否Empty
     *
     * @param str 字符串
     * @return true(null or empty)/false(非空)
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否不为empty
     *
     * @param str 字符串
     * @return true(非空字符串)/false(null or empty)
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 判断字符串str是否是一个有效的整数类型
     *
     * @param str 字符串
     * @return true(String是有效的int类型)/false(反之)
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            // void, fall down
        }
        return false;
    }

    /**
     * 如果字符串为null或者empty,则返还默认值defaultStr
     *
     * @param str        指定字符串
     * @param defaultStr 默认字符串
     * @return String
     */
    public static String defaultIfEmpty(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    /**
     * 判断传入的string1和string2是否相等，忽略大小写
     *
     * @param string1 字符串1
     * @param string2 字符串2
     * @return true(相等)/false(不相等)
     */
    public static boolean equalsIgnoreCase(String string1, String string2) {
        if (string1 == null && string2 == null) {
            return true;
        }
        if (string1 == null || string2 == null) {
            return false;
        }

        char[] ch1 = string1.toCharArray();
        char[] ch2 = string2.toCharArray();

        if (ch1.length != ch2.length) {
            return false;
        }
        for (int i = 0; i < ch1.length; i++) {
            if (ch1[i] == ch2[i] || Character.toLowerCase(ch1[i]) == Character.toLowerCase(ch2[i])) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * 解析字符串并转换成boolean值
     *
     * @param str          被解析的字符串
     * @param defaultValue 解析错误的时候，返回的默认值
     * @return true/false
     */
    public static boolean parseBoolean(String str, boolean defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            defaultValue = Boolean.parseBoolean(str);
        } catch (Exception e) {
            // void, exception occurr, return default value
        }
        return defaultValue;
    }

    /**
     * 解析字符串并转换成int值
     *
     * @param str          被解析的字符串
     * @param defaultValue 解析错误的时候，返回的默认值
     * @return int
     */
    public static int parseInt(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            defaultValue = Integer.parseInt(str);
        } catch (Exception e) {
            // void, exception occurr, return default value
        }
        return defaultValue;
    }

    /**
     * 解析字符串并转换成long值
     *
     * @param str          被解析的字符串
     * @param defaultValue 解析错误的时候，返回的默认值
     * @return long
     */
    public static long parseLong(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            defaultValue = Long.parseLong(str);
        } catch (Exception e) {
            // void, exception occurr, return default value
        }
        return defaultValue;
    }

    /**
     * 如果字符串为null，返回空字符串，否则返回本身
     *
     * @param str 源字符串
     * @return str==null返回空字符串，否则返回str本身
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
