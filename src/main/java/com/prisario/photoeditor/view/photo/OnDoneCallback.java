package com.prisario.photoeditor.view.photo;

/**
 * Called on the UI thread when queued photo work is done.
 */
public interface OnDoneCallback {
    void onDone();
}
