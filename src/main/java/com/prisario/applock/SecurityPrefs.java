package com.prisario.applock;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurityPrefs {
    public static int getAppType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_sp", 0);
        sp.edit().clear();
        return sp.getInt("type", 0);
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences("security_sp", 0).getString("password", null);
    }

    public static String getAnswer(Context context) {
        return context.getSharedPreferences("security_sp", 0).getString("answer", null);
    }
}
