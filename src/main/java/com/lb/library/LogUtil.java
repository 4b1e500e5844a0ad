/*
 * Writes to the Android log: debug messages only while LibraryConfig.debug is on, errors always.
 */
package com.lb.library;

import android.util.Log;

public final class LogUtil {

    public static void log(String tag, String msg) {
        if (LibraryConfig.debug) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
