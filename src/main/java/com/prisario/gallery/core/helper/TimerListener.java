/*
 * Receives TickTimer's per-second ticks with remaining milliseconds, then one finish.
 */
package com.prisario.gallery.core.helper;

public interface TimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
