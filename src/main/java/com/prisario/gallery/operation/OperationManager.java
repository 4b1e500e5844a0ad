/*
 * Singleton that runs batches of operations on a three-thread pool and reports to an
 * OperationListener through OperationHandler on the main looper. Every runnable takes lock, so
 * operations still run one at a time. Moves, and non-collect lists on devices with tree support
 * but no saved tree URI, go through a split. In that split, tasks needing the SD card tree wait in
 * pendingTasks for resume, or are dropped by cancel. setContext must come first because
 * runOperations and the runnables read appContext.
 */
package com.prisario.gallery.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisario.applock.DocumentFileManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class OperationManager {
    private static OperationManager instance;
    Handler handler;
    OperationListener listener;
    Vector runningTasks;
    private Executor executor;
    private ArrayList pendingTasks;
    Object lock = new Object();
    boolean active;
    /**
     * Set when runOperations defers tasks; message 3 then reports onCancelled until resume or
     * cancel clears it.
     */
    boolean hasPending = false;
    int totalCount;
    int doneCount;
    Context appContext;

    private OperationManager() {
        pendingTasks = new ArrayList();
        runningTasks = new Vector();
        handler = new OperationHandler(this, Looper.getMainLooper());
        active = true;
        executor = Executors.newFixedThreadPool(3);
    }

    public static OperationManager getInstance() {
        if (instance == null) {
            instance = new OperationManager();
        }
        return instance;
    }

    public final void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public final void runOperations(List list, OperationListener callback) {
        boolean collecting;
        boolean moving = false;
        listener = callback;
        // hasTreeUri is true once a document tree URI has been saved.
        boolean hasTreeUri = TextUtils.isEmpty(DocumentFileManager.getSavedDocumentUri(appContext)) ? false : true;
        boolean supportsTree = DocumentFileManager.supportsDocumentTree();

        if (list != null && !list.isEmpty()) {
            collecting = ((Operation) list.get(0)).getClass().equals(CollectOperation.class);
            moving = ((Operation) list.get(0)).getClass().equals(MoveFileOperation.class);
        } else {
            collecting = false;
        }

        // Moves always take the split path below. Other lists run at once when a tree URI is
        // saved, the device lacks document tree support, or they collect.
        if ((hasTreeUri || !supportsTree || collecting) && !moving) {
            runningTasks.clear();
            runningTasks.addAll(list);
            // Message 1 is posted before any task is submitted, so it is handled ahead of every
            // progress message in the same queue.
            handler.sendEmptyMessage(1);

            Iterator it = runningTasks.iterator();
            while (it.hasNext()) {
                executor.execute(new InitialOperationRunnable(this, (Operation) it.next()));
            }
        } else {
            runningTasks.clear();
            pendingTasks.clear();

            // Tasks that need the SD card document tree wait in pendingTasks until resume()
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Operation next = (Operation) it.next();
                String sdcard = DocumentFileManager.getSdcardPath(appContext);
                if (moving) {
                    // A move is deferred only when it needs the document tree and the device
                    // supports one; otherwise it runs now.
                    if (!((MoveFileOperation) next).canSkipDocumentTree() && supportsTree) {
                        pendingTasks.add(next);
                        hasPending = true;
                        continue;
                    }
                } else if (!TextUtils.isEmpty(sdcard) && next.item.getData().startsWith(sdcard)) {
                    pendingTasks.add(next);
                    hasPending = true;
                    continue;
                }
                runningTasks.add(next);
            }
            // If every task was deferred or the list was empty, onCancelled is called directly and
            // no batch starts.
            if (runningTasks == null || runningTasks.size() <= 0) {
                listener.onCancelled();
            } else {
                handler.sendEmptyMessage(1);
                Iterator it2 = runningTasks.iterator();
                while (it2.hasNext()) {
                    executor.execute(new ListOperationRunnable(this, (Operation) it2.next()));
                }
            }
        }
    }

    /**
     * Drops deferred tasks and marks the batch incomplete. It then posts message 3, so onFinished
     * reports what the running tasks produced, with undo items gathered because active is false.
     */
    public final void cancel() {
        pendingTasks.clear();
        hasPending = false;
        active = false;
        handler.sendEmptyMessage(3);
    }

    /**
     * Runs the deferred tasks as a new batch whose counters message 1 resets. It returns early
     * when there is no listener or no deferred task, but hasPending is cleared either way.
     */
    public final void resume() {
        hasPending = false;
        if (listener == null || pendingTasks.size() <= 0) {
            return;
        }
        runningTasks.clear();
        runningTasks.addAll(pendingTasks);
        pendingTasks.clear();
        handler.sendEmptyMessage(1);
        Iterator it = runningTasks.iterator();
        while (it.hasNext()) {
            executor.execute(new ResumeOperationRunnable(this, (Operation) it.next()));
        }
    }
}
