/*
 * Builds one PhotoHolder per SelectImage passed in the intent, then hosts one of two editors
 * (template or free) inside a single container and routes toolbar clicks, picker results and
 * saving to whichever editor is current. When the user switches editors, the outgoing controller's
 * state is stored in PuzzleMessageHandler under its class's simple name, and the new controller
 * restores it after attaching. The holder list is shared: the template controller gets all of it,
 * while the free controller gets only the holders before the first mirror. onCreate must fill
 * mHoldList and set the content view before switchController runs, because switching reads tab
 * views and hands the list to the new controller.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.PuzzleMessageHandler;
import com.prisario.photoeditor.puzzle.editor.free.PuzzleFreeController;
import com.prisario.photoeditor.puzzle.editor.template.PuzzleTemplateController;
import com.prisario.photoeditor.puzzle.select.PuzzleProgressController;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.share.PuzzleShareActivity;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * this activity presents two controllers, template controller and free controller,
 * when switch between them, it will stores the controller's state
 * and this will be resumed when the controller switch again.
 */
public class PuzzleActivity extends Activity implements View.OnClickListener {
    // request code to pick image
    public static final int REQUEST_PICK_IMAGE = 1;
    // request code to pick skin
    public static final int REQUEST_PICK_SKIN = 2;
    /**
     * Intent extra holding the parcelable SelectImage list; when it is missing or empty, onCreate
     * returns before setting any content view.
     */
    public static final String KEY_IMAGES = "images";
    /**
     * View into which each new controller attaches its layout through attachToParent.
     */
    private ViewGroup mContainer;
    // the current controller
    private IPuzzleEditorController mController;
    // all bind holders
    private final ArrayList mHoldList = new ArrayList();
    /**
     * Created lazily by getPuzzleProgressController, so onDestroy dismisses it only if it was ever
     * created.
     */
    private PuzzleProgressController mPuzzleProgressController;
    // to query which one of the holders should be replaced
    private SelectImage mQuerySelectImage;
    /**
     * Stores the last editor tag: onCreate reads it to pick the starting controller, and the tab
     * clicks in onClick write it.
     */
    private PuzzleSharedPreference mPuzzleSharedPreference;
    private View mSaveView;

    /**
     * collect the holders before the first mirror holder
     */
    private List getNoMirrorHolders() {
        // Copies holders up to the first mirror and stops there, so holders after a mirror are
        // also dropped; for example [A, B, A-mirror, C] yields [A, B].
        List list = new ArrayList();
        for (Object item : mHoldList) {
            PhotoHolder holder = (PhotoHolder) item;
            if (holder.isMirror())
                break;
            list.add(holder);
        }
        return list;
    }

    /**
     * resume the stored controller state
     */
    private void resumeControllerState() {
        if (mController != null) {
            // Each controller class has one saved slot keyed by its simple name, so switching back
            // to a type restores what that type last saved.
            Object bundle = PuzzleMessageHandler.getEditorState(mController.getClass().getSimpleName());
            if (bundle != null) {
                mController.resumeEditorState(bundle);
            }
        }
    }

    /**
     * save controller state before switch controller or before destroy activity
     */
    private void saveControllerState() {
        if (mController != null) {
            // Must run while mController still points at the outgoing controller, which is why
            // switchController calls it before replacing mController.
            PuzzleMessageHandler.setEditorState(mController.getClass().getSimpleName(), mController.saveEditorState());
        }
    }

    final void setSaveBtnEnabled(boolean enabled) {
        mSaveView.setEnabled(enabled);
        // A disabled save button is dimmed to 60% alpha rather than hidden.
        mSaveView.setAlpha(enabled ? 1.0f : 0.6f);
    }

    /**
     * switch controller
     */
    private void switchController(int type) {
        // Only 0 means template; any other tag, including the stored preference value, selects the
        // free editor.
        boolean template = type == 0;
        findViewById(R.id.puzzle_editor_template).setSelected(template);
        findViewById(R.id.puzzle_editor_free).setSelected(!template);

        // On the first call mController is still null, so nothing is saved.
        saveControllerState();
        if (template) {
            // The template editor receives the full list, mirrors included; the free editor
            // receives only the prefix returned by getNoMirrorHolders.
            mController = new PuzzleTemplateController(this, mHoldList);
        } else {
            mController = new PuzzleFreeController(this, getNoMirrorHolders());
        }
        mController.attachToParent(mContainer);
        // Restores state only after the new controller is attached; if nothing was saved for this
        // class, the controller keeps its fresh state.
        resumeControllerState();
    }

    /**
     * if the controller is template controller, then it should clear the selected table item.
     */
    public void clearSelectView() {
        // The free editor has no table selection, so this does nothing there.
        if (mController instanceof PuzzleTemplateController) {
            ((PuzzleTemplateController) mController).getTableLayout().clearSelect();
        }
    }

