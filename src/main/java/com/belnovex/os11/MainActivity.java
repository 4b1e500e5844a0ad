/*
 * Runs the main gallery screen, which shows either a grid of media groups or a one- or two-column
 * grid of buckets inside a ViewFlipper. It also starts the favorite, delete, hide and unhide
 * operations on the current selection, and opens MoveActivity for moves and copies. The activity
 * registers itself as a SelectionListener of the MediaSelectionManager singleton. onDataChanged
 * rebuilds the visible grid from that manager's mode, type and open bucket. Operations run through
 * OperationManager with an OperationProgressDialog and a callback object, while refreshAll clears
 * the selection and takes the bar and adapters out of selection mode. AppLockController gates
 * hidden mode by hiding the flipper behind the lock views.
 */
package com.belnovex.os11;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.analytics.agent.SessionTracker;
import com.build.gate.Regex;
import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.AppLockController;
import com.prisario.applock.DocumentFileManager;
import com.prisario.applock.StatusBarHelper;
import com.lb.library.ToastUtils;
import com.prisario.gallery.adapter.AddressGridAdapter;
import com.prisario.gallery.adapter.BucketGridAdapter;
import com.prisario.gallery.adapter.AlbumGroupAdapter;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.media.SelectionListener;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.popup.TitleBarController;
import com.prisario.gallery.dialog.DeleteDialog;
import com.prisario.gallery.dialog.FileListDialog;
import com.prisario.gallery.dialog.OperationProgressDialog;
import com.prisario.gallery.view.grid.ScrollBarPanelGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The static helpers and package-private fields are what the listener and callback objects built
 * with this activity can reach, such as HideFinishCallback, DeleteConfirmListener and
 * ItemClickListener.
 */
public class MainActivity extends Activity implements SelectionListener {

    /**
     * Cleared on each onResume and read in onStop, where a true value triggers refreshAll.
     */
    public boolean chooserStarted;
    ViewFlipper viewFlipper;
    AlbumGroupAdapter detailAdapter;
    BucketGridAdapter twoColumnAdapter;
    AddressGridAdapter oneColumnAdapter;
    TitleBarController bottomBar;
    private LinearLayout detailEmptyView, albumEmptyView, lockPasswordView;
    private RelativeLayout lockAnswerView;
    private ScrollBarPanelGridView detailGrid;
    private GridView gridView;
    /**
     * Records which adapter gridView holds: 1 for twoColumnAdapter, 2 for oneColumnAdapter, 0
     * until onCreate sets it. onDataChanged compares it with the manager type, so setAdapter runs
     * only when the layout changes and not on every refresh.
     */
    private int columnMode;
    /**
     * Set in onCreate when the launching intent's action is ACTION_PICK; clearPickMode resets it.
     */
    boolean pickMode = false;

    /**
     * Lets classes in this package show a FileListDialog for the given list over this activity.
     */
    static void showFileListDialog(MainActivity activity, List list) {
        new FileListDialog(activity, list).show();
    }

    /**
     * Resets loadingPending so a later hidden-mode onDataChanged may start the cached hide again;
     * it returns false in every case.
     */
    static boolean clearLoadingPending(MainActivity activity) {
        activity.loadingPending = false;
        return false;
    }

    /**
     * Leaves pick mode and, like clearLoadingPending, returns false in every case.
     */
    static boolean clearPickMode(MainActivity activity) {
        activity.pickMode = false;
        return false;
    }

