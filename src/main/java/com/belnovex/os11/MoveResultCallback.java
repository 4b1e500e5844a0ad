/*
 * Follows a move or copy run started by MoveOperationCallback and uses that callback's activity
 * and progress dialog. Progress shows as whole percentages. On finish the activity result is set,
 * the changes are applied, failures are toasted, the dialog closes and the activity finishes.
 */
package com.belnovex.os11;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.operation.OperationResult;

import java.util.ArrayList;

final class MoveResultCallback implements OperationListener {
    final MoveOperationCallback parent;
    /**
     * The operations list handed to the manager; its size is compared with the displayed list.
     */
    final ArrayList list;

    MoveResultCallback(MoveOperationCallback callback, ArrayList list) {
        parent = callback;
        this.list = list;
    }

    @Override
    public final void onStarted() {
        parent.progressDialog.show();
    }

    @Override
    public final void onProgress(float progress) {
        parent.progressDialog.setProgress((int) (progress * 100));
    }

    @Override
    public final void onFinished(OperationResult operationResult) {
        // "move_all" is set only for a move (not a copy) whose list is as large as the displayed
        // list.
        if ((MediaSelectionManager.getInstance().getDisplayedItems().size() == list.size()) && (parent.move)) {
            Intent intent = new Intent();
            intent.putExtra("move_all", true);
            parent.activity.setResult(Activity.RESULT_OK, intent);
        } else {
        	parent.activity.setResult(Activity.RESULT_OK);
        }
        // Both branches set the result before finish, which an activity needs for its caller to
        // receive it.
        MediaSelectionManager.getInstance().applyChanges(operationResult);
        if (!operationResult.complete) {
            // An incomplete run shows the delete failure text; a complete one shows no toast.
            ToastUtils.showToast(parent.activity, R.string.delete_failed);
        }
        if (parent.progressDialog.isShowing())
            parent.progressDialog.dismiss();
        parent.activity.finish();
    }

	@Override
	public final void onCancelled() {
		if (parent.progressDialog.isShowing()) {
			parent.progressDialog.dismiss();
		}
		// With a saved document permission the pending operation resumes, else access is requested.
		if (!TextUtils.isEmpty(DocumentFileManager.getSavedDocumentUri(parent.activity)))
			OperationManager.getInstance().resume();
		else
			DocumentFileManager.showAuthorizeDialog(parent.activity);
	}
}
