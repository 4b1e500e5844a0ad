/*
 * Activity that loads a photo from the Uri in its launching intent, lets the user choose crop
 * bounds, and saves a cropped copy, returning that copy's Uri as the result. Photo objects are
 * created, cropped and released on the PhotoView's queues, and crop view updates are posted back
 * to the UI thread. Each resume reloads the photo, and each pause queues the release of the photos
 * and the filter context. So mPhoto is set only between a finished load and the next pause. A
 * progress dialog covers both the load and the save.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.action.CropAction;
import com.prisario.photoeditor.action.CropView;
import com.prisario.photoeditor.filter.CropFilter;
import com.prisario.photoeditor.filter.Filter;
import com.prisario.photoeditor.model.LoadScreennailTask;
import com.prisario.photoeditor.model.SaveCopyTask;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.SpinnerProgressDialog;
import com.prisario.photoeditor.view.photo.Photo;

public class PhotoCropActivity extends Activity {
    CropView mCropView;
    /**
     * Set by the first accepted save and never cleared here, so repeated taps on save start at
     * most one save.
     */
    private boolean isSaved = false;
    Photo mPhoto;
    Photo mPhotoResult;
    PhotoView mPhotoView;
    String mSaveFileName;
    private Uri mSourceUri;
    private SpinnerProgressDialog mSpinnerProgressDialog;

    /**
     * Does nothing until a photo has loaded. The crop runs on the PhotoView queue, the same place
     * the photos are created.
     */
    final void doSaveOperation() {
        if (this.mPhoto != null && !this.isSaved) {
            this.isSaved = true;
            showProgressDialog();
            this.mPhotoView.queue(new Runnable() {
                @Override
                public void run() {
                    CropFilter filter = new CropFilter();
                    filter.setCropBounds(PhotoCropActivity.this.mCropView.getCropBounds());
                    // Writes the cropped pixels from mPhoto into mPhotoResult, which was created
                    // at the source's width and height.
                    filter.process(PhotoCropActivity.this.mPhoto, PhotoCropActivity.this.mPhotoResult);
                    // The file name was fixed in onCreate. The task receives whatever
                    // mPhotoResult.save() returns.
                    new SaveCopyTask(PhotoCropActivity.this, PhotoCropActivity.this.mSaveFileName, new SaveCopyTask.Callback() {
                        @Override
                        public void onComplete(Uri outputUri) {
                            PhotoCropActivity.this.dismissProgressDialog();
                            if (outputUri != null) {
                                Intent intent = new Intent();
                                intent.setData(outputUri);
                                // When the save gives no Uri, no result is set
                                // and the activity still finishes.
                                PhotoCropActivity.this.setResult(RESULT_OK, intent);
                            }
                            PhotoCropActivity.this.finish();
                        }
                    }).execute(PhotoCropActivity.this.mPhotoResult.save());
                }
            });
        }
    }

    /**
     * The dialog is dismissed as soon as the bitmap arrives. A null bitmap leaves mPhoto null and
     * the crop view hidden, so save then does nothing.
     */
    private void openPhoto() {
        showProgressDialog();
        new LoadScreennailTask(getApplicationContext(), new LoadScreennailTask.Callback() {
            @Override
            public void onComplete(final Bitmap bitmap) {
                PhotoCropActivity.this.dismissProgressDialog();
                PhotoCropActivity.this.mPhotoView.queue(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            PhotoCropActivity.this.mPhoto = Photo.create(bitmap);
                            PhotoCropActivity.this.mPhotoResult = Photo.create(PhotoCropActivity.this.mPhoto.width(), PhotoCropActivity.this.mPhoto.height());
                            PhotoCropActivity.this.mPhotoView.setPhoto(PhotoCropActivity.this.mPhoto, true);
                            PhotoCropActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The crop view gets the photo bounds before its default crop
                                    // rectangle, and setPhoto has already run on the queue before
                                    // this is posted.
                                    PhotoCropActivity.this.mCropView.setPhotoBounds(PhotoCropActivity.this.mPhotoView.getPhotoBounds());
                                    PhotoCropActivity.this.mCropView.setVisibility(View.VISIBLE);
                                    PhotoCropActivity.this.mCropView.setCropBounds(CropAction.getDefaultRect(), -1.0f);
                                }
                            });
                        }
                    }
                });
            }
        }).execute(this.mSourceUri);
    }

    public void dismissProgressDialog() {
        if (this.mSpinnerProgressDialog != null) {
            this.mSpinnerProgressDialog.dismiss();
            this.mSpinnerProgressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_crop);
        Intent intent = getIntent();
        this.mSourceUri = intent.getData();
        // The field is null on every new instance, so a file name is chosen once per activity
        // instance.
        if (this.mSaveFileName == null) {
            this.mSaveFileName = SaveCopyTask.getSaveFileName();
        }
        this.mPhotoView = (PhotoView) findViewById(R.id.photo_view);
        this.mCropView = (CropView) findViewById(R.id.fullscreen_effect_tool);
        // The crop view stays hidden until openPhoto has a photo and shows it.
        this.mCropView.setVisibility(View.GONE);
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoCropActivity.this.doSaveOperation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a dialog that is still showing when the activity is destroyed during a load or a
        // save.
        dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mPhotoView.flush();
        // The release is queued before the view pauses. Because onResume calls openPhoto again,
        // the photo is rebuilt after every pause.
        this.mPhotoView.queueEvent(new Runnable() {
            @Override
            public void run() {
                Filter.releaseContext();
                PhotoCropActivity.this.mPhotoView.setPhoto(null, false);
                PhotoCropActivity.this.mPhoto = null;
                PhotoCropActivity.this.mPhotoResult = null;
            }
        });
        this.mPhotoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mPhotoView.onResume();
        openPhoto();
    }

    /**
     * Reuses an existing dialog if it is hidden. dismissProgressDialog clears the field, so the
     * next call creates a new dialog.
     */
    public void showProgressDialog() {
        if (this.mSpinnerProgressDialog == null) {
            this.mSpinnerProgressDialog = SpinnerProgressDialog.show((ViewGroup) findViewById(R.id.content_view));
        } else if (!this.mSpinnerProgressDialog.isShowing()) {
            this.mSpinnerProgressDialog.show();
        }
    }
}
