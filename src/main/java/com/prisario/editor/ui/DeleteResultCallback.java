/*
 * Receives the outcome of deleting the first image of the activity reached through the
 * DeleteClickListener, and updates that activity's list, adapter and pager to match.
 */
package com.prisario.editor.ui;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;

final class DeleteResultCallback
  implements OperationListener
{
  final DeleteClickListener parentListener;

  DeleteResultCallback(DeleteClickListener parentListener)
  {
    this.parentListener = parentListener;
  }

  @Override
  public final void onCancelled()
  {
    // On cancel nothing is removed from the list; the activity is passed to
    // DocumentFileManager.showAuthorizeDialog instead.
    DocumentFileManager.showAuthorizeDialog(parentListener.activity);
  }

  @Override
  public final void onFinished(OperationResult result)
  {
    if (!result.complete)
    {
      // On failure, the file is deleted once more (directly, else through the SD card's document
      // tree) and a failure toast is shown.
      DocumentFileManager.getInstance().removeFile(this.parentListener.activity.images.get(0).getData());
      ToastUtils.showToast(this.parentListener.activity, R.string.delete_failed);
    }
    else
    {
      // On success index 0 is dropped and the pager goes back to position 0, so the entry that
      // moved up to the head is the one shown.
      this.parentListener.activity.images.remove(0);
      this.parentListener.activity.pagerAdapter.notifyDataSetChanged();
      this.parentListener.activity.pager.setCurrentItem(0);
      MediaSelectionManager.getInstance().applyChanges(result);
      // The emptiness check comes after applyChanges, so the selection manager has the result
      // before the activity's onBackPressed runs.
      if (this.parentListener.activity.images.size() == 0)
        this.parentListener.activity.onBackPressed();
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
