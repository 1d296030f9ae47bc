/*
 * Writes warnings to Android's log under the tag "ImageLoader", falling back to standard output
 * when Log.w throws.
 */
package com.lantemex.log;

import android.util.Log;

public class Logger {
    public static final void warn(String log) {
        try {
            Log.w("ImageLoader", log);
        } catch (Exception e) {
            System.out.println("ImageLoader " + log);
        }
    }
}
