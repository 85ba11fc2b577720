/*
 * Thin wrappers over android.util.Log: d, debug, both log methods and logWithTag log at debug
 * level, e and error at error level, info at info level and print at verbose level. Each passes
 * the message through String.valueOf, so a null is never handed to Log; log with only a message
 * uses the fixed app tag.
 */
package app.robot.util;

import android.util.Log;

/**
 * Debug logging through android.util.Log. A null message is logged as "null".
 */
public class Logger {
    private static final String DEFAULT_TAG = "EziClean";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
