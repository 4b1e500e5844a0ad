package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.MediaUtils;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaStoreHelper;

final class RenameClickListener implements View.OnClickListener{
	
	final EditText editText;
	final Dialog dialog;
	final ImagePagerActivity activity;
	RenameClickListener(ImagePagerActivity activity, EditText editText,
			Dialog dialog) {
		super();
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		// The test runs on the text as filterText leaves it. Text it empties takes the
		// not_empty branch. The full raw text is what gets stored.
		if (!MediaUtils.filterText(editText.getText().toString()).equals(
				""))  {
			((MediaEntity) activity.images.get(activity.currentIndex))
					.setTitle(editText.getText().toString());
			MediaStoreHelper.updateTitle(
					activity,
					((MediaEntity) activity.images
							.get(activity.currentIndex)).getId(), editText
							.getText().toString());
			// Shows the bars with the new title.
			activity.showActionBar();
		} else {
			ToastUtils
					.showToast(activity,
							activity.getString(R.string.not_empty));
		}
		// The dialog closes on both branches.
		dialog.dismiss();
	}
}
