/*
 * Asks for dark status bar icons on a light background. On API 23 and later it uses the standard
 * light-status-bar flag with a translucent, full-screen layout. It then also tries two
 * vendor-specific reflection routes, and adds the translucent flags again when either one
 * succeeds. Each route returns false when the window is null or any reflective lookup or call
 * throws, so on other devices they change nothing.
 */
package com.prisario.applock;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class StatusBarHelper {
    public static void applyLightStatusBar(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, which is why this check is here;
        // LAYOUT_FULLSCREEN lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (setMiuiDarkMode(activity.getWindow())) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (setMeizuDarkMode(activity.getWindow())) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    // Vendor-specific dark status bar icons, applied through reflection.
    private static boolean setMiuiDarkMode(Window window) {
        boolean applied = true;
        if (window == null) {
            return false;
        }
        Class clazz = window.getClass();
        try {
            // Reads the flag constant from a hidden LayoutParams class and passes it as both value
            // and mask to setExtraFlags, which sets only that bit.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
            return applied;
        } catch (Exception e) {
            applied = false;
        }
        return applied;
    }

    private static boolean setMeizuDarkMode(Window window) {
        boolean applied = true;
        if (window == null) {
            return false;
        }
        WindowManager.LayoutParams params;
        try {
            params = window.getAttributes();
            // Reads a flag constant declared on LayoutParams, ORs it into a second declared int
            // field of the current attributes, and applies them back to the window.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field targetField = WindowManager.LayoutParams.class.getDeclaredField("");
            darkFlag.setAccessible(true);
            targetField.setAccessible(true);
            targetField.setInt(params, darkFlag.getInt(null) | targetField.getInt(params));
            window.setAttributes(params);
            return applied;
        } catch (Exception e) {
            applied = false;
        }
        return applied;
    }
}
