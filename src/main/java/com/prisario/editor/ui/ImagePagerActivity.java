/*
 * Full-screen pager over the image entries of MediaSelectionManager's displayed list, opened on
 * the entry whose id matches the "imageId" extra. showActionBar and hideActionBar switch the
 * action and edit bars together, and hideControlsTask is posted on editLayout to hide them 5000 ms
 * later; when they hide, showAdvIfAllowed may bring up the ad area. Toolbar and menu actions
 * (collect, rotate, rename, details, slide show, hide, recover, delete, edit, puzzle) work on the
 * shared images list and currentIndex. Result callbacks such as HideResultCallback read those same
 * fields back to refresh the adapter and pager. Most handlers read images.get(currentIndex), so
 * currentIndex has to stay a valid index into images.
 */
package com.prisario.editor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.ImageEntity;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.AppLockController;
import com.prisario.applock.DocumentFileManager;
import com.prisario.applock.MediaUtils;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.prisario.editor.view.HackyViewPager;
import com.prisario.editor.view.SlideView;
import com.prisario.gallery.adapter.ImagePagerAdapter;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.media.MediaStoreHelper;
import com.prisario.gallery.operation.HideOperation;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.operation.RecoverOperation;
import com.prisario.gallery.core.helper.ThumbnailHelper;
import com.prisario.gallery.view.PopupPositionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * advLayout holds the ad shown while the bars are hidden; advBannerLayout must be visible
     * before showAdvIfAllowed will bring advLayout up.
     */
    private LinearLayout actionBarLayout, editLayout, advLayout, advBannerLayout;
    /**
     * Package-visible so result callbacks can refresh it after they remove from images.
     */
    ImagePagerAdapter pagerAdapter;
    /**
     * Null until the more button first opens a menu, which is why each dismiss is guarded by a
     * null check.
     */
    private PopupWindow moreMenu;
    private LinearLayout moreButton;
    /**
     * Package-visible; HideResultCallback moves it back to currentIndex after a removal.
     */
    HackyViewPager pager;
    private SlideView slideView;
    /**
     * In this class it is read only by onCreate, where it must be true for the bars to show and
     * auto-hide at start.
     */
    public boolean autoHideEnabled = true;
    /**
     * Position in images of the picture on show; onPageSelected keeps it in step with the pager.
     */
    int currentIndex = 0;
    /**
     * Id from the "imageId" extra, 0 when absent; onCreate matches it against entry ids to pick
     * the start page.
     */
    private long imageId = 0;
    /**
     * From the "isSelected" extra; when true onCreate shows the action bar with a select toggle
     * and skips the start-up auto-hide.
     */
    public boolean selectMode;
    private TextView titleView;
    /**
     * Holds only image entries, in the order of the displayed list; each handler that removes from
     * it then calls notifyDataSetChanged on the adapter.
     */
    ArrayList images = new ArrayList();
    /**
     * Starts at -1 so the first image counted in onCreate gets index 0.
     */
    private int displayIndex = -1;
    /**
     * True between startSlideShow and stopSlideShow; while set, back stops the show instead of
     * leaving.
     */
    private boolean slideShowing = false;
    /**
     * Private and only ever set to false (by adv_close), so once the ad is closed showAdvIfAllowed
     * never shows it again in this activity.
     */
    private boolean advVisible = true;
    /**
     * Posted on editLayout with a 5000 ms delay; removeCallbacks on the same view cancels a
     * pending hide.
     */
    private Runnable hideControlsTask = new PagerHideControlsRunnable(this);

    /**
     * Sets the title from the current entry, shows both bars, hides the ad and schedules a hide
     * 5000 ms later; images must not be empty, since get(currentIndex) throws on an empty list.
     */
    public final void showActionBar() {
        titleView.setText(((MediaEntity) images
                .get(currentIndex)).getTitle());
        actionBarLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        advLayout.setVisibility(View.GONE);
        editLayout.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Hides both bars and any open more menu, lets showAdvIfAllowed decide about the ad, and
     * removes a pending hide so it cannot fire again.
     */
    public final void hideActionBar() {
        actionBarLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        if (moreMenu != null)
            moreMenu.dismiss();
        showAdvIfAllowed();
        editLayout.removeCallbacks(hideControlsTask);
    }

    /**
     * Judged by the edit bar alone, since showActionBar and hideActionBar change both bars
     * together.
     */
    public final boolean isActionBarShowing() {
        return editLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to DocumentFileManager first, whatever its request code.
        DocumentFileManager.handleDocumentResult(this, requestCode,
                resultCode, data);
        // Request codes 0 and 12 with RESULT_OK and a non-empty data URI count as an edit: the
        // same Intent goes back to the caller with "isEdit" set to true.
        if ((requestCode == 0 || 12 == requestCode)
                && resultCode == Activity.RESULT_OK) {
            Uri result = data.getData();
            if (result != null && !TextUtils.isEmpty(result.toString())) {
                data.putExtra("isEdit", true);
                setResult(Activity.RESULT_OK, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a slide show plays, back only stops it and the activity stays open.
        if (slideShowing) {
            stopSlideShow();
            return;
        }
        ThumbnailHelper.removeSizeCache();
        // The "image_cache" extra holds positions in the displayed list; a missing extra is
        // treated as an empty list.
        ArrayList<Integer> list = getIntent().getIntegerArrayListExtra("image_cache");
        if (list == null) {
            list = new ArrayList<Integer>();
        }
        List items = MediaSelectionManager.getInstance().getDisplayedItems();
        List toPreload = new ArrayList<MediaEntity>();
        int size = items.size();
        // Preload the cached positions, or the first 40 items when none were passed
        if (!list.isEmpty()) {
            for (Integer item : list) {
                // Positions past the end are skipped, e.g. with 30 displayed items, position 35 is
                // ignored.
                if (item < size) toPreload.add(items.get(item));
            }
        } else {
            for (int i = 0; i < 40 && i < size; i++) toPreload.add(items.get(i));
        }
        // Preloading is requested before super.onBackPressed, using the displayed list as it
        // stands after any removals made here.
        ThumbnailHelper.preload(toPreload);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every click here closes the more menu first; the menu's own items are wired back into
        // this method.
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
        switch (v.getId()) {
            case R.id.menu_collect:
                // toggleItemCollected flips the collect state, and hasCollectTime read afterwards
                // tells which way it went.
                MediaEntity e = ((MediaEntity) this.images.get(this.currentIndex));
                MediaSelectionManager.getInstance().toggleItemCollected(e);
                if (!e.hasCollectTime()) {
                    ToastUtils.showToast(this, this.getString(R.string.collection_removed));
                    // In the "collection" bucket, an entry that lost its collect time leaves the
                    // pager. When it was the last one, the bucket key is cleared and the viewer closes.
                    if (MediaSelectionManager.getInstance().hasBucketData()
                            && MediaSelectionManager.getInstance().getCurrentBucket().value
                            .equals("collection")) {
                        // Removal is by object; the pager stays on currentIndex, so the entry that
                        // moved into that slot is shown and onPageSelected refreshes its title.
                        this.images.remove(e);
                        if (this.images.size() > 0) {
                            this.pagerAdapter.notifyDataSetChanged();
                            this.pager.setCurrentItem(this.currentIndex);
                            onPageSelected(this.currentIndex);
                            MediaSelectionManager.getInstance().notifyDataChanged();
                        } else {
                            MediaSelectionManager.getInstance().setCurrentBucketKey(null);
                            this.pagerAdapter.notifyDataSetChanged();
                            onBackPressed();
                        }
                    }
                } else {
                    ToastUtils.showToast(this, this.getString(R.string.collection_added));

                }
                // reloadAsync runs after both an add and a removal.
                MediaSelectionManager.getInstance().reloadAsync();
                break;
            case R.id.main_rotate:
                ImageEntity image = ((ImageEntity) this.images.get(this.currentIndex));
                // Rotation steps by 90 degrees and wraps, e.g. a stored 270 becomes (270 + 90) %
                // 360 = 0.
                int rotation = (image.getRotation() + 90) % 360;
                image.setRotation(rotation);
                // The page is redrawn from ThumbnailHelper.getThumbnail(image, 2) only after the
                // new rotation is set on the entity, then MediaStoreHelper.updateOrientation
                // records it under the image id.
                this.pagerAdapter.getPageView(this.pager.getCurrentItem()).setImageBitmap(ThumbnailHelper.getThumbnail(image, 2));
                MediaStoreHelper.updateOrientation(getContentResolver(), image.getId(), rotation);
                break;
            case R.id.main_rename:
                // The rename dialog is cancelable by back or an outside touch, and its width is
                // set only after show() so the window attributes exist.
                final Dialog renameDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
                View renameView = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_rename_new, null);
                final EditText contentEdit = (EditText) renameView.findViewById(R.id.rename_dialog_edit);
                TextView rename_cancel = (TextView) renameView.findViewById(R.id.rename_dialog_cancel);
                TextView rename_ok = (TextView) renameView.findViewById(R.id.rename_dialog_confirm);
                renameDialog.setContentView(renameView);
                renameDialog.setCancelable(true);
                renameDialog.setCanceledOnTouchOutside(true);
                try {
                    // A failing show() is only logged, and the setup below still runs.
                    renameDialog.show();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                WindowManager.LayoutParams lp = renameDialog.getWindow().getAttributes();
                // Width is 9/10 of the screen by integer math, e.g. 1080 px gives 972 px.
                lp.width = DensityUtils.getScreenWidth(this) * 9 / 10;
                renameDialog.getWindow().setAttributes(lp);
                contentEdit.setText(((MediaEntity) images.get(currentIndex)).getTitle());
                // With select-all on focus, typing replaces the whole prefilled title.
                contentEdit.setSelectAllOnFocus(true);
                new Handler().postDelayed(new ShowKeyboardRunnable(this),100);
                rename_cancel.setOnClickListener(new PopupDialogDismissListener(this,renameDialog));
                rename_ok.setOnClickListener(
                        new RenameClickListener(this, contentEdit,renameDialog));
                break;
            case R.id.main_exif:
                ImageEntity entity = (ImageEntity) images.get(currentIndex);
                // The size shown is getSize() divided by 1024 with a "kb" suffix.
                String size = entity.getSize() / 1024 + "kb";
                final Dialog detailDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
                View detailView = LayoutInflater.from(this)
                        .inflate(R.layout.detail_dialog, null);
                TextView confirmView = (TextView) detailView.findViewById(R.id.detail_confirm);
                detailDialog.setContentView(detailView);
                detailDialog.setCancelable(true);
                detailDialog.setCanceledOnTouchOutside(true);
                detailDialog.show();
                WindowManager.LayoutParams dlp = detailDialog.getWindow()
                        .getAttributes();
                // Same 9/10 screen-width rule as the rename dialog, applied after show().
                dlp.width = DensityUtils.getScreenWidth(this) * 9 / 10;
                detailDialog.getWindow().setAttributes(dlp);
                ((TextView) detailView.findViewById(R.id.detail_name))
                        .setText(entity.getTitle());
                ((TextView) detailView.findViewById(R.id.detail_time))
                        .setText(MediaUtils.formatDate(entity.getDateTaken()));
                ((TextView) detailView.findViewById(R.id.detail_locale))
                        .setText(entity.getLatitude() + "," + entity.getLongitude());
                ((TextView) detailView.findViewById(R.id.detail_size))
                        .setText(size);
                ((TextView) detailView.findViewById(R.id.detail_width))
                        .setText(entity.getWidth() + "");
                ((TextView) detailView.findViewById(R.id.detail_height))
                        .setText(entity.getHeight() + "");
                ((TextView) detailView.findViewById(R.id.detail_path))
                        .setText(entity.getData());
                // All detail fields are filled before the confirm button is wired; the dialog
                // closes through ImageDialogDismissListener.
                confirmView.setOnClickListener(new ImageDialogDismissListener(this, detailDialog));
                break;
            case R.id.main_slide:
                startSlideShow();
                break;
            case R.id.main_set_up_photos:
                Intent set = new Intent(Intent.ACTION_ATTACH_DATA);
                set.setDataAndType(
                        Uri.parse("file://" + ((MediaEntity) this.images
                                .get(this.currentIndex)).getData()),
                        "image/*");
                set.putExtra("mimeType", "image/*");
                set.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(set,
                        getString(R.string.set_up_photos)));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        advLayout = (LinearLayout) findViewById(R.id.adv_layout);
        advBannerLayout = (LinearLayout) findViewById(R.id.main_adv_banner_layout);

        this.imageId = getIntent().getLongExtra("imageId", 0);
        // getExtras() is read without a null check, so the launching Intent must carry at least
        // one extra.
        this.selectMode = getIntent().getExtras().getBoolean("isSelected");
        List items = MediaSelectionManager.getInstance().getDisplayedItems();
        // Only image entries enter images, and displayIndex counts them, so currentIndex is a
        // position among images, not in the displayed list; e.g. displayed [video, image id 5,
        // image id 9] with imageId 9 gives images [5, 9] and currentIndex 1. With no match,
        // currentIndex stays 0.
        for (int i = 0; i < items.size(); i++) {
            MediaEntity e = (MediaEntity) items.get(i);
            if (e.isImage()) {
                this.displayIndex += 1;
                if (this.imageId == e.getId())
                    this.currentIndex = this.displayIndex;
                this.images.add(e);
            }
        }
        slideView = (SlideView) findViewById(R.id.imagePager_SlideView);
        actionBarLayout = (LinearLayout) findViewById(R.id.actionbar_layout);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        titleView = (TextView) findViewById(R.id.imagePager_title);
        this.pager = ((HackyViewPager) findViewById(R.id.pager));
        // The adapter is built on this images list, so later changes to the list are followed by
        // notifyDataSetChanged.
        this.pagerAdapter = new ImagePagerAdapter(this, this.pager,
                this.images);
        pager.init();
        // Leaves 20 dp between pages, converted to pixels for this screen.
        pager.setPageMargin(DensityUtils.dp2px(this, 20.0F));
        this.pager.setAdapter(pagerAdapter);
        moreButton = (LinearLayout) editLayout.findViewById(R.id.imagePager_more);
        // An empty images list (only videos displayed) is checked first so get is not called; an
        // empty title leaves the view's text as it was.
        if ((this.images.size()) != 0 && !((MediaEntity) this.images.get(this.currentIndex))
                .getTitle().equals(""))
            titleView.setText(((MediaEntity) this.images.get(this.currentIndex)).getTitle());
        this.pager.addOnPageChangeListener(this);
        this.pager.setCurrentItem(this.currentIndex);
        // Selection mode shows the action bar and the select toggle, with the toggle icon matching
        // the current entry's isSelected.
        if (this.selectMode) {
            actionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.select_image).setVisibility(View.VISIBLE);
            if (((MediaEntity) this.images.get(this.currentIndex)).isSelected) {
                ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable
                        .imagepager_select_checked);
            } else {
                ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable
                        .imagepager_select_default);
            }
        }

        // Hidden mode shows the public button (recover); otherwise the privacy button (hide)
        // shows, and never both.
        if (MediaSelectionManager.getInstance().isHiddenMode()) {
            findViewById(R.id.imagePager_privacy).setVisibility(View.GONE);
            findViewById(R.id.imagePager_public).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imagePager_privacy).setVisibility(View.VISIBLE);
            findViewById(R.id.imagePager_public).setVisibility(View.GONE);
        }

        // Outside selection mode, the controls start visible and auto-hide; with no image (a list
        // of videos), they stay hidden.
        if (!selectMode && autoHideEnabled && this.images.size() != 0) {
            showActionBar();
            editLayout.postDelayed(hideControlsTask, 5000);
        }
        // A true "need_slide" extra starts the slide show at once, after the pager and bars are
        // set up.
        if (getIntent().getBooleanExtra("need_slide", false)) {
            startSlideShow();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets the controller of the newly selected page view, when the adapter has a view for
        // that position.
        if (this.pagerAdapter.getPageView(position) != null)
            this.pagerAdapter.getPageView(position).getController().reset();
        // currentIndex follows the pager here; HideResultCallback and the collect action also call
        // this method directly after removing an entry.
        this.currentIndex = position;
        titleView.setText(((MediaEntity) this.images
                .get(this.currentIndex)).getTitle());
        if (this.selectMode)
            if (((MediaEntity) this.images.get(this.currentIndex)).isSelected) {
                ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable
                        .imagepager_select_checked);
            } else {
                ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable
                        .imagepager_select_default);
            }
    }

    public void onStartClick(View view) {
        // Clicks that MediaUtils.isRapidClick rejects are dropped before anything else, including
        // the timer reset.
        if (MediaUtils.isRapidClick()) {
            return;
        }
        // Any accepted click restarts the 5000 ms auto-hide countdown; selection mode keeps its bar.
        editLayout.removeCallbacks(hideControlsTask);
        if (!selectMode) editLayout.postDelayed(hideControlsTask, 5000);
        switch (view.getId()) {
            case R.id.adv_close:
                if (this.selectMode)
                    this.editLayout.removeCallbacks(this.hideControlsTask);
                // advVisible stays false from here on, so showAdvIfAllowed will not bring the ad
                // back.
                this.advVisible = false;
                this.advLayout.setVisibility(View.GONE);
                return;
            case R.id.imagePager_back:
                onBackPressed();
                return;
            case R.id.select_image:
                // The icon is flipped from the state before toggleItem runs, so icon and state end
                // up matching.
                if (((MediaEntity) this.images.get(this.currentIndex)).isSelected) {
                    ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable
                            .imagepager_select_default);
                } else {
                    ((ImageView) findViewById(R.id.select_image)).setImageResource(R.drawable
                            .imagepager_select_checked);
                }
                MediaSelectionManager.getInstance().toggleItem((MediaEntity) this.images.get(this
                        .currentIndex));
                return;
            case R.id.imagePager_public:
                // RecoverOperation gets the entry and the whole images list; DecryptCallback
                // receives the outcome, and any exception while starting is only logged.
                MediaEntity mediaEntity = (MediaEntity) this.images
                        .get(this.currentIndex);
                try {
                    List operations = new ArrayList();
                    operations.add(new RecoverOperation(mediaEntity, this.images));
                    OperationManager.getInstance().runOperations(
                            operations, new DecryptCallback(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case R.id.imagePager_privacy:
                // With secrecy set, the hide runs at once with HideResultCallback; otherwise the
                // hide operation is stored with setCachedList and the activity finishes with
                // RESULT_OK and "goto_lock" true, without running it here.
                if (AppLockController.getInstance().isSecrecySet()) {
                    ArrayList operations = new ArrayList();
                    try {
                        operations
                                .add(new HideOperation(
                                        (MediaEntity) this.images
                                                .get(this.currentIndex)));
                        OperationManager.getInstance().runOperations(
                                operations, new HideResultCallback(this));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ArrayList operations = new ArrayList();
                    operations.add(new HideOperation((MediaEntity) this.images.get(currentIndex)));
                    MediaSelectionManager.getInstance().setCachedList(operations);
                    Intent intent = new Intent();
                    intent.putExtra("goto_lock", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                return;
            case R.id.imagePager_more:
                // Each menu item gets this activity as its listener, so its clicks land in
                // onClick.
                View inflateView = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_menu, null);
                inflateView.findViewById(R.id.menu_collect)
                        .setOnClickListener(this);
                inflateView.findViewById(R.id.main_slide)
                        .setOnClickListener(this);
                inflateView.findViewById(R.id.main_rotate)
                        .setOnClickListener(this);
                inflateView.findViewById(R.id.main_rename)
                        .setOnClickListener(this);
                inflateView.findViewById(R.id.main_set_up_photos)
                        .setOnClickListener(this);
                inflateView.findViewById(R.id.main_exif)
                        .setOnClickListener(this);
                moreMenu = new PopupWindow(inflateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                moreMenu.setFocusable(true);
                moreMenu.setOutsideTouchable(true);
                // Setting a background drawable lets the outside-touchable popup close on touches
                // outside it, which older Android releases need.
                moreMenu.setBackgroundDrawable(new BitmapDrawable());
                moreMenu.setOnDismissListener(new PopupDismissListener(this));
                // location[0] and location[1] are used as x and y for the menu, with START | TOP
                // gravity, anchored on moreButton.
                int[] location = PopupPositionHelper.getPopupPosition(moreButton,
                        inflateView);
                Window window = getWindow();
                WindowManager.LayoutParams windowParams = window
                        .getAttributes();
                // The activity window drops to alpha 0.9 while the menu opens;
                // PopupDismissListener is set on the menu for its dismissal.
                windowParams.alpha = 0.9F;
                window.setAttributes(windowParams);
                moreMenu.showAtLocation(moreButton, Gravity.START
                                | Gravity.TOP, location[0],
                        location[1]);
                return;
            case R.id.imagePager_delete:
                // The delete dialog is not cancelable and is 9/10 of the screen wide; back goes to
                // BackKeyListener, OK to PagerDeleteClickListener and cancel to
                // DialogDismissListener.
                final Dialog deleteDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
                View deleteView = getLayoutInflater().inflate(
                        R.layout.dialog_delete_new, null);
                TextView messageView = (TextView) deleteView
                        .findViewById(R.id.dialog_message);
                TextView okView = (TextView) deleteView
                        .findViewById(R.id.dialog_button_ok);
                TextView cancelView = (TextView) deleteView
                        .findViewById(R.id.dialog_button_cancel);

                messageView.setText(getString(R.string.delete_image));
                deleteDialog.setContentView(deleteView);
                deleteDialog.setCancelable(false);
                try {
                    deleteDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                WindowManager.LayoutParams dialogParams = deleteDialog
                        .getWindow().getAttributes();
                dialogParams.width = DensityUtils.getScreenWidth(this) * 9 / 10;
                deleteDialog.getWindow().setAttributes(dialogParams);

                deleteDialog.setOnKeyListener(new BackKeyListener(this));
                okView.setOnClickListener(new PagerDeleteClickListener(
                        this, deleteDialog));
                cancelView.setOnClickListener(new DialogDismissListener(
                        this, deleteDialog));
                return;
            case R.id.imagePager_edit:
                // The edit and puzzle Runnables are run directly on this thread, not posted.
                new PagerOpenEditorRunnable(this).run();
                return;
            case R.id.imagePager_puzzle:
                new OpenPuzzleRunnable(this).run();
                return;
            // Tapping the slide view stops the show, the same as back does.
            case R.id.imagePager_SlideView:
                stopSlideShow();
                return;
        }

    }

    /**
     * Shows the ad only when the banner layout is visible, adv_close has not been used, and the ad
     * area is currently GONE.
     */
    final void showAdvIfAllowed() {
        if (advBannerLayout.getVisibility() == View.VISIBLE && advVisible
                && advLayout.getVisibility() == View.GONE) {
            advLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Plays only entries whose file still exists, from the picture on show. When its file is gone,
     * the start index is clamped, e.g. currentIndex 7 with 5 files gives 4.
     */
    private void startSlideShow() {
        ArrayList list = new ArrayList();
        for (MediaEntity e : (ArrayList<MediaEntity>) this.images) {
            // Existence is checked on disk each time a show starts, so the list can be shorter
            // than images.
            if (new File(e.getData()).exists()) {
                list.add(e);
            }
        }
        if (!list.isEmpty()) {
            // The current entry is looked up with indexOf; -1 means its file is gone, and the
            // clamp below applies.
            int index = list.indexOf(this.images.get(currentIndex));
            if (index < 0) index = currentIndex > list.size() - 1 ? list.size() - 1 :
                    currentIndex;
            // slideShowing is set only when something plays, so with no files back still leaves
            // the activity.
            slideShowing = true;
            slideView.setImages(list, index);
            slideView.setVisibility(View.VISIBLE);
            slideView.startPlay();
        } else {
            ToastUtils.showToast(this, R.string.slide_fail);
        }

    }

    /**
     * The pager jumps, without animation, to the picture where the slide show stopped.
     */
    private void stopSlideShow() {
        // slideShowing is cleared first, so the next back press leaves the activity instead of
        // stopping the show again.
        slideShowing = false;
        currentIndex = this.images.indexOf(slideView.getCurrentImage());
        pager.setCurrentItem(currentIndex, false);
        slideView.stopPlay();
    }

}