    /**
     * save the displayed bitmap from holders
     */
    public void doSaveOperation() {
        // The list becomes empty once every sticker has been deleted through removeHolder; saving
        // then does nothing.
        if (mHoldList.isEmpty())
            return;
        // The current controller renders the composed image; a null bitmap means no save task is
        // started.
        Bitmap bitmap = mController.getSaveBitmap();
        if (bitmap != null) {
            PuzzleSaveTask task = new PuzzleSaveTask(this.getApplicationContext(), bitmap);
            task.setOnBitmapSaveListener(new PuzzleSaveTask.OnBitmapSaveListener() {

                @Override
                public void onBitmapSaved(String path) {
                    // Runs on the main thread after the background write. The button and progress
                    // dialog are reset whether or not a path came back.
                    setSaveBtnEnabled(true);
                    getPuzzleProgressController().dismiss();
                    if (path != null) {
                        try {
                            Toast.makeText(PuzzleActivity.this, path, Toast.LENGTH_SHORT).show();
                            // A failed toast or share-screen launch is printed and otherwise
                            // ignored.
                            PuzzleShareActivity.open(PuzzleActivity.this, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBitmapStarted() {
                    // Called before the background write starts; disabling the button keeps a
                    // second tap from starting another save.
                    setSaveBtnEnabled(false);
                    getPuzzleProgressController().show();
                }
            });
            task.execute();
        }
    }

    /**
     * Creates the progress controller on first use and returns the same instance afterwards.
     */
    public PuzzleProgressController getPuzzleProgressController() {
        if (mPuzzleProgressController == null) {
            mPuzzleProgressController = new PuzzleProgressController(this);
        }
        return mPuzzleProgressController;
    }

    public PuzzleSharedPreference getPuzzleSharedPreference() {
        return mPuzzleSharedPreference;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // image select success
        if (REQUEST_PICK_IMAGE == requestCode) {
            // A cancelled pick falls through to the reset below, so a stale replace target is
            // never kept.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                // The URI path is used directly as the file path.
                String filePath = uri.getPath();
                if (filePath != null) {
                    // notify the select activity that the image was replaced
                    PuzzleMessageHandler.notifySelectActivityImageReplaced(mQuerySelectImage, filePath);
                    mController.handleImageResult(requestCode, mQuerySelectImage, filePath);
                }
            }
            // Cleared for every result on this request code, success or not.
            mQuerySelectImage = null;
        } else if (REQUEST_PICK_SKIN == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                String filePath = uri.getPath();
                // A skin pick has no image to replace, so null is passed; unlike the image branch,
                // a null path is still forwarded.
                mController.handleImageResult(requestCode, null, filePath);
            }
        } else {
            // Any other request code goes to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.puzzle_back) {
            onBackPressed();
        } else if (v.getId() == R.id.puzzle_save) {
            doSaveOperation();
        } else if (v.getId() == R.id.puzzle_editor_template) {
            // Clicking the tab that is already selected does nothing; otherwise the choice is
            // stored before switching, so the next launch opens the same editor.
            if (!v.isSelected()) {
                mPuzzleSharedPreference.setPuzzleTag(0);
                switchController(0);
            }
        } else if (v.getId() == R.id.puzzle_editor_free) {
            if (!v.isSelected()) {
                mPuzzleSharedPreference.setPuzzleTag(1);
                switchController(1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<SelectImage> images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        if (null == images || images.isEmpty()) {
            return;
        }

        mPuzzleSharedPreference = new PuzzleSharedPreference(this);
        // Holders are created in intent order, so the list index matches the image order from the
        // select screen.
        mHoldList.clear();
        // create PhotoHolders and store them
        for (int i = 0; i < images.size(); i++) {
            PhotoHolder holder = new PhotoHolder(this, images.get(i));
            mHoldList.add(holder);
        }

        // The layout must be set before findViewById and before switchController, which toggles
        // the tab views.
        setContentView(R.layout.activity_puzzle_editor);
        mContainer = (ViewGroup) findViewById(R.id.puzzle_editor_container);
        mSaveView = findViewById(R.id.puzzle_save);
        mSaveView.setOnClickListener(this);
        findViewById(R.id.puzzle_back).setOnClickListener(this);
        findViewById(R.id.puzzle_editor_template).setOnClickListener(this);
        findViewById(R.id.puzzle_editor_free).setOnClickListener(this);
        // The stored tag picks the starting editor; an unset preference value is whatever
        // PuzzleSharedPreference returns by default.
        switchController(mPuzzleSharedPreference.getPuzzleTag());
        PuzzleMessageHandler.addHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Saves the current editor's state before the holders are cleared, so it can be restored
        // later under the same key.
        saveControllerState();
        PuzzleMessageHandler.removeHandler(this);
        mHoldList.clear();
        if (mPuzzleProgressController != null) {
            mPuzzleProgressController.dismiss();
        }
        // Releases image resources held by ImageHelper for this screen.
        ImageHelper.releasePuzzleImage();
        super.onDestroy();
    }

    /**
     * query replace image
     *
     * @param selectImage the SelectImage bind to the table item you selected
     */
    public void queryReplaceImage(SelectImage selectImage) {
        // store the image to be replaced
        mQuerySelectImage = selectImage;
        // Both pickers start the same action; only the request code tells onActivityResult whether
        // the result replaces a photo or sets a skin.
        Intent intent = new Intent(this, PuzzleSelectActivity.class);
        intent.setAction(PuzzleSelectActivity.ACTION_PICK_IMAGE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * query skin
     */
    public void querySkinImage() {
        Intent intent = new Intent(this, PuzzleSelectActivity.class);
        intent.setAction(PuzzleSelectActivity.ACTION_PICK_IMAGE);
        startActivityForResult(intent, REQUEST_PICK_SKIN);
    }

    public void removeHolder(PhotoHolder holder) {
        // Removing a holder also tells the select screen, and the save button is disabled once no
        // holders remain.
        mHoldList.remove(holder);
        PuzzleMessageHandler.notifySelectActivityImageRemoved(holder.getSelectImage());
        if (mHoldList.isEmpty()) {
            setSaveBtnEnabled(false);
        }
    }
}
