package com.dorbemex.text;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Splits at runs of whitespace, line breaks included, leaving no empty entries.
     */
    public static String[] splitWhitespace(String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return new String[0];
        }
        return trimmed.split("\\s+");
    }
}
