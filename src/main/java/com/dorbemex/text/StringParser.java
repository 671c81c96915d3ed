package com.dorbemex.text;

/**
 * 字符串解析
 */
public class StringParser {

    /**
     * Surrounding spaces are ignored; text that is not a number gives 0.
     */
    public static double parseDouble(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
