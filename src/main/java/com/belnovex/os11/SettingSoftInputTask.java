/*
 * Toggles the soft keyboard through the settings activity's input method service; SettingActivity
 * posts it 100 ms after filling the slide time field.
 */
package com.belnovex.os11;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SettingSoftInputTask implements Runnable {
    final SettingActivity activity;

    SettingSoftInputTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
       ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
