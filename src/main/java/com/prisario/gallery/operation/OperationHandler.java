/*
 * Main-thread handler that turns worker messages into listener calls, using OperationManager's
 * counters and flags. Message 1 starts a batch, 2 counts one finished operation, 3 builds the
 * OperationResult, and 4 marks the batch as not fully successful. doneCount and totalCount are
 * changed only here, on the main looper.
 */
package com.prisario.gallery.operation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

final class OperationHandler extends Handler {
    final OperationManager manager;

    OperationHandler(OperationManager operationManager, Looper looper) {
        super(looper);
        manager = operationManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                manager.doneCount = 0;
                manager.active = true;
                manager.totalCount = manager.runningTasks.size();
                manager.listener.onStarted();
                return;
            case 2:
                manager.doneCount++;
                // Example: with 4 tasks, the first three messages report 0.25, 0.5 and 0.75, and
                // the fourth posts message 3 instead of reporting 1.
                if (manager.doneCount < manager.totalCount) {
                    manager.listener.onProgress(((float) manager.doneCount) / ((float) manager.totalCount));
                    return;
                } else {
                    sendEmptyMessage(3);
                    return;
                }
            case 3:
                OperationResult operationResult = new OperationResult();
                operationResult.complete = manager.active;
                // While deferred SD card tasks still wait for resume, the batch reports
                // onCancelled instead of results and leaves runningTasks for resume to replace.
                if (manager.hasPending) {
                    manager.listener.onCancelled();
                    return;
                }
                Iterator it = manager.runningTasks.iterator();
                while (it.hasNext()) {
                    Operation next = (Operation) it.next();
                    if (next.getOldItem() != null) {
                        operationResult.removedItems.add(next.getOldItem());
                    }
                    if (next.getNewItem() != null) {
                        operationResult.addedItems.add(next.getNewItem());
                    }
                    // Undo items are gathered only when active is false, that is, after a failed
                    // operation or a cancel.
                    if (!(manager.active || next.getPendingItem() == null)) {
                        operationResult.undoItems.add(next.getPendingItem());
                    }
                }
                manager.listener.onFinished(operationResult);
                manager.runningTasks.clear();
                return;
            case 4:
                manager.active = false;
                return;
            default:
                return;
        }
    }
}
