/*
 * Passes each alarm broadcast to the shared PushManager, which posts a reminder only once init has
 * run in this process.
 */
package com.prisario.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives PushManager's alarm and posts the reminder.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushManager.getInstance().showReminder(context);
    }
}
