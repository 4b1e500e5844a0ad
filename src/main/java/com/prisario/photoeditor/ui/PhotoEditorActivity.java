/*
 * Hosts the photo editor: a screennail of the source URI is loaded into a FilterStack drawn by the
 * PhotoView, and the action bar's undo, redo, save and cancel buttons run runnables that first let
 * the EffectsBar finish its own step. Save renders the stack to a bitmap, writes it with
 * SaveCopyTask under mSaveFileName, then opens PhotoDetailActivity on the new URI. That screen's
 * result either rebuilds the editor on the saved photo or finishes this activity, passing the URI
 * on. A spinner dialog covers loading, saving and undo/redo until each completion callback
 * dismisses it.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.action.CropAction;
import com.prisario.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.action.EffectAction;
import com.prisario.photoeditor.filter.FilterStack;
import com.prisario.photoeditor.model.LoadScreennailTask;
import com.prisario.photoeditor.model.SaveCopyTask;
import com.prisario.photoeditor.view.ActionBar;
import com.prisario.photoeditor.view.EffectsBar;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.SpinnerProgressDialog;
import com.prisario.photoeditor.view.photo.OnDoneBitmapCallback;
import com.prisario.photoeditor.view.photo.OnDoneCallback;

public class PhotoEditorActivity extends Activity {
    /**
     * Pairs the startActivityForResult calls for the detail screen with the check in
     * onActivityResult.
     */
    private final int REQUEST_DETAIL = 23;
    FilterStack mFilterStack;
    ActionBar mActionBar;
    private Uri mSourceUri;
    Uri mSaveUri;
    String mSaveFileName;
    private SpinnerProgressDialog mSpinnerProgressDialog;
    private LinearLayout mSecondBar;
    private LinearLayout mTouchParent;

    /**
     * Cancel button: once EffectsBar has handled back, the save dialog appears if the action bar
     * reports it can save; otherwise a previously saved copy is shown in the detail screen, or,
     * with none saved, the editor just closes.
     */
    private Runnable createBackRunnable(final EffectsBar effectsBar) {
        return new Runnable() {
            @Override
            public void run() {
                effectsBar.doBackOperation(new Runnable() {

                    @Override
                    public void run() {
                        if (mActionBar.canSave()) {
                            showSaveDialog();
                        } else {
                            if (mSaveUri != null) {
                                Intent intent = new Intent(PhotoEditorActivity.this, PhotoDetailActivity.class);
                                intent.setData(mSaveUri);
                                startActivityForResult(intent, REQUEST_DETAIL);
                            } else {
                                finish();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Order matters: EffectsBar completes its save step, the spinner appears, the stack renders
     * the bitmap, and SaveCopyTask writes it. A non-null URI is kept in mSaveUri, so a later
     * cancel shows the detail screen; a null result only dismisses the spinner.
     */
    private Runnable createSaveRunnable(final EffectsBar effectsBar) {
        return new Runnable() {
            @Override
            public void run() {
                effectsBar.doSaveOperation(new Runnable() {

                    @Override
                    public void run() {
                        showProgressDialog();
                        mFilterStack.saveBitmap(new OnDoneBitmapCallback() {

                            @Override
                            public void onDone(Bitmap result) {
                                SaveCopyTask.Callback callback = new SaveCopyTask.Callback() {

                                    @Override
                                    public void onComplete(Uri result) {
                                        dismissProgressDialog();
                                        if (result != null) {
                                            Intent intent = new Intent(PhotoEditorActivity.this,
                                                    PhotoDetailActivity.class);
                                            mSaveUri = result;
                                            intent.setData(result);
                                            startActivityForResult(intent, REQUEST_DETAIL);
                                        }
                                    }
                                };
                                new SaveCopyTask(PhotoEditorActivity.this, mSaveFileName, callback)
                                        .execute(result);
                            }
                        });
                    }
                });
                // Called once doSaveOperation returns, whenever the save itself completes.
                effectsBar.exitEffectsGallery();
            }
        };
    }

    /**
     * One factory serves both buttons: undo selects mFilterStack.undo, otherwise redo, and the
     * spinner stays up until the stack reports done.
     */
    private Runnable createUndoRedoRunnable(final boolean undo,
                                            final EffectsBar effectsBar) {
        return new Runnable() {
            @Override
            public void run() {
                effectsBar.doUndoRedoOperation(new Runnable() {

                    @Override
                    public void run() {
                        showProgressDialog();
                        OnDoneCallback onDoneCallback = new OnDoneCallback() {

                            @Override
                            public void onDone() {
                                dismissProgressDialog();
                            }
                        };
                        if (undo) {
                            mFilterStack.undo(onDoneCallback);
                        } else {
                            mFilterStack.redo(onDoneCallback);
                        }
                    }
                });
            }
        };
    }

    /**
     * The spinner spans both the async screennail load and setPhotoSource; it is dismissed only
     * after the stack has taken the bitmap.
     */
    private void openPhoto() {
        showProgressDialog();
        LoadScreennailTask.Callback callback = new LoadScreennailTask.Callback() {
            @Override
            public void onComplete(Bitmap result) {
                mFilterStack.setPhotoSource(result, new OnDoneCallback() {
                    @Override
                    public void onDone() {
                        dismissProgressDialog();
                    }
                });
            }
        };
        new LoadScreennailTask(this, callback).execute(mSourceUri);
    }

    /**
     * Yes hands off to the action bar's save operation; No discards the edits and closes the
     * editor.
     */
    final void showSaveDialog() {
        View view = getLayoutInflater().inflate(
                R.layout.photoeditor_dialog_save, null);
        Button ok = (Button) view.findViewById(R.id.dialog_save_yes);
        Button cancel = (Button) view.findViewById(R.id.dialog_save_no);
        final Dialog dialog = new Dialog(this,
                R.style.PhotoEditorTransparentDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                mActionBar.doSaveOperation();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Removes the secondary bar's child views only when it exists and has any.
     */
    public void clearSecondBar() {
        if (mSecondBar != null && mSecondBar.getChildCount() > 0) {
            mSecondBar.removeAllViews();
        }
    }

    /**
     * Nulling the field makes the next showProgressDialog create a new dialog.
     */
    public void dismissProgressDialog() {
        if (mSpinnerProgressDialog != null) {
            mSpinnerProgressDialog.dismiss();
            mSpinnerProgressDialog = null;
        }
    }

    public ActionBar getPhotoActionBar() {
        return mActionBar;
    }

    public LinearLayout getSecondBar() {
        return mSecondBar;
    }

    public LinearLayout getTouchParent() {
        return mTouchParent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with no data is ignored; PhotoDetailActivity always returns an intent.
        if (requestCode == REQUEST_DETAIL && data != null) {
            Uri uri = data.getData();
            if (resultCode == Activity.RESULT_OK) {
                // Edit again: rebuild the editor on the saved photo
                mSaveUri = uri;
                mSourceUri = uri;
                mSaveFileName = null;
                // onCreate(null) reinflates the layout and builds a new FilterStack and button
                // wiring. mSourceUri is already set and mSaveFileName is null, so the editor opens
                // the saved photo and picks a fresh save name. The static tool flags are reset
                // afterwards, and openPhoto then runs from onResume, which follows
                // onActivityResult.
                onCreate(null);
                DoodleAction.isDood = false;
                DoodleAction.isSign = false;
                EffectAction.isFinish = false;
                EffectAction.isActive = false;
                CropAction.isCrop = false;
            } else {
                // Back or delete on the detail screen ends the editor, passing on the URI (null
                // after a delete) and a bucket_id hashed from the lowercased output directory.
                Intent it = new Intent();
                it.setData(uri);
                it.putExtra("bucket_id",
                        SaveCopyTask.OUTPUT_DIR.toLowerCase().hashCode());
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the doodle flag before the action bar handles the back press.
        if (DoodleAction.isDood) {
            DoodleAction.isDood = false;
        }
        mActionBar.doBackOperation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoeditor_main);
        Intent intent = getIntent();
        // The null checks keep the values onActivityResult sets before it calls onCreate again.
        if (mSourceUri == null) {
            mSourceUri = intent.getData();
        }
        if (mSaveFileName == null) {
            mSaveFileName = SaveCopyTask.getSaveFileName();
        }
        mSecondBar = (LinearLayout) findViewById(R.id.second_bar);
        mTouchParent = (LinearLayout) findViewById(R.id.touch_parent);
        mActionBar = (ActionBar) findViewById(R.id.action_bar);

        // The stack listener keeps the undo and redo buttons' enabled state in step with the
        // stack.
        mFilterStack = new FilterStack((PhotoView) findViewById(R.id.photo_view),
                new FilterStack.StackListener() {
                    @Override
                    public void onStackChanged(boolean isUndoEnabled,
                                               boolean isRedoEnabled) {
                        mActionBar.updateButtons(isUndoEnabled, isRedoEnabled);
                    }
                });

        EffectsBar effectsBar = (EffectsBar) findViewById(R.id.effects_bar);
        effectsBar.initialize(mFilterStack);

        mActionBar.setClickRunnable(R.id.undo_button,
                createUndoRedoRunnable(true, effectsBar));
        mActionBar.setClickRunnable(R.id.redo_button,
                createUndoRedoRunnable(false, effectsBar));
        mActionBar.setClickRunnable(R.id.save_button,
                createSaveRunnable(effectsBar));
        mActionBar.setClickRunnable(R.id.cancel_button,
                createBackRunnable(effectsBar));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The filter stack is paused and resumed with the activity.
        mFilterStack.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFilterStack.onResume();
        // Reloading on every resume also shows the new source after an edit-again restart.
        openPhoto();
    }

    /**
     * dismissProgressDialog nulls the field first, so a new spinner anchored to the toolbar view
     * is created on every call.
     */
    public void showProgressDialog() {
        dismissProgressDialog();
        if (mSpinnerProgressDialog == null) {
            mSpinnerProgressDialog = SpinnerProgressDialog
                    .show((ViewGroup) findViewById(R.id.toolbar));
        } else {
            mSpinnerProgressDialog.show();
        }
    }
}
