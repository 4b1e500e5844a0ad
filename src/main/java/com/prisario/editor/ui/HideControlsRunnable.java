/*
 * When run, hides the activity's action bar and then sets its autoHideEnabled flag to false.
 */
package com.prisario.editor.ui;

final class HideControlsRunnable
  implements Runnable
{
  final ImageIntentViewActivity activity;

  HideControlsRunnable(ImageIntentViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.hideActionBar();
    activity.autoHideEnabled = false;
  }
}
