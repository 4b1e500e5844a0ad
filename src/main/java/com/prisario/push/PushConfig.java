package com.prisario.push;

import android.app.Activity;
import android.app.Notification;

/**
 * Settings of the reminder notifications: the messages (string resources) posted in turn, the
 * interval between two reminders, the sound, vibration and lights, the activity a reminder opens
 * and whether the icon follows the pre-Lollipop style.
 */
public class PushConfig {
    int[] messageIds = new int[0];
    long interval;
    int defaults;
    Class<? extends Activity> launchActivity;
    boolean legacyStyle;

    public PushConfig setMessageIds(int[] messageIds) {
        this.messageIds = messageIds;
        return this;
    }

    public PushConfig setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public PushConfig enableSound() {
        defaults |= Notification.DEFAULT_SOUND;
        return this;
    }

    public PushConfig enableVibrate() {
        defaults |= Notification.DEFAULT_VIBRATE;
        return this;
    }

    public PushConfig enableLights() {
        defaults |= Notification.DEFAULT_LIGHTS;
        return this;
    }

    public PushConfig setLaunchActivity(Class<? extends Activity> launchActivity) {
        this.launchActivity = launchActivity;
        return this;
    }

    public PushConfig setLegacyStyle(boolean legacyStyle) {
        this.legacyStyle = legacyStyle;
        return this;
    }

    public PushConfig build() {
        return this;
    }
}
