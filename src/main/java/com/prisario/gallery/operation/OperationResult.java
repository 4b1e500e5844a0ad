/*
 * Collects what a finished batch changed. complete is false when an operation failed or the batch
 * was cancelled.
 */
package com.prisario.gallery.operation;

import java.util.ArrayList;
import java.util.List;

public final class OperationResult {
    public final List addedItems = new ArrayList();
    public final List removedItems = new ArrayList();
    public final List undoItems = new ArrayList();
    public boolean complete = true;
}