    /**
     * First shows the flipper and hides both lock views, then takes the first matching branch:
     * bucket mode, favorite or all mode, or hidden mode. In bucket mode the flipper shows child 0
     * with the detail list when a bucket is open, and child 1 otherwise. The detail grid's scroll
     * bar is visible only in all mode.
     */
    @Override
    public final void onDataChanged() {

        viewFlipper.setVisibility(View.VISIBLE);
        lockAnswerView.setVisibility(View.GONE);
        lockPasswordView.setVisibility(View.GONE);

        detailGrid.setScrollBarVisible(MediaSelectionManager.getInstance().isAllMode());

        if (MediaSelectionManager.getInstance().isBucketMode()) {

            ArrayList list = MediaSelectionManager.getInstance().getBuckets();
            gridView.setNumColumns(MediaSelectionManager.getInstance().getType() == 2 ? 1 : 2);

            // Type 2 uses the single-column oneColumnAdapter, any other type the two-column
            // twoColumnAdapter. For example, a change from type 1 to type 2 finds columnMode 1, so
            // the adapter is swapped and columnMode becomes 2; a later refresh with type 2 only
            // passes in the new bucket list.
            if (MediaSelectionManager.getInstance().getType() == 2) {
                gridView.setNumColumns(1);
                if (columnMode != 2) {
                    gridView.setAdapter(oneColumnAdapter);
                    columnMode = 2;
                }
                oneColumnAdapter.setGroups(list);
            } else {
                gridView.setNumColumns(2);
                if (columnMode != 1) {
                    gridView.setAdapter(twoColumnAdapter);
                    columnMode = 1;
                }
                twoColumnAdapter.setGroups(list);
            }

            // An open bucket replaces the bucket grid with its items and a title that names the
            // bucket.
            if (MediaSelectionManager.getInstance().hasBucketData()) {
                ArrayList<MediaEntity> entities = MediaSelectionManager.getInstance().getDisplayedItems();
                // Kept as the title when the entity list is null or empty.
                String name = "Unknow";
                if (entities != null && !entities.isEmpty()) {
                    // Type 1 titles by the first item's bucket name, unless the open bucket's
                    // label equals the MyCollection string, which then wins; other types title by
                    // the first item's address.
                    if (MediaSelectionManager.getInstance().getType() == 1) {
                        name = entities.get(0).getBucketName();
                        if (MediaSelectionManager.getInstance().getCurrentBucket().label.equals(getString(R.string.MyCollection))) {
                            name = getString(R.string.MyCollection);
                        }
                    } else {
                        name = entities.get(0).getAddress();
                    }

                    // The literal names Camera and unknow_address become localized strings; any
                    // other name is shown as it is.
                    if ("Camera".equals(name)) {
                        name = getString(R.string.camera);
                    }

                    if ("unknow_address".equals(name)) {
                        name = getString(R.string.not_address);
                    }

                }
                // The title bar gets the item count, and the detail grid then gets the same list.
                bottomBar.setTitleState(true, name, entities.size());
                updateDetailList(entities);
                viewFlipper.setDisplayedChild(0);
            } else {
                bottomBar.setTitleState(false, null, 0);
                viewFlipper.setDisplayedChild(1);
            }

            return;
        }

        // Favorite and all mode leave the title bar alone and only refill the detail grid.
        if (MediaSelectionManager.getInstance().isFavoriteMode() || MediaSelectionManager.getInstance().isAllMode()) {
            updateDetailList(MediaSelectionManager.getInstance().getDisplayedItems());
            viewFlipper.setDisplayedChild(0);
            return;
        }

        if (MediaSelectionManager.getInstance().isHiddenMode()) {

            // Without a secret, the flipper is hidden and the controller put in mode 1; with a
            // secret and an answer but no unlock, it is hidden and put in mode 0. Both branches
            // return before any hidden item is loaded.
            if (!AppLockController.getInstance().isSecrecySet()) {
                viewFlipper.setVisibility(View.GONE);
                AppLockController.getInstance().setMode(1);
                return;
            }

            if (AppLockController.getInstance().isSecrecySet() && AppLockController.getInstance().hasAnswer()
                    && !AppLockController.getInstance().isUnlocked()) {
                viewFlipper.setVisibility(View.GONE);
                AppLockController.getInstance().setMode(0);
                return;
            }

            // Reached when a secret is set and either no answer exists or the controller is
            // already unlocked.
            viewFlipper.setVisibility(View.VISIBLE);
            lockAnswerView.setVisibility(View.GONE);
            lockPasswordView.setVisibility(View.GONE);

            updateDetailList(MediaSelectionManager.getInstance().loadHiddenItems(true));
            viewFlipper.setDisplayedChild(0);
            // Repeated data changes cannot start the cached hide twice, because loadingPending
            // stays true until clearLoadingPending runs; it drops back at once when the cache is
            // null or empty.
            if (!loadingPending) {
                loadingPending = true;
                // Items cached by hideSelected while no secret was set are processed here. They
                // use the same progress mode 5 that hideSelected uses.
                ArrayList cachedHiddenList = MediaSelectionManager.getInstance().getCachedList();
                if (cachedHiddenList != null && cachedHiddenList.size() != 0) {
                    OperationProgressDialog progressDialog = new OperationProgressDialog(this, 5);
                    OperationManager.getInstance().runOperations(cachedHiddenList, new HideFinishCallback(this, progressDialog));
                } else {
                    loadingPending = false;
                }
            }
        }
    }

