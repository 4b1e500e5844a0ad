/*
 * Deletes the activity's first image on click: a one-item list holding a DeleteOperation goes to
 * the shared OperationManager, a DeleteResultCallback bound to this listener receives the outcome,
 * and the dialog is dismissed.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

import com.prisario.gallery.operation.DeleteOperation;
import com.prisario.gallery.operation.OperationManager;

import java.util.ArrayList;

final class DeleteClickListener
  implements View.OnClickListener
{
  final ImageIntentViewActivity activity;
  final Dialog dialog;

  DeleteClickListener(ImageIntentViewActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    ArrayList operations = new ArrayList();
    operations.add(new DeleteOperation(activity.images.get(0)));
    OperationManager.getInstance().runOperations(operations, new DeleteResultCallback(this));
    dialog.dismiss();
  }
}
