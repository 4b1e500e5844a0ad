/*
 * Executor task for the operations that the split branch of runOperations starts immediately. It
 * executes one operation under the manager lock, posts the handler's failure message on a false
 * result, and posts its progress message in every case.
 */
package com.prisario.gallery.operation;

final class ListOperationRunnable implements Runnable {
    final OperationManager manager;
    final Operation operation;

    ListOperationRunnable(OperationManager operationManager, Operation op) {
        manager = operationManager;
        operation = op;
    }

    @Override
    public final void run() {
        synchronized (manager.lock) {
            if (!operation.execute(manager.appContext.getContentResolver())) {
                manager.handler.sendEmptyMessage(4);
            }
            manager.handler.sendEmptyMessage(2);
        }
    }
}
