/*
 * Shows a saved photo from the intent's URI and offers back, edit, share, set-as and delete
 * actions. onCreate reads the URI, resolves it to a file path, routes every button through
 * onClick, titles the screen with the photo's folder and starts an async screennail load. Exits go
 * through doBackOperation: edit returns RESULT_OK with the URI, back returns RESULT_CANCELED with
 * the URI, and a successful delete returns RESULT_CANCELED without it. mBitmap holds the shown
 * bitmap and is recycled when replaced and in onDestroy.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.model.LoadScreennailTask;
import com.prisario.photoeditor.model.LoadScreennailTask.Callback;

import java.io.File;

public class PhotoDetailActivity extends Activity implements OnClickListener {
	ImageView mPhotoView;
	Bitmap mBitmap;
	Uri mUri;
	String mPath;

	/**
	 * Always finishes the activity. The returned intent is never null, so the caller always gets
	 * data; only its URI may be absent.
	 */
	final void doBackOperation(int resultCode, boolean setResultUri) {
		Intent it = new Intent();
		if (setResultUri) {
			it.setData(mUri);
		}
		setResult(resultCode, it);
		finish();
	}

	private void doDeleteOperation() {
		View view = getLayoutInflater().inflate(R.layout.photoeditor_dialog_delete, null);
		Button ok = (Button) view.findViewById(R.id.dialog_save_yes);
		Button cancel = (Button) view.findViewById(R.id.dialog_save_no);
		final Dialog dialog = new Dialog(this, R.style.PhotoEditorTransparentDialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The file is deleted first, and its content-resolver row is removed only if that
				// succeeded, so a failed delete leaves both in place.
				boolean deleteOk = new File(mPath).delete();
				if (deleteOk) {
					getContentResolver().delete(mUri, null, null);
				}
				if (deleteOk) {
					Toast.makeText(PhotoDetailActivity.this, R.string.photoeditor_delete_success, Toast.LENGTH_SHORT)
							.show();
					// No URI is returned because the photo no longer exists; the caller sees a
					// null data URI.
					doBackOperation(Activity.RESULT_CANCELED, false);
				} else {
					Toast.makeText(PhotoDetailActivity.this, R.string.photoeditor_delete_failed, Toast.LENGTH_SHORT)
							.show();
				}
				// Dismissed in both outcomes; after a failed delete the activity stays open.
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void doSetOperation() {
		try {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(mUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Lets the app chosen by the user read the URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(intent, getString(R.string.photoeditor_set_as)));
		} catch (Exception e) {
			// Any exception from starting the chooser is only logged.
			e.printStackTrace();
		}
	}

	private void doShareOperation() {
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.putExtra(Intent.EXTRA_STREAM, mUri);
			it.setType("image/*");
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openPhoto() {
		// Clears the previous image so it is not shown while the new one loads.
		mPhotoView.setImageBitmap(null);
		Callback callback = new Callback() {
			@Override
			public void onComplete(Bitmap result) {
				mPhotoView.setImageBitmap(result);
				// The old bitmap is recycled before the new one is kept, so at most one loaded
				// bitmap is held.
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				mBitmap = result;
			}
		};
		new LoadScreennailTask(getApplicationContext(), callback).execute(mUri);
	}

	@Override
	public void onBackPressed() {
		doBackOperation(Activity.RESULT_CANCELED, true);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cancel_button) {
			// Back and cancel share one path: RESULT_CANCELED with the URI.
			onBackPressed();
		} else if (view.getId() == R.id.photoeditor_share) {
			doShareOperation();
		} else if (view.getId() == R.id.photoeditor_delete) {
			doDeleteOperation();
		} else if (view.getId() == R.id.photoeditor_set_as) {
			doSetOperation();
		} else if (view.getId() == R.id.photoeditor_edit) {
			// RESULT_OK with the URI tells the editor to reopen on this photo.
			doBackOperation(Activity.RESULT_OK, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoeditor_details);
		mUri = getIntent().getData();
		// mPath is used both for the file delete and for the title's folder name.
		mPath = BitmapUtils.getUriPath(getApplicationContext(), mUri);
		mPhotoView = (ImageView) findViewById(R.id.photoeditor_photoview);

		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.photoeditor_share).setOnClickListener(this);
		findViewById(R.id.photoeditor_delete).setOnClickListener(this);
		findViewById(R.id.photoeditor_set_as).setOnClickListener(this);
		findViewById(R.id.photoeditor_edit).setOnClickListener(this);

		// For a path such as /a/b/pic.jpg, the title shows /a/b.
		String parentPath = new File(mPath).getParent();
		((TextView) findViewById(R.id.photoeditor_title))
				.setText(getString(R.string.photoeditor_saved, parentPath));
		openPhoto();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
