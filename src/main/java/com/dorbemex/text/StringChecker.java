/*
 * Finds the first IPv4 address inside free text with one precompiled pattern.
 */
package com.dorbemex.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串内容检查
 */
public class StringChecker {

    private static final String IP_PART = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    /**
     * Each part is 0 to 255 without leading zeros; the guards reject a match inside a longer
     * dotted run, so "1.2.3.4.5" gives null.
     */
    private static final Pattern IP_PATTERN = Pattern.compile("(?<![\\d.])" + IP_PART + "(\\." + IP_PART
            + "){3}(?!\\.?\\d)");

    /**
     * 查找文本中的第一个IPv4地址, 没有时返回null
     */
    public static String findIp(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = IP_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
