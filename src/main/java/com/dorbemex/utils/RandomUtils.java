/*
 * Builds strings of random decimal digits from one shared Random; a length of 0 gives "", and the
 * first digit may be 0.
 */
package com.dorbemex.utils;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtils {

    private static final Random sRandom = new Random();

    /**
     * 指定位数的随机数字串
     */
    public static String randomNumber(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(sRandom.nextInt(10));
        }
        return builder.toString();
    }
}
