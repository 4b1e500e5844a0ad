/*
 * Shows one image handed in through an external intent's data URI, or passes a crop request on to
 * the photo editor. onCreate turns the URI into a path and wraps it in one ImageEntity in the
 * images list. It binds the pager, title and action bar to that list, and most other methods read
 * element 0 of it. The action bar, edit bar and ad layout change visibility together: showing the
 * bars hides the ad, and hiding them may bring it back through showAdvIfAllowed. A result that
 * comes back with the stored request code is handed to the caller, and the activity then closes.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.DensityUtils;
import com.prisario.editor.view.HackyViewPager;
import com.prisario.editor.view.SlideView;
import com.prisario.photoeditor.model.PhotoEditor;
import com.prisario.common.entity.MediaEntity;
import com.prisario.common.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;

public class ImageIntentViewActivity extends FragmentActivity {
    /**
     * When true, onCreate shows the selection check icon and does not schedule the action bar to
     * hide itself.
     */
    public boolean selectMode;
    private LinearLayout actionBarLayout;
    private LinearLayout editLayout;
    private LinearLayout mainAdvBannerLayout;
    private LinearLayout advLayout;
    private TextView titleView;
    ImagePageAdapter pagerAdapter;
    HackyViewPager pager;
    private SlideView slideView;
    /**
     * Only while selectMode is false does this make onCreate show the action bar and post a hide
     * 5000 ms later.
     */
    public boolean autoHideEnabled;
    /**
     * Cleared by the ad close button, after which showAdvIfAllowed no longer reveals the ad
     * layout.
     */
    private boolean advVisible;
    /**
     * True while the slide view is playing, so that back stops the show instead of leaving the
     * activity.
     */
    private boolean isSlideShow;
    /**
     * Request code passed to the crop editor; onActivityResult compares incoming results against
     * it.
     */
    private int requestCode;
    /**
     * onCreate adds at most one entry. showActionBar, select mode and the more menu all read index
     * 0, so they need the list to be non-empty.
     */
    ArrayList<MediaEntity> images;

    public ImageIntentViewActivity() {
        autoHideEnabled = true;
        advVisible = true;
        isSlideShow = false;
        requestCode = 11;
        images = new ArrayList<>();
    }

    // Resolves a file or content URI to a file system path, or null if it cannot be queried.
    private static String getFilePath(Context context, Uri uri) {
        // The only column asked for is _data, which the media store fills with the file's path.
        String[] proj = {"_data"};
        String path = null;
        Cursor cursor = null;
        try {
            // File URIs already carry the path, so no provider query is needed.
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // A null or empty cursor makes these calls throw; the catch below then closes any
            // cursor and returns null.
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(proj[0]));
            if (cursor != null) {
                cursor.close();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    final void showAdvIfAllowed() {
        // The ad shows only while the banner is visible, the user has not closed it, and it is
        // currently gone.
        if (this.mainAdvBannerLayout.getVisibility() == View.VISIBLE && this.advVisible && this.advLayout.getVisibility() == View.GONE) {
            this.advLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideSlideView() {
        this.isSlideShow = false;
        // Sends the pager back to the first page without animating the change.
        this.pager.setCurrentItem(0, false);
        this.slideView.stopPlay();
    }

    public final void showSlideView(ArrayList items) {
        this.isSlideShow = true;
        // Playback always starts at index 0 of the given items.
        this.slideView.setImages(items, 0);
        this.slideView.setVisibility(View.VISIBLE);
        this.slideView.startPlay();
    }

    public final void showActionBar() {
        // Takes the title from the first image, so this throws if images is empty.
        this.titleView.setText(this.images.get(0).getTitle());
        this.actionBarLayout.setVisibility(View.VISIBLE);
        this.editLayout.setVisibility(View.VISIBLE);
        // The ad stays hidden while the bars are shown; hideActionBar restores it through
        // showAdvIfAllowed.
        this.advLayout.setVisibility(View.GONE);
    }

    public final void hideActionBar() {
        this.actionBarLayout.setVisibility(View.GONE);
        this.editLayout.setVisibility(View.GONE);
        showAdvIfAllowed();
    }

    public final boolean isEditLayoutVisible() {
        return this.editLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the document file manager first, whatever its request code.
        DocumentFileManager.handleDocumentResult(this, requestCode, resultCode, data);
        // A result from the crop editor becomes this activity's result, and the activity finishes,
        // so a crop intent returns straight to its caller.
        if (requestCode == this.requestCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.isSlideShow) {
            hideSlideView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // Registers this activity with the shared manager that handles document results.
        DocumentFileManager.getInstance().setActivity(this);
        this.advLayout = (LinearLayout) findViewById(R.id.adv_layout);
        this.mainAdvBannerLayout = (LinearLayout) findViewById(R.id.main_adv_banner_layout);
        // The privacy and puzzle buttons are hidden for images opened from an intent.
        findViewById(R.id.imagePager_privacy).setVisibility(View.GONE);
        findViewById(R.id.imagePager_puzzle).setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String path = getFilePath(this, uri);
            if (path == null) {
                path = uri.toString().replace("file://", "");
            }
            File file = new File(path);
            // The viewer is built only for intents that carry an action; otherwise the layout
            // shows with nothing bound.
            if (action != null && uri != null) {
                // A crop intent goes to the editor under requestCode, and the viewer views are not
                // looked up on this path.
                if (action.equals("com.android.camera.action.CROP")) {
                    try {
                        PhotoEditor.openCrop(this, uri, this.requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String title = file.getName();
                    String mimeType = intent.getType();
                    // The entity gets the resolved path, the file name as its title and the
                    // intent's MIME type, which may be null.
                    MediaEntity entity = new ImageEntity();
                    entity.setData(path);
                    entity.setTitle(title);
                    entity.setMimeType(mimeType);
                    this.images.add(entity);
                    this.slideView = (SlideView) findViewById(R.id.imagePager_SlideView);
                    this.actionBarLayout = (LinearLayout) findViewById(R.id.actionbar_layout);
                    this.editLayout = (LinearLayout) findViewById(R.id.edit_layout);
                    this.titleView = (TextView) findViewById(R.id.imagePager_title);
                    this.pager = (HackyViewPager) findViewById(R.id.pager);
                    this.pagerAdapter = new ImagePageAdapter(this, this, this.pager, this.images);
                    this.pager.init();
                    // Sets a 20 dp gap between pages, converted to pixels for this screen.
                    this.pager.setPageMargin(DensityUtils.dp2px(this, 20.0f));
                    this.pager.setAdapter(this.pagerAdapter);
                    // The title is set only when it is non-empty.
                    if (!(this.images.size() == 0 || this.images.get(0).getTitle().equals(""))) {
                        this.titleView.setText(this.images.get(0).getTitle());
                    }
                    if (this.selectMode) {
                        this.actionBarLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.select_image).setVisibility(View.VISIBLE);
                        // The icon drawable shows the image's current isSelected state.
                        if (this.images.get(0).isSelected) {
                            ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable.imagepager_select_checked);
                        } else {
                            ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable.imagepager_select_default);
                        }
                    }
                    if (!this.selectMode && this.autoHideEnabled) {
                        showActionBar();
                        // Posting on editLayout runs the hide on the UI thread after 5 seconds.
                        this.editLayout.postDelayed(new HideControlsRunnable(this), 5000);
                    }
                }
            }
        }
    }

    public void onStartClick(View view) {
        switch (view.getId()) {
            case R.id.adv_close:
                this.advVisible = false;
                // With advVisible false, the ad stays hidden even when the action bar is later
                // hidden.
                this.advLayout.setVisibility(View.GONE);
                return;
            case R.id.imagePager_SlideView:
                hideSlideView();
                return;
            case R.id.imagePager_back:
                onBackPressed();
                return;
            case R.id.imagePager_delete:
                Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
                View contentView = getLayoutInflater().inflate(R.layout.dialog_delete_new, null);
                TextView messageView = (TextView) contentView.findViewById(R.id.dialog_message);
                TextView okButton = (TextView) contentView.findViewById(R.id.dialog_button_ok);
                TextView cancelButton = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
                messageView.setText(getString(R.string.delete_image));
                dialog.setContentView(contentView);
                // Back presses and outside taps do not dismiss the dialog; key events go to
                // BackKeyDismissListener instead.
                dialog.setCancelable(false);
                // A failed show is only logged, and the code below still sets up the dialog's
                // width and listeners.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The width is 90% of the screen; on a 1080 px wide screen that is 1080 * 9 / 10 =
                // 972 px.
                params.width = (DensityUtils.getScreenWidth(this) * 9) / 10;
                dialog.getWindow().setAttributes(params);
                dialog.setOnKeyListener(new BackKeyDismissListener(this));
                // Both buttons receive the dialog so that they can dismiss it.
                okButton.setOnClickListener(new DeleteClickListener(this, dialog));
                cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
                return;
            case R.id.imagePager_edit:
                // Runs at once on the calling thread instead of being posted.
                new OpenEditorRunnable(this).run();
                return;
            case R.id.imagePager_more:
                // The listener is built with the first image and the full list and is not stored.
                new PhotoMenuListener(this, this, this.images.get(0), this.images);
                return;
            default:
                return;
        }
    }
}
