package com.prisario.gallery.operation;

public interface OperationListener {
    void onStarted();

    /**
     * progress is doneCount / totalCount and stays below 1 while tasks remain.
     */
    void onProgress(float progress);

    void onFinished(OperationResult result);

    void onCancelled();
}
