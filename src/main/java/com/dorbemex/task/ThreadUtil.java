package com.dorbemex.task;

/**
 * 线程工具
 */
public class ThreadUtil {

    /**
     * Sleeps without throwing; an interrupt only ends the sleep early.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
