/*
 * Posts rotating reminder notifications from one process-wide instance. init stores the config and
 * sets a repeating alarm aimed at PushReceiver. Each alarm calls showReminder, which reads and
 * advances a message index kept in the "push_sp" preferences and posts a notification that opens
 * the configured activity. Nothing is posted until init has run in the current process with at
 * least one message.
 */
package com.prisario.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnovex.photo.os11.album.R;

/**
 * Reminder notifications: init schedules an alarm every configured interval, counted from the
 * app's last start; each alarm (PushReceiver) posts the next of the configured messages, which
 * opens the launch activity.
 */
public final class PushManager {
    /**
     * A single id, so a new reminder replaces the one still shown instead of adding another.
     */
    static final int NOTIFICATION_ID = 1;
    private static final PushManager INSTANCE = new PushManager();
    private PushConfig config;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return config != null;
    }

    /**
     * Every call uses the same request code and receiver intent, so a second init matches the
     * earlier PendingIntent and the alarm manager replaces that alarm; the first trigger is one
     * interval after now.
     */
    public void init(Context context, PushConfig config) {
        this.config = config;
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, PushReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + config.interval, config.interval, alarm);
    }

    void showReminder(Context context) {
        if (config == null || config.messageIds.length == 0) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("push_sp", Context.MODE_PRIVATE);
        int next = sp.getInt("next_message", 0);
        // The index wraps: with five messages a stored 4 shows messageIds[4] and stores 0. The
        // modulo on the read also handles an index saved under a longer list, so 4 with three
        // messages shows index 1.
        sp.edit().putInt("next_message", (next + 1) % config.messageIds.length).commit();
        Intent open = new Intent(context, config.launchActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(config.legacyStyle ? R.drawable.push_icon_legacy : R.drawable.push_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(config.messageIds[next % config.messageIds.length]))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDefaults(config.defaults)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