    /**
     * Select-all needs a nonzero total: 0 of 0 counts as not all selected, while 5 of 5 does.
     */
    @Override
    public final void onItemSelectionChanged(int selectCount, int totalCount) {
        boolean isSelectAll = totalCount != 0 && selectCount == totalCount;
        bottomBar.updateBottomBar(selectCount, isSelectAll);
    }

    /**
     * favorite selects progress mode 3 (true) or 2 (false) and also goes to getSelectedCollectOperations
     * and the callback. The method does nothing when checkNoItemSelected returns true.
     */
    public final void setSelectedFavorite(boolean favorite) {
        if (!MediaSelectionManager.getInstance().checkNoItemSelected(this)) {
            ArrayList itemList = MediaSelectionManager.getInstance().getSelectedCollectOperations(favorite);
            OperationProgressDialog progressDialog = new OperationProgressDialog(this, favorite ? 3 : 2);
            OperationManager.getInstance().runOperations(itemList, new FileOperationCallback(this, progressDialog, itemList, favorite));
        }
    }

    /**
     * Only the bucket grid (no open bucket, outside all and hidden mode) clears the bucket
     * selection; every other view clears the item selection. Afterwards the bar and all three
     * adapters leave selection mode.
     */
    public final void refreshAll() {
        if (!MediaSelectionManager.getInstance().hasBucketData() && !MediaSelectionManager.getInstance().isAllMode()
                && !MediaSelectionManager.getInstance().isHiddenMode()) {
            MediaSelectionManager.getInstance().clearBucketSelectionAndReload();
        } else {
            MediaSelectionManager.getInstance().clearSelectionAndReload();
        }
        bottomBar.setMode(0);
        detailAdapter.hideSelection();
        twoColumnAdapter.hideSelection();
        oneColumnAdapter.hideSelection();
    }

    /**
     * Applies the same nonzero-total rule to bucket counts, so 3 of 4 leaves select-all off.
     */
    @Override
    public final void onBucketSelectionChanged(int selectCount, int totalCount) {
        boolean isSelectAll = totalCount != 0 && selectCount == totalCount;
        bottomBar.updateBottomBar(selectCount, isSelectAll);
    }

    /**
     * Opens MoveActivity with request code 2 and passes isMoved as key_move_or_copy, which
     * MoveActivity reads to choose between moving and copying. onActivityResult refreshes when
     * code 2 comes back with RESULT_OK. Nothing opens when no item is selected.
     */
    public final void startMoveActivity(boolean isMoved) {
        if (!MediaSelectionManager.getInstance().checkNoItemSelected(this)) {
            Intent it = new Intent(this, MoveActivity.class);
            it.putExtra("key_move_or_copy", isMoved);
            startActivityForResult(it, 2);
        }
    }

