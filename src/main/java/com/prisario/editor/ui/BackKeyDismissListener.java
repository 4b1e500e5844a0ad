package com.prisario.editor.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener
  implements DialogInterface.OnKeyListener
{
  final ImageIntentViewActivity activity;

  BackKeyDismissListener(ImageIntentViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Key code 4 is back and action 0 is down. Returning false leaves the default handling in
    // place.
    if ((keyCode == 4) && (event.getAction() == 0))
      dialog.dismiss();
    return false;
  }
}
