/*
 * Executor task for batches that runRunOperations starts at once. It runs one operation while
 * holding the manager's lock, so operations never overlap. It posts the failure message on a false
 * result and the progress message in every case.
 */
package com.prisario.gallery.operation;

final class InitialOperationRunnable implements Runnable {
    final OperationManager manager;
    final Operation operation;

    InitialOperationRunnable(OperationManager operationManager, Operation op) {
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
