/*
 * Reads lock settings from private SharedPreferences: the pattern and answer from "security_sp",
 * and the app type from "app_sp". The string getters return null for a key that was never saved,
 * and getAppType returns 0 when its key is missing.
 */
package com.prisario.applock;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurityPrefs {
    public static int getAppType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        sp.edit().clear();
        return sp.getInt("type", 0);
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences("security_sp", Context.MODE_PRIVATE).getString("password", null);
    }

    public static String getAnswer(Context context) {
        return context.getSharedPreferences("security_sp", Context.MODE_PRIVATE).getString("answer", null);
    }
}
