/*
 * Main-thread step that postResult posts: it hands the worker's bitmap, which may be null, to the
 * dispatcher's deliverResult.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

final class PostFinishTask implements Runnable {
    final LoadDispatcher dispatcher;
    private final Bitmap bitmap;

    PostFinishTask(LoadDispatcher dispatcher, Bitmap bitmap) {
        this.dispatcher = dispatcher;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.dispatcher.deliverResult(this.bitmap);
    }
}
