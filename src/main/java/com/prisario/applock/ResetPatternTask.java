/*
 * Runs 800 ms after a confirmation mismatch; it clears the drawing and shows the first-step prompt
 * again.
 */
package com.prisario.applock;

import com.belnovex.photo.os11.album.R;

final class ResetPatternTask implements Runnable {
    final AppLockController owner;

    ResetPatternTask(AppLockController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        this.owner.lockPattern.clearPattern();
        this.owner.messageText.setText(R.string.lock_message_01);
    }
}
