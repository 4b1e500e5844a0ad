/*
 * Dismisses the dialog given at construction each time its view is clicked; ImagePagerActivity
 * sets it on the delete dialog's cancel button.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener
  implements View.OnClickListener
{
  final ImagePagerActivity activity;
  final Dialog dialog;

  DialogDismissListener(ImagePagerActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