    /**
     * Branch order matters. All mode, favorite mode or an open bucket deletes selected items, even
     * in bucket mode. Only the bucket grid itself deletes selected buckets. Hidden mode deletes
     * the hidden wrappers.
     */
    public final void deleteSelected() {
        ArrayList items = null;
        if (MediaSelectionManager.getInstance().isAllMode() || MediaSelectionManager.getInstance().isFavoriteMode()
                || MediaSelectionManager.getInstance().hasBucketData()) {
            if (MediaSelectionManager.getInstance().checkNoItemSelected(this)) {
                return;
            }
            items = MediaSelectionManager.getInstance().getSelectedDeleteOperations();
        } else if (MediaSelectionManager.getInstance().isBucketMode()) {
            if (MediaSelectionManager.getInstance().checkNoBucketSelected(this)) {
                return;
            }
            items = MediaSelectionManager.getInstance().getSelectedBucketDeleteOperations();
        } else if (MediaSelectionManager.getInstance().isHiddenMode()) {
            // Hidden mode checks emptiness itself rather than through checkNoItemSelected, and
            // shows the selected_picture toast when the list is null or empty.
            items = MediaSelectionManager.getInstance().getSelectedTrashOperations(this);
            if (items == null || items.size() == 0) {
                ToastUtils.showToast(this, getString(R.string.selected_picture));
                return;
            }
        }

        // Deletion waits for the DeleteDialog, whose listener receives the list and a progress
        // dialog in mode 1. The message carries the count, so three selected items fill
        // confirm_delete with 3.
        OperationProgressDialog progressDialog = new OperationProgressDialog(this, 1);
        DeleteDialog confirmDialog = new DeleteDialog(this,
                getString(R.string.confirm_delete, "" + items.size()),
                new DeleteConfirmListener(this, items, progressDialog));
        confirmDialog.show();
    }

    /**
     * Hides the selected buckets when the bucket grid is showing and the selected items otherwise;
     * an empty list only shows a toast. With no secret set, the list is only stored with
     * setCachedList, the selection is cleared and the private tab is shown. With a secret set, the
     * hide runs at once in progress mode 5.
     */
    public final void hideSelected() {

        ArrayList<MediaEntity> entities;
        if (MediaSelectionManager.getInstance().isBucketMode() && !MediaSelectionManager.getInstance().hasBucketData()) {
            entities = MediaSelectionManager.getInstance().getSelectedBucketHideOperations();
        } else {
            entities = MediaSelectionManager.getInstance().getSelectedHideOperations();
        }

        if (entities.size() == 0) {
            ToastUtils.showToast(this, getString(R.string.selected_picture));
        } else if (!AppLockController.getInstance().isSecrecySet()) {
            if (MediaSelectionManager.getInstance().hasBucketData()) {
                MediaSelectionManager.getInstance().setCurrentBucketKey(null);
            }
            MediaSelectionManager.getInstance().setCachedList(entities);
            refreshAll();
            bottomBar.showPrivateTab();
        } else {
            OperationProgressDialog progressDialog = new OperationProgressDialog(this, 5);
            OperationManager.getInstance().runOperations(entities, new HideOperationCallback(this, progressDialog));
        }

    }

    /**
     * Recovers the selected hidden items in progress mode 6; a null or empty list only shows the
     * selected_picture toast.
     */
    public final void unhideSelected() {
        ArrayList mediaItemWrappers = MediaSelectionManager.getInstance().getSelectedRecoverOperations();
        if (mediaItemWrappers == null || mediaItemWrappers.size() == 0) {
            ToastUtils.showToast(this, getString(R.string.selected_picture));
            return;
        }
        OperationProgressDialog progressDialog = new OperationProgressDialog(this, 6);
        OperationManager.getInstance().runOperations(mediaItemWrappers, new UnhideOperationCallback(this, progressDialog));
    }

