/*
 * Thirty-second CountDownTimer that forwards each tick and the finish to the owner's listener. The
 * listener is read at every callback, so a later setListener takes effect, and a null listener
 * drops the event.
 */
package com.prisario.gallery.core.helper;

import android.os.CountDownTimer;

final class TickTimer extends CountDownTimer {
    final CountdownManager owner;

    public TickTimer(CountdownManager owner) {
        // 30 second countdown, ticking every second
        super(30000L, 1000L);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        if (owner.listener != null) {
            owner.listener.onFinish();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (owner.listener != null) {
            owner.listener.onTick(millisUntilFinished);
        }
    }
}
