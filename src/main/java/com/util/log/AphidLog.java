/*
 * Static logging helpers that write every message under one fixed tag. The Format variants build
 * the message with a per-thread StringFormatter taken from a ThreadLocal, then log it.
 */
package com.util.log;

import android.util.Log;

public class AphidLog {

    private static final String LOG_TAG = "OpenAphid";

    /**
     * Each thread gets its own formatter from initialValue, so no two threads ever share one
     * formatter's buffer.
     */
    private static final ThreadLocal formatters = new FormatterThreadLocal();

    private AphidLog() {
            // Clients can't instantiate
    }

    public static String format(String format, Object... args) {

            StringFormatter formatter = (StringFormatter) formatters.get();
            String message = formatter.format(format, args);
            return message;
    }

    public static void debug(String message) {
            Log.d(LOG_TAG, message);
    }

    public static void info(String message) {
            Log.i(LOG_TAG, message);
    }

    public static void debugFormat(String format, Object... args) {
            debug(format(format, args));
    }

    public static void error(String message) {
            Log.e(LOG_TAG, message);
    }

    public static void infoFormat(String format, Object... args) {
            info(format(format, args));
    }
}