    /**
     * Redraws the adapter that is on screen. With no bucket open in bucket mode, that is the
     * bucket adapter chosen by type as in onDataChanged. Otherwise it is detailAdapter in bucket,
     * all or hidden mode, and a state in none of these modes notifies no adapter.
     */
    public final void notifyAdapters() {
        if (MediaSelectionManager.getInstance().isBucketMode() && !MediaSelectionManager.getInstance().hasBucketData()) {

            if (MediaSelectionManager.getInstance().getType() == 2) {
                oneColumnAdapter.notifyDataSetChanged();
            } else {
                twoColumnAdapter.notifyDataSetChanged();
            }

            return;
        }

        if (MediaSelectionManager.getInstance().isBucketMode() || MediaSelectionManager.getInstance().isAllMode()
                || MediaSelectionManager.getInstance().isHiddenMode()) {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enters selection mode on the bucket adapter that matches the type, the same choice
     * onDataChanged makes. A missing or empty adapter shows the not_items toast and leaves the bar
     * mode unchanged.
     */
    public final void startBucketSelection() {

        if (MediaSelectionManager.getInstance().getType() == 2) {
            if (oneColumnAdapter == null || oneColumnAdapter.getCount() <= 0) {
                ToastUtils.showToast(this, getString(R.string.not_items));
            } else {
                bottomBar.setMode(1);
                oneColumnAdapter.showSelection();
            }
        } else {
            if (twoColumnAdapter == null || twoColumnAdapter.getCount() <= 0) {
                ToastUtils.showToast(this, getString(R.string.not_items));
            } else {
                bottomBar.setMode(1);
                twoColumnAdapter.showSelection();
            }
        }


    }

    /**
     * Same as startBucketSelection but for the detail grid's adapter.
     */
    public final void startItemSelection() {
        if (detailAdapter == null || detailAdapter.getCount() <= 0) {

            ToastUtils.showToast(this, getString(R.string.not_items));
        } else {
            bottomBar.setMode(1);
            detailAdapter.showSelection();
        }

    }

    /**
     * Every result first goes to DocumentFileManager. Request 2, the move or copy from
     * startMoveActivity, refreshes on RESULT_OK and closes the open bucket when the result carries
     * move_all. Requests 4 and 5 reload media in the background, and 5 also puts an unlocked
     * AppLockController into mode 0. Requests 3 and 12 take the last branch.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent it) {
        super.onActivityResult(request, result, it);

        DocumentFileManager.handleDocumentResult(this, request, result, it);

        if (2 == request && result == RESULT_OK) {

            if (it != null && it.getBooleanExtra("move_all", false)) {
                MediaSelectionManager.getInstance().setCurrentBucketKey(null);
            }

            refreshAll();

        } else if (3 != request && 12 != request) {

            if (request == 4) {
                MediaSelectionManager.getInstance().reloadAsync();
            } else if (request == 5) {
                MediaSelectionManager.getInstance().reloadAsync();
                if (AppLockController.getInstance().isUnlocked()) {
                    AppLockController.getInstance().setMode(0);
                }
            }

        } else {

            // A full refresh with a scroll to the top runs when request 12 returned RESULT_OK or
            // the result has isEdit set. Otherwise goto_lock refreshes and opens the private tab,
            // and any other result only redraws the detail grid. For example, request 3 with
            // isEdit true closes an open bucket, refreshes, shows the default tab and scrolls the
            // detail grid to position 0.
            boolean puzzleSaved = 12 == request && result == RESULT_OK;
            boolean edited = it != null && it.getBooleanExtra("isEdit", false);
            if (!puzzleSaved && !edited) {

                if (it != null && it.getBooleanExtra("goto_lock", false)) {
                    if (MediaSelectionManager.getInstance().hasBucketData()) {
                        MediaSelectionManager.getInstance().setCurrentBucketKey(null);
                    }

                    refreshAll();

                    bottomBar.showPrivateTab();
                    return;
                }

                detailAdapter.notifyDataSetChanged();

                return;
            }

            if (MediaSelectionManager.getInstance().hasBucketData()) {
                MediaSelectionManager.getInstance().setCurrentBucketKey(null);
            }

            refreshAll();

            bottomBar.showDefaultTab();
            detailGrid.smoothScrollToPosition(0);

        }
    }

    /**
     * super.onBackPressed is not called, so back does not finish the activity from here; when
     * bottomBar does not consume the press, an open bucket is closed and otherwise nothing
     * happens.
     */
    @Override
    public void onBackPressed() {
        if (!bottomBar.onBackPressed()) {
            if (MediaSelectionManager.getInstance().hasBucketData()) {
                MediaSelectionManager.getInstance().setCurrentBucketKey(null);
            }
        }
    }

    /**
     * Finds the views and attaches the listeners, then builds the adapters and sets gridView's
     * adapter and columnMode by type, the same way onDataChanged does. The lock views are bound
     * before the first onDataChanged call, which runs here only if the manager has already loaded.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        Regex.attach(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        StatusBarHelper.applyLightStatusBar(this);

        bottomBar = new TitleBarController(this);
        bottomBar.init();

        viewFlipper = (ViewFlipper) findViewById(R.id.gridview_switcher);

        detailEmptyView = (LinearLayout) findViewById(R.id.detail_empty);
        albumEmptyView = (LinearLayout) findViewById(R.id.album_empty);

        detailGrid = (ScrollBarPanelGridView) findViewById(R.id.gridview_detail);
        detailGrid.setEmptyView(detailEmptyView);
        detailGrid.initScrollBar();
        // The second listener argument marks the grid being served: 0 for the detail grid, 1 for
        // the bucket grid.
        detailGrid.setOnItemLongClickListener(new ItemLongClickListener(this, 0));
        detailGrid.setOnItemClickListener(new ItemClickListener(this, 0));
        detailGrid.setOnScrollListener(new ListEndScrollListener(this));

        gridView = (GridView) findViewById(R.id.bucket_grid);
        gridView.setEmptyView(albumEmptyView);
        gridView.setOnItemLongClickListener(new ItemLongClickListener(this, 1));
        gridView.setOnItemClickListener(new ItemClickListener(this, 1));

        lockPasswordView = (LinearLayout) findViewById(R.id.lock_password_view);
        lockAnswerView = (RelativeLayout) findViewById(R.id.lock_answer_view);

        detailAdapter = new AlbumGroupAdapter(this);
        detailAdapter.setGroupClickListener(new AlbumSelectListener(this));
        detailGrid.setAdapter(detailAdapter);

        twoColumnAdapter = new BucketGridAdapter(this);
        oneColumnAdapter = new AddressGridAdapter(this);

        if (MediaSelectionManager.getInstance().getType() == 2) {
            gridView.setNumColumns(1);
            gridView.setAdapter(oneColumnAdapter);
            columnMode = 2;
        } else {
            gridView.setNumColumns(2);
            gridView.setAdapter(twoColumnAdapter);
            columnMode = 1;
        }

        AppLockController.getInstance().setup(this, this);
        AppLockController.getInstance().bindViews(lockPasswordView, lockAnswerView, viewFlipper);
        if (MediaSelectionManager.getInstance().loaded) {
            onDataChanged();
        }

        DocumentFileManager.getInstance().setActivity(this);
        MediaSelectionManager.getInstance().addListener(this);

        // Any other action, or none, leaves pickMode false.
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_PICK)) {
            pickMode = true;
        }

    }

    /**
     * Unregisters the listener added in onCreate, so the singleton manager no longer calls back
     * into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        MediaSelectionManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
    }

    /**
     * Rebinds the lock controller to this activity and its views on every resume, as onCreate
     * does. Clearing chooserStarted here means only a chooser opened after this resume makes
     * onStop refresh.
     */
    @Override
    protected void onResume() {
        AppLockController.getInstance().setup(this, this);
        AppLockController.getInstance().bindViews(lockPasswordView, lockAnswerView, viewFlipper);
        chooserStarted = false;
        super.onResume();
        SessionTracker.onResume(this);
    }

    @Override
    protected void onStop() {
        // The refresh runs only when a share or set-as chooser was started since the last resume,
        // and clears the selection it acted on.
        if (chooserStarted) {
            refreshAll();
        }
        super.onStop();
    }

    /**
     * Every detail-grid refresh in this class goes through here.
     */
    private void updateDetailList(ArrayList list) {
        detailAdapter.setGroups(list);
    }

    /**
     * True from the moment onDataChanged starts the cached hide until clearLoadingPending resets
     * it, so data changes in between skip the cached hide.
     */
    boolean loadingPending = false;
}
