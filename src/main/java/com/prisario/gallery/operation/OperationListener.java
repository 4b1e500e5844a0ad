package com.prisario.gallery.operation;

public interface OperationListener {
    void onStarted();

    /**
     * p is doneCount / totalCount and stays below 1 while tasks remain.
     */
    void onProgress(float p);

    void onFinished(OperationResult result);

    void onCancelled();
}
