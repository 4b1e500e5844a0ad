/*
 * On each loaded ad, asks the activity to show its ad area, but only while its selectMode flag is
 * set.
 */
package com.prisario.editor.ui;

import com.google.android.gms.ads.AdListener;

final class AdLoadedListener extends AdListener
{
  final ImageIntentViewActivity activity;

  AdLoadedListener(ImageIntentViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAdLoaded()
  {
    super.onAdLoaded();
    if (activity.selectMode)
      activity.showAdvIfAllowed();
  }
}
