/*
 * Writes log lines to standard output as level/tag: message, for example "I/TuringRobot: url:...";
 * the one-argument d prints the message alone.
 */
package com.dorbemex.log;

/**
 * 日志输出, 打印到标准输出
 */
public class Log {

    public static void d(String msg) {
        System.out.println(msg);
    }

    public static void d(String tag, String msg) {
        print("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        print("I", tag, msg);
    }

    public static void v(String tag, String msg) {
        print("V", tag, msg);
    }

    private static void print(String level, String tag, String msg) {
        System.out.println(level + "/" + tag + ": " + msg);
    }
}
