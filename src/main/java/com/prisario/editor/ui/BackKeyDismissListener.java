/*
 * Dismisses a dialog when the back key goes down, then returns false so the key event still
 * reaches its default handling.
 */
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

  /**
   * Only ACTION_DOWN is acted on, so one back press dismisses once, not on both the down and the
   * up event.
   */
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Returning false leaves the default handling in place.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
      dialog.dismiss();
    return false;
  }
}
