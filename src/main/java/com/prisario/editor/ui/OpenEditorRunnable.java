package com.prisario.editor.ui;

import android.content.Intent;
import android.net.Uri;

import com.prisario.common.entity.ImageEntity;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

/**
 * Opens the editor on the first entry of images with its rotation, using request code 0.
 */
final class OpenEditorRunnable
  implements Runnable
{
  final ImageIntentViewActivity activity;

  OpenEditorRunnable(ImageIntentViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    Intent intent = new Intent();
    intent.setClass(activity, PhotoEditorActivity.class);
    intent.setData(Uri.parse("file://" + this.activity.images.get(0).getData()));
    intent.putExtra("rotain_angle", ((ImageEntity)this.activity.images.get(0)).getRotation());
    activity.startActivityForResult(intent, 0);
  }
}
