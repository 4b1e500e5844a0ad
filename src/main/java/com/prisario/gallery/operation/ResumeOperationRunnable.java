/*
 * Executor task that runs one operation released by resume. It holds the manager lock so it never
 * overlaps another operation, and it reports a false result as a failure before counting the task
 * as done.
 */
package com.prisario.gallery.operation;

final class ResumeOperationRunnable implements Runnable {
    final OperationManager manager;
    final Operation operation;

    ResumeOperationRunnable(OperationManager operationManager, Operation op) {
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
