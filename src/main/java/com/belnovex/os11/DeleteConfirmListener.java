/*
 * Starts the deletion run for the selected list when the confirm view is clicked.
 * DeleteOperationCallback later reads this listener's activity and progress dialog to report
 * progress and results.
 */
package com.belnovex.os11;

import android.view.View;

import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.dialog.OperationProgressDialog;

import java.util.ArrayList;

final class DeleteConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final ArrayList selectedList;
    /**
     * Shown and dismissed by DeleteOperationCallback, not by this listener.
     */
    final OperationProgressDialog progressDialog;

    DeleteConfirmListener(MainActivity activity, ArrayList selectedList, OperationProgressDialog progressDialog) {
        this.activity = activity;
        this.selectedList = selectedList;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onClick(View view) {
        OperationManager.getInstance().runOperations(selectedList, new DeleteOperationCallback(this));
    }
}
