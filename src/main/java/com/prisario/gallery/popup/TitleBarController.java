/*
 * Runs the main screen's title bar and bottom action bar for one MainActivity. init looks up the
 * views, routes their clicks to this object's onClick, restores the saved tab title and prepares
 * the tab menu and bottom bar animations, so it must run before any other method. setMode switches
 * between the normal title and the selection title and slides the bottom bar in or out, while
 * updateBottomBar and setTitleState refresh labels and enabled states. onClick dispatches on view
 * id to activity actions, to two popups that share the popupWindow field, and to lock-mode
 * changes, reading selection state from MediaSelectionManager throughout.
 */
package com.prisario.gallery.popup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnovex.os11.MainActivity;
import com.belnovex.os11.SettingActivity;
import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.AppLockController;
import com.prisario.applock.MediaUtils;
import com.lb.library.DensityUtils;
import com.prisario.applock.SecurityPrefs;
import com.lb.library.ToastUtils;
import com.prisario.editor.ui.ImagePagerActivity;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.photoeditor.model.PhotoEditor;

import java.io.File;
import java.util.ArrayList;

public final class TitleBarController implements View.OnClickListener {
    MainActivity activity;
    private ViewFlipper switcher;
    /**
     * 0 is the normal title, 1 is selection mode; only setMode changes it, and isSelectionMode and
     * onBackPressed test it against 1.
     */
    private int mode = 0;
    /**
     * Shows the current tab's title; package-visible so TabChangeListener can set it when a tab is
     * picked.
     */
    TextView defaultTitle;
    private TitleMenuPopup menuHandler;
    /**
     * Filled by init; setMode plays the show and hide animations on it.
     */
    View bottomLayout;
    private LinearLayout defaultMenu;
    private ImageView cancelButton;
    private TextView bucketTitle;
    private View selectedCheckbox;
    private TextView bucketCount;
    private TextView selectedCount;
    private ImageView cameraButton;
    private ImageView overflowButton;
    /**
     * Holds whichever of the overflow or more popups was opened last and stays null until one is;
     * the popup item cases dismiss it before acting.
     */
    private PopupWindow popupWindow;
    private View deleteButton;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * These bottom bar buttons are package-visible and are filled by init.
     */
    View privateButton;
    View publicButton;
    View moreButton;
    View albumInfoButton;
    View setAsButton;
    View puzzleButton;
    View shareButton;
    /**
     * Index into titles of the current tab. TabChangeListener compares it with the picked position
     * before replacing it, so the lock reset fires only on a change to tab 4.
     */
    int tabIndex;
    /**
     * Tab titles by position 0 to 4, where position 4 is the private tab used by showPrivateTab
     * and TabChangeListener. Any index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    static final int[] titles = new int[]{R.string.time, R.string.album,
            R.string.address, R.string.collection,
            R.string.privacy};

    public TitleBarController(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a dialog with the first selected bucket's name, total size, item count and folder
     * path. It reads getSelectedBuckets().get(0) three times, so a bucket must be selected;
     * onClick calls it only after checkNoBucketSelected returns false.
     */
    private void showAlbumInfo() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_album_info, null);
        Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
        TextView confirmButton = (TextView) contentView.findViewById(R.id.detail_confirm);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A failure to show is printed, and the method still goes on to size and fill the dialog.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Ninety percent of the screen width in integer arithmetic: a 1080-pixel screen gives 1080
        // * 9 / 10 = 972.
        params.width = DensityUtils.getScreenWidth(activity) * 9 / 10;
        dialog.getWindow().setAttributes(params);

        ArrayList items = ((ItemHolder) MediaSelectionManager.getInstance().getSelectedBuckets().get(0)).children;
        // Sizes are summed into a long; items of 1,500,000 and 2,500,000 bytes give 4,000,000,
        // which formatFileSize turns into a short readable string.
        long totalSize = 0;
        for (Object obj : items) {
            MediaEntity entity = (MediaEntity) obj;
            totalSize += entity.getSize();
        }
        String sizeText = Formatter.formatFileSize(activity, totalSize);

        TextView nameView = (TextView) contentView.findViewById(R.id.detail_name);
        TextView sizeView = (TextView) contentView.findViewById(R.id.detail_size);
        TextView countView = (TextView) contentView.findViewById(R.id.detail_count);
        nameView.setText(((ItemHolder) MediaSelectionManager.getInstance().getSelectedBuckets().get(0)).label);
        sizeView.setText(sizeText);
        // Prefixing an empty string passes a String, because TextView.setText(int) would treat the
        // count as a string resource id.
        countView.setText("" + ((ItemHolder) MediaSelectionManager.getInstance().getSelectedBuckets().get(0)).children.size());

        // The path is the first item's parent folder. It is shown only outside address mode and only
        // when the bucket has items. Otherwise both path rows are hidden.
        if (!MediaSelectionManager.getInstance().isAddressMode() && items.size() > 0) {
            String path = new File(((MediaEntity) items.get(0)).getData()).getParentFile().getAbsolutePath();
            TextView pathView = (TextView) contentView.findViewById(R.id.detail_path);
            pathView.setText(path);
        } else {
            contentView.findViewById(R.id.detail_path).setVisibility(View.GONE);
            contentView.findViewById(R.id.path_view).setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
    }

    /**
     * Every lookup goes through activity.findViewById, so the activity's layout must already be
     * set; the other methods assume these fields are filled.
     */
    public final void init() {
        // Title bar views are found inside the switcher, and the action buttons further down are
        // found inside bottomLayout.
        switcher = (ViewFlipper) activity.findViewById(R.id.title_switcher);
        defaultTitle = (TextView) switcher.findViewById(R.id.default_menu_text);
        selectedCount = (TextView) switcher.findViewById(R.id.selected_text);
        selectedCheckbox = switcher.findViewById(R.id.selected_checkbox);
        defaultMenu = (LinearLayout) switcher.findViewById(R.id.default_menu);
        cancelButton = (ImageView) switcher.findViewById(R.id.ranking_menu_cancel);
        bucketTitle = (TextView) switcher.findViewById(R.id.bucket_title);
        bucketCount = (TextView) switcher.findViewById(R.id.bucket_count);
        cameraButton = (ImageView) switcher.findViewById(R.id.default_menu_camera);
        overflowButton = (ImageView) switcher.findViewById(R.id.title_overflow);

        // All buttons share this object as their listener, and onClick tells them apart by view
        // id.
        selectedCheckbox.setOnClickListener(this);
        defaultMenu.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        overflowButton.setOnClickListener(this);

        bottomLayout = activity.findViewById(R.id.main_bottom_layout);
        privateButton = bottomLayout.findViewById(R.id.selected_private);
        publicButton = bottomLayout.findViewById(R.id.selected_public);
        setAsButton = bottomLayout.findViewById(R.id.selected_setas);
        puzzleButton = bottomLayout.findViewById(R.id.down_pop_puzzle);
        albumInfoButton = bottomLayout.findViewById(R.id.selected_album_info);
        shareButton = bottomLayout.findViewById(R.id.selected_share);
        deleteButton = bottomLayout.findViewById(R.id.selected_delete);
        moreButton = bottomLayout.findViewById(R.id.down_pop_more);

        privateButton.setOnClickListener(this);
        publicButton.setOnClickListener(this);
        setAsButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        albumInfoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Tapping Cancel calls refreshAll, the same call back makes in selection
        // mode.
        switcher.findViewById(R.id.selection_cancel).setOnClickListener(this);

        // The saved tab index restores both the title and tabIndex. It is used as a titles index
        // with no range check.
        int savedTab = SecurityPrefs.getAppType(activity);
        defaultTitle.setText(titles[savedTab]);
        tabIndex = savedTab;

        // The tab menu reports each pick to a TabChangeListener bound to this controller.
        menuHandler = new TitleMenuPopup();
        menuHandler.setListener(new TabChangeListener(this));

        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_bar_show);
        // Fill-after keeps the bar at the animation's end state, and the offset delays the
        // slide-in by 300 ms after setMode starts it.
        enterAnimation.setFillAfter(true);
        enterAnimation.setStartOffset(300L);
        enterAnimation.setAnimationListener(new BottomBarShowListener(this));

        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_bar_hide);
        // Without fill-after, the bar returns to its laid-out state once the hide animation ends.
        exitAnimation.setFillAfter(false);
        exitAnimation.setAnimationListener(new BottomBarHideListener(this));
    }

    /**
     * Acts only on a real change, so calling it twice with 1 flips the switcher once. Mode 1 shows
     * the next switcher child and plays the show animation; every other value shows the previous
     * child and plays the hide animation. clearAnimation first cancels any animation the bar is
     * running, so the new one starts from its beginning.
     */
    public final void setMode(int newMode) {
        if (this.mode != newMode) {
            this.mode = newMode;
            if (mode == 1) {
                switcher.showNext();
                bottomLayout.clearAnimation();
                bottomLayout.startAnimation(enterAnimation);
            } else {
                switcher.showPrevious();
                bottomLayout.clearAnimation();
                bottomLayout.startAnimation(exitAnimation);
            }
        }
    }

    /**
     * Writes the selection count and the select-all checkbox state, then re-evaluates the album
     * info and set as buttons for the current mode.
     */
    public final void updateBottomBar(int count, boolean selected) {
        // String.valueOf keeps setText from reading the int as a resource id.
        selectedCount.setText(String.valueOf(count));
        selectedCheckbox.setSelected(selected);
        // Album info describes one bucket, so it is greyed and made unclickable when several
        // buckets are selected. Outside address and bucket modes the button keeps whatever state
        // it had last.
        if (MediaSelectionManager.getInstance().isAddressMode() || MediaSelectionManager.getInstance().isBucketMode()) {
            if (MediaSelectionManager.getInstance().hasMultipleBucketsSelected()) {
                albumInfoButton.findViewById(R.id.detail_icon).setBackgroundResource(R.drawable.details_unuse);
                ((TextView) albumInfoButton.findViewById(R.id.detail_text)).setTextColor(activity.getResources().getColor(R.color.abc_hint_foreground_material_dark));
                albumInfoButton.setClickable(false);
            } else {
                albumInfoButton.findViewById(R.id.detail_icon).setBackgroundResource(R.drawable.details);
                ((TextView) albumInfoButton.findViewById(R.id.detail_text)).setTextColor(activity.getResources().getColor(R.color.bottom_text_color));
                albumInfoButton.setClickable(true);
            }
        }

        // Outside hidden mode the set as button keeps its previous state.
        if (MediaSelectionManager.getInstance().isHiddenMode()) {
            // && binds tighter than ||. Set as is disabled for two or more items, or for exactly
            // one with a hidden video selected. Zero items leaves it enabled.
            if (count > 1 || count == 1 && MediaSelectionManager.getInstance().hasSelectedHiddenVideo()) {
                setAsButton.findViewById(R.id.set_as_icon).setBackgroundResource(R.drawable.set_as_unuse);
                ((TextView) setAsButton.findViewById(R.id.set_as_text)).setTextColor(activity.getResources().getColor(R.color.abc_hint_foreground_material_dark));
                setAsButton.setClickable(false);
            } else {
                setAsButton.findViewById(R.id.set_as_icon).setBackgroundResource(R.drawable.set_as);
                ((TextView) setAsButton.findViewById(R.id.set_as_text)).setTextColor(activity.getResources().getColor(R.color.bottom_text_color));
                setAsButton.setClickable(true);
            }
        }
    }

    /**
     * In selecting state a count of 0 clears the suffix and 3 shows "  (3)".
     */
    public final void setTitleState(boolean selecting, String title, int count) {
        // The non-selecting branch only hides the bucket title and count; their text stays until
        // the next selecting call overwrites it.
        if (selecting) {
            defaultMenu.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            bucketTitle.setText(title == null ? null : title);
            bucketTitle.setVisibility(View.VISIBLE);
            bucketCount.setText(count != 0 ? "  (" + count + ")" : null);
            bucketCount.setVisibility(View.VISIBLE);
        } else {
            defaultMenu.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            bucketTitle.setVisibility(View.GONE);
            bucketCount.setVisibility(View.GONE);
        }
    }

    public final boolean isSelectionMode() {
        return this.mode == 1;
    }

    /**
     * Sets the title, the selection type and tabIndex together; unlike TabChangeListener it does
     * not touch AppLockController.
     */
    public final void showPrivateTab() {
        defaultTitle.setText(titles[4]);
        MediaSelectionManager.getInstance().setType(4);
        tabIndex = 4;
    }

    /**
     * Same three steps as showPrivateTab, for tab 0.
     */
    public final void showDefaultTab() {
        defaultTitle.setText(titles[0]);
        MediaSelectionManager.getInstance().setType(0);
        tabIndex = 0;
    }

    /**
     * Returns true when it handled back: in selection mode activity.refreshAll runs, the same call
     * the selection cancel button makes. Otherwise it returns false so the caller handles back
     * itself.
     */
    public final boolean onBackPressed() {
        if (this.mode == 1) {
            activity.refreshAll();
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
        // Items in both popups also register this listener, so their ids are handled here beside
        // the title bar and bottom bar ids.
        switch (view.getId()) {
            case R.id.default_menu:
                menuHandler.show(activity, defaultTitle);
                break;
            case R.id.ranking_menu_cancel:
                // Cancel hands off to activity.onBackPressed instead of ending selection here.
                activity.onBackPressed();
                break;
            case R.id.default_menu_camera:
                Intent cameraIntent = new Intent();
                cameraIntent.setAction("android.media.action.STILL_IMAGE_CAMERA");
                // The action is the standard still-image camera intent; 4 is the request code the
                // activity receives back in onActivityResult.
                activity.startActivityForResult(cameraIntent, 4);
                break;
            case R.id.title_overflow:
                // A new popup is built on each tap and replaces popupWindow.
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_itme, null);
                // The popup wraps its content. A background drawable is set so that touches
                // outside can dismiss the popup.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOnDismissListener(new MenuDismissAlphaListener(this));
                // The helper returns {x, y} offsets for showing popupView next to overflowButton.
                int[] pos = com.prisario.gallery.view.PopupPositionHelper.getPopupPosition(overflowButton, popupView);
                int xOffset = pos[0];
                int yOffset = pos[1];

                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Lowers the whole activity window's alpha to 0.9 before the popup opens; this
                // case does not set it back.
                params.alpha = 0.9F;
                window.setAttributes(params);
                // The offsets count from the window's top-start corner.
                popupWindow.showAtLocation(overflowButton, Gravity.START | Gravity.TOP, xOffset, yOffset);

                TextView editorItem = (TextView) popupView.findViewById(R.id.popup_editor);
                TextView playSlideItem = (TextView) popupView.findViewById(R.id.popup_play_slide);
                TextView resetPwdItem = (TextView) popupView.findViewById(R.id.popup_reset_pwd);
                TextView resetQuestionItem = (TextView) popupView.findViewById(R.id.popup_reset_question);
                TextView forgotPwdItem = (TextView) popupView.findViewById(R.id.popup_forgot_pwd);
                TextView settingItem = (TextView) popupView.findViewById(R.id.popup_setting);

                // Each of these items has a case in this switch that dismisses popupWindow before
                // acting.
                editorItem.setOnClickListener(this);
                playSlideItem.setOnClickListener(this);
                resetPwdItem.setOnClickListener(this);
                resetQuestionItem.setOnClickListener(this);
                forgotPwdItem.setOnClickListener(this);
                settingItem.setOnClickListener(this);

                // In the hidden section the menu only offers the entries matching the lock state
                if (MediaSelectionManager.getInstance().isHiddenMode()) {
                    // The checks run in order and the first match wins. No secret set, or lock
                    // mode 4: the editor and slide show are hidden and the setting entry gets the
                    // fully rounded background. Mode 0 while locked: forgot password is shown.
                    // Mode 5 or 6: reset question is shown as the top item. Mode 7: reset password
                    // is shown as the top item. Otherwise, when unlocked, the editor and slide
                    // show stay and both reset entries are added. The reset and forgot cases below
                    // set modes 5, 7 and 4.
                    if (!AppLockController.getInstance().isSecrecySet() || AppLockController.getInstance().getMode() == 4) {
                        editorItem.setVisibility(View.GONE);
                        playSlideItem.setVisibility(View.GONE);
                        settingItem.setBackgroundResource(R.drawable.edit_onclick_all_radium_selector);
                    } else if (AppLockController.getInstance().getMode() == 0 && !AppLockController.getInstance().isUnlocked()) {
                        editorItem.setVisibility(View.GONE);
                        playSlideItem.setVisibility(View.GONE);
                        forgotPwdItem.setVisibility(View.VISIBLE);
                    } else if (AppLockController.getInstance().getMode() == 5 || AppLockController.getInstance().getMode() == 6) {
                        editorItem.setVisibility(View.GONE);
                        playSlideItem.setVisibility(View.GONE);
                        resetQuestionItem.setVisibility(View.VISIBLE);
                        resetQuestionItem.setBackgroundResource(R.drawable.edit_onclick_top_selector);
                    } else if (AppLockController.getInstance().getMode() == 7) {
                        editorItem.setVisibility(View.GONE);
                        playSlideItem.setVisibility(View.GONE);
                        resetPwdItem.setVisibility(View.VISIBLE);
                        resetPwdItem.setBackgroundResource(R.drawable.edit_onclick_top_selector);
                    } else if (AppLockController.getInstance().isUnlocked()) {
                        resetPwdItem.setVisibility(View.VISIBLE);
                        resetQuestionItem.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.selection_cancel:
                activity.refreshAll();
                break;
            case R.id.selected_checkbox:
                // The checkbox flips its own selected state and uses the new value to select all
                // or none. In bucket mode, hasBucketData decides between whole buckets and the
                // items inside the open bucket. All and hidden modes select items, and any other
                // mode only flips the checkbox. notifyAdapters runs in every case.
                boolean selected = !view.isSelected();
                view.setSelected(selected);
                if (MediaSelectionManager.getInstance().isBucketMode()) {
                    if (!MediaSelectionManager.getInstance().hasBucketData()) {
                        MediaSelectionManager.getInstance().selectAllBuckets(selected);
                    } else {
                        MediaSelectionManager.getInstance().selectAllItems(selected);
                    }
                } else if (MediaSelectionManager.getInstance().isAllMode() || MediaSelectionManager.getInstance().isHiddenMode()) {
                    MediaSelectionManager.getInstance().selectAllItems(selected);
                }
                activity.notifyAdapters();
                break;
            case R.id.selected_private:
                activity.hideSelected();
                break;
            case R.id.selected_public:
                activity.unhideSelected();
                break;
            case R.id.down_pop_puzzle:
                // Collect at most nine selected images for the puzzle editor
                ArrayList<String> imagePaths = new ArrayList<>();
                // Videos are skipped and selection order is kept. The size check after each add
                // stops at exactly nine, so twelve selected images yield the first nine. With no
                // images, an empty list is still passed.
                for (MediaEntity entity : (ArrayList<MediaEntity>) MediaSelectionManager.getInstance().getSelectedItems()) {
                    if (entity.isImage()) {
                        imagePaths.add(entity.getData());
                        if (imagePaths.size() >= 9) {
                            break;
                        }
                    }
                }
                PhotoEditor.openPuzzle(activity, imagePaths, 12);
                break;
            case R.id.select_more_set_as:
            case R.id.selected_setas:
                // Reached from the bottom bar and from the more popup, so any popup already opened
                // is dismissed first.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ArrayList itemsToSetAs;
                if (MediaSelectionManager.getInstance().isHiddenMode()) {
                    itemsToSetAs = MediaSelectionManager.getInstance().getSelectedHiddenItems();
                } else {
                    itemsToSetAs = MediaSelectionManager.getInstance().getSelectedItems();
                }
                if (itemsToSetAs.size() == 0) {
                    ToastUtils.showToast(activity, activity.getString(R.string.selected_picture));
                    break;
                }
                MediaEntity setAsItem = (MediaEntity) itemsToSetAs.get(0);
                Intent setAsIntent = new Intent("android.intent.action.ATTACH_DATA");
                setAsIntent.putExtra("mimeType", "image/*");
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setAsIntent.setDataAndType(Uri.parse("file://" + setAsItem.getData()), "image/*");
                activity.startActivity(Intent.createChooser(setAsIntent, activity.getString(R.string.set_up_photos)));
                // Set only after the chooser starts; the empty-selection path above skips it.
                activity.chooserStarted = true;
                break;
            case R.id.selected_album_info:
                // showAlbumInfo reads the first selected bucket, so it runs only when
                // checkNoBucketSelected returns false.
                if (!MediaSelectionManager.getInstance().checkNoBucketSelected(activity)) {
                    showAlbumInfo();
                }
                break;
            case R.id.select_more_share:
            case R.id.selected_share:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // In album or address mode without bucket data, whole buckets are shared.
                // Otherwise single items are shared, taken from the hidden set in hidden mode. A
                // failed check ends the case without sharing.
                if (MediaSelectionManager.getInstance().isBucketMode() && !MediaSelectionManager.getInstance().hasBucketData()) {
                    if (MediaSelectionManager.getInstance().checkNoBucketSelected(activity)) {
                        break;
                    }
                    MediaUtils.shareImages(activity, MediaSelectionManager.getInstance().getSelectedBucketUris());
                } else {
                    if (MediaSelectionManager.getInstance().checkNoItemSelected(activity)) {
                        break;
                    }
                    if (MediaSelectionManager.getInstance().isHiddenMode()) {
                        MediaUtils.shareImages(activity, MediaSelectionManager.getInstance().getSelectedHiddenUris());
                    } else {
                        MediaUtils.shareImages(activity, MediaSelectionManager.getInstance().getSelectedUris());
                    }
                }
                // Reached only after a share ran, because both failed checks break out before this
                // line.
                activity.chooserStarted = true;
                break;
            case R.id.selected_delete:
                activity.deleteSelected();
                break;
            case R.id.down_pop_more:
                // The more popup is built only when checkNoItemSelected returns false; otherwise
                // the tap does nothing further here.
                if (!MediaSelectionManager.getInstance().checkNoItemSelected(activity)) {
                    View morePopupView = LayoutInflater.from(activity).inflate(R.layout.select_more_pop_view, null);
                    TextView favouriteItem = (TextView) morePopupView.findViewById(R.id.select_more_favourite);
                    TextView moveItem = (TextView) morePopupView.findViewById(R.id.select_more_move);
                    TextView copyItem = (TextView) morePopupView.findViewById(R.id.select_more_copy);
                    TextView shareItem = (TextView) morePopupView.findViewById(R.id.select_more_share);
                    TextView setAsMenuItem = (TextView) morePopupView.findViewById(R.id.select_more_set_as);

                    if (MediaSelectionManager.getInstance().hasBucketData()) {
                        // Inside the "collection" bucket this entry removes from collection;
                        // elsewhere it adds. It is hidden in album or address mode without
                        // bucket data, and in hidden mode.
                        if (MediaSelectionManager.getInstance().getCurrentBucket().value.equals("collection")) {
                            favouriteItem.setText(activity.getString(R.string.remove_collection));
                        } else {
                            favouriteItem.setText(activity.getString(R.string.collection));
                        }
                    } else if (MediaSelectionManager.getInstance().isBucketMode()) {
                        favouriteItem.setVisibility(View.GONE);
                    } else if (MediaSelectionManager.getInstance().isHiddenMode()) {
                        favouriteItem.setVisibility(View.GONE);
                    }

                    // Set as handles a single item, so it is hidden for multiple selections
                    // or a video. Move's background switches between the top and centre selectors
                    // to match.
                    if (MediaSelectionManager.getInstance().hasMultipleItemsSelected() || MediaSelectionManager.getInstance().hasSelectedVideo()) {
                        setAsMenuItem.setVisibility(View.GONE);
                        moveItem.setBackgroundResource(R.drawable.edit_onclick_top_selector);
                    } else {
                        moveItem.setBackgroundResource(R.drawable.edit_onclick_cneter_selector);
                        setAsMenuItem.setVisibility(View.VISIBLE);
                    }

                    // Set up like the overflow popup but anchored on moreButton, with its own
                    // dismiss listener. Its items are wired after it is shown, and each of their
                    // cases dismisses it before acting.
                    popupWindow = new PopupWindow(morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOnDismissListener(new MenuDismissAlphaResetListener(this));

                    int[] anchorPos = com.prisario.gallery.view.PopupPositionHelper.getPopupPosition(moreButton, morePopupView);
                    int x = anchorPos[0];
                    int y = anchorPos[1];

                    Window win = activity.getWindow();
                    WindowManager.LayoutParams lp = win.getAttributes();
                    lp.alpha = 0.9F;
                    win.setAttributes(lp);
                    popupWindow.showAtLocation(moreButton, Gravity.START | Gravity.TOP, x, y);

                    setAsMenuItem.setOnClickListener(this);
                    favouriteItem.setOnClickListener(this);
                    moveItem.setOnClickListener(this);
                    copyItem.setOnClickListener(this);
                    shareItem.setOnClickListener(this);
                }
                break;
            case R.id.popup_editor:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Outside all and hidden modes the choice depends on bucket data. In those two
                // modes startItemSelection always runs.
                if (!MediaSelectionManager.getInstance().isAllMode() && !MediaSelectionManager.getInstance().isHiddenMode()) {
                    if (MediaSelectionManager.getInstance().hasBucketData()) {
                        activity.startItemSelection();
                    } else {
                        activity.startBucketSelection();
                    }
                } else {
                    activity.startItemSelection();
                }
                break;
            case R.id.popup_play_slide:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // A null or empty displayed list shows a toast instead. Otherwise
                // ImagePagerActivity opens with need_slide set to true under request code 3.
                ArrayList items = MediaSelectionManager.getInstance().getDisplayedItems();
                if (items == null || items.isEmpty()) {
                    ToastUtils.showToast(activity, activity.getString(R.string.not_items));
                } else {
                    Intent slideIntent = new Intent(activity, ImagePagerActivity.class);
                    slideIntent.putExtra("need_slide", true);
                    activity.startActivityForResult(slideIntent, 3);
                }
                break;
            case R.id.popup_reset_pwd:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // These three cases set the lock mode values that the overflow menu tests above:
                // reset password sets 5, reset question sets 7 and forgot password sets 4.
                AppLockController.getInstance().setMode(5);
                break;
            case R.id.popup_reset_question:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                AppLockController.getInstance().setMode(7);
                break;
            case R.id.popup_forgot_pwd:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                AppLockController.getInstance().setMode(4);
                break;
            case R.id.popup_setting:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Request code 5 marks the settings result for the activity.
                activity.startActivityForResult(new Intent(activity, SettingActivity.class), 5);
                break;
            case R.id.select_more_favourite:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Inside the "collection" bucket setSelectedFavorite(false) runs, matching the
                // remove label. Everywhere else it runs with true.
                if (MediaSelectionManager.getInstance().hasBucketData() && MediaSelectionManager.getInstance().getCurrentBucket().value.equals("collection")) {
                    activity.setSelectedFavorite(false);
                } else {
                    activity.setSelectedFavorite(true);
                }
                break;
            case R.id.select_more_move:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Move passes true to startMoveActivity, and the copy case below passes false.
                activity.startMoveActivity(true);
                break;
            case R.id.select_more_copy:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                activity.startMoveActivity(false);
                break;
            default:
                break;
        }
    }
}
