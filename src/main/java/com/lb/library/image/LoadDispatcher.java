/*
 * Links one request to its target and delivers results on the main thread. A static list, guarded
 * by the class lock, holds every queued LoadRunnable across all dispatchers, so display can cancel
 * those for a view's old key. A worker calls postResult, which posts a PostFinishTask to the main
 * looper. That task calls deliverResult, which updates the target and then the request's callback.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.RemovalFilter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LoadDispatcher {

    private static final List pendingTasks = new LinkedList();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageTarget target;
    private LoadRequest request;

    public LoadDispatcher(ImageTarget target, LoadRequest request) {
        this.target = target;
        this.request = request;
    }

    /**
     * Cancel the pending tasks that the filter accepts.
     */
    public static void cancelMatching(RemovalFilter filter) {
        // Cancels before removing, so a runnable that is already running discards its result when
        // it checks the flag.
        synchronized (LoadDispatcher.class) {
            Iterator iterator = pendingTasks.iterator();

            while (iterator.hasNext()) {
                LoadRunnable runnable = (LoadRunnable) iterator.next();
                if (filter.canRemove(runnable)) {
                    runnable.cancel();
                    iterator.remove();
                }
            }
        }
    }

    public static void addTask(LoadRunnable task) {
        synchronized (LoadDispatcher.class) {
            pendingTasks.add(task);
        }
    }

    public static void removeTask(LoadRunnable task) {
        synchronized (LoadDispatcher.class) {
            // Called by each runnable when it ends. A task already removed by cancelMatching is
            // simply not found.
            pendingTasks.remove(task);
        }
    }

    public final LoadRequest getRequest() {
        return this.request;
    }

    public final void notifyBeginLoad(Bitmap cached) {
        if (this.target != null)
            this.target.beginLoad(cached, this.request);
    }

    public final void postResult(Bitmap result) {
        PostFinishTask task = new PostFinishTask(this, result);
        mainHandler.post(task);
    }

    public final void deliverResult(Bitmap result) {
        if (this.target != null)
            this.target.finishLoad(result, this.request);
        if (this.request.callback != null)
            this.request.callback.onLoaded(this.target, result);
    }

}
