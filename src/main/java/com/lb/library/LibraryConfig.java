package com.lb.library;

import android.content.Context;

public final class LibraryConfig {
    /**
     * Turns LogUtil.log on.
     */
    public static boolean debug;

    /**
     * Name of the disk cache's key index inside the cache directory, one per app.
     */
    public static String getCacheName(Context context) {
        return context.getPackageName() + ".index";
    }
}
