/*
 * Holds one shared TickTimer and the TimerListener it reports to. getInstance creates the single
 * instance on first call. createTimer must run before start or stop, since both do nothing while
 * the timer is null.
 */
package com.prisario.gallery.core.helper;

public final class CountdownManager {
    private static CountdownManager instance;
    private TickTimer timer;
    /**
     * Package-visible so TickTimer can read it at each callback.
     */
    TimerListener listener;
    private boolean running = false;

    public static CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    public final void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public final void createTimer() {
        timer = new TickTimer(this);
    }

    public final void start() {
        if (timer != null) {
            this.running = true;
            timer.start();
        }
    }

    public final void stop() {
        if (timer != null) {
            this.running = false;
            timer.cancel();
        }
    }
}
