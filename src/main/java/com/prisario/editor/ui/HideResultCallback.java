/*
 * Handles the outcome of hiding the picture on show in ImagePagerActivity. On cancel it either
 * resumes OperationManager or calls showAuthorizeDialog. On success it removes the picture,
 * refreshes the adapter and pager, and either leaves or updates the title.
 */
package com.prisario.editor.ui;

import android.text.TextUtils;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.operation.OperationResult;

final class HideResultCallback
  implements OperationListener
{
  final ImagePagerActivity activity;

  HideResultCallback(ImagePagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancelled()
  {
    // A saved document URI lets the paused operations resume; with none (null or empty) the
    // authorize dialog is shown instead.
    if (!TextUtils.isEmpty(DocumentFileManager.getSavedDocumentUri(activity)))
      OperationManager.getInstance().resume();
    else
      DocumentFileManager.showAuthorizeDialog(activity);
  }

  @Override
  public final void onFinished(OperationResult result)
  {
    // On failure only a toast appears, and images, pager and currentIndex stay as they were.
    if (!result.complete)
      ToastUtils.showToast(activity, R.string.hide_error);
    else
    {
      // Removing at currentIndex shifts later pictures down one slot, e.g. removing index 2 of 5
      // leaves 4, and index 2 now holds the old index 3.
      activity.images.remove(activity.currentIndex);
      // With nothing left, the bucket key is cleared before the adapter refresh and before the
      // activity is left below.
      if ((activity.images.size()) == 0)
        MediaSelectionManager.getInstance().setCurrentBucketKey(null);
      activity.pagerAdapter.notifyDataSetChanged();
      // The pager is sent to the same index, which now holds the picture after the removed one.
      activity.pager.setCurrentItem(activity.currentIndex);
      MediaSelectionManager.getInstance().applyChanges(result);
      ToastUtils.showToast(activity, activity.getString(R.string.hide_success));
      if ((activity.images.size()) == 0)
        activity.onBackPressed();
      else // the pager stays on the index, so the title follows the next picture here
        activity.onPageSelected(activity.currentIndex);
    }
  }

  @Override
  public final void onProgress(float progress)
  {
  }

  @Override
  public final void onStarted()
  {
  }
}
