/*
 * Runnable posted 800 ms after a drawing that was too short. It clears the pattern and restores
 * the prompt for the controller's current mode: the retry text in mode 0, the draw-new text in
 * modes 1 or 5, and the confirm text otherwise.
 */
package com.prisario.applock;

import com.belnovex.photo.os11.album.R;

final class HintTask implements Runnable {
    final AppLockController owner;

    HintTask(AppLockController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        this.owner.lockPattern.clearPattern();
        if (this.owner.mode == 0) {
            this.owner.messageText.setText(R.string.lock_message_03);
        } else if (this.owner.mode == 1 || this.owner.mode == 5) {
            this.owner.messageText.setText(R.string.lock_message_01);
        } else {
            this.owner.messageText.setText(R.string.lock_message_02);
        }
    }
}
