/*
 * Asks the application, which must be a MyApplication, to exit the app.
 */
package com.belnovex.os11;

final class ExitAppTask implements Runnable {
    final MainActivity activity;

    ExitAppTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((MyApplication) activity.getApplication()).exitApp();
    }
}
