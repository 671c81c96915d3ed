package com.dorbemex.task;

/**
 * 线程工具
 */
public class ThreadUtil {

    /**
     * Sleeps without throwing; an interrupt ends the sleep early and stays set.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
