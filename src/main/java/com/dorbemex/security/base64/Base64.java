package com.dorbemex.security.base64;

/**
 * Base64编码
 */
public class Base64 {

    /**
     * 不换行
     */
    public static final int NO_WRAP = 2;

    /**
     * With NO_WRAP in flags the text is one line; otherwise it is wrapped at 76 characters.
     */
    public static String encodeToString(byte[] input, int flags) {
        if ((flags & NO_WRAP) != 0) {
            return java.util.Base64.getEncoder().encodeToString(input);
        }
        return java.util.Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(input);
    }
}
