/*
 * Runs 800 ms after a wrong pattern and clears it. While errorCount is below maxErrors it shows
 * the retry prompt. At the limit it blocks drawing and starts the CountdownManager lockout, which
 * onFinish ends.
 */
package com.prisario.applock;

import com.belnovex.photo.os11.album.R;
import com.prisario.gallery.core.helper.CountdownManager;

final class RetryTask implements Runnable {
    final AppLockController owner;

    RetryTask(AppLockController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        this.owner.lockPattern.clearPattern();
        if (this.owner.errorCount < this.owner.maxErrors) {
            this.owner.messageText.setText(R.string.lock_message_03);
            return;
        }
        this.owner.lockPattern.setInputEnabled(false);
        CountdownManager.getInstance().start();
    }
}
