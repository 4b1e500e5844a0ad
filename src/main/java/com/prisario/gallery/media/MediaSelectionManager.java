/*
 * Holds the gallery's shared media state as one process-wide instance: the full item list, grouped
 * buckets, favorites, hidden items, the current view type and the selection counters. init must
 * run before anything that uses appContext, the observer or the address resolver. setType,
 * applyChanges and the reload methods start a MediaLoadTask, which regroups items and writes
 * buckets and items back on the main thread. getDisplayedItems picks the list shown for the
 * current type. The selection methods flip isSelected or selected flags, adjust the counters and
 * report to registered SelectionListeners, and the getSelected builders turn the flagged entries
 * into URIs or operation objects.
 */
package com.prisario.gallery.media;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.HiddenMediaSerializer;
import com.lb.library.ToastUtils;
import com.prisario.gallery.operation.CollectOperation;
import com.prisario.gallery.operation.DeleteOperation;
import com.prisario.gallery.operation.HideOperation;
import com.prisario.gallery.operation.MoveFileOperation;
import com.prisario.gallery.operation.OperationResult;
import com.prisario.gallery.operation.RecoverOperation;
import com.prisario.gallery.operation.TrashOperation;
import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaSelectionManager implements AddressCallback {

    /**
     * Display settings with defaults from the static block. init overwrites slideTime, hidePic and
     * hideAlbum from the "app_sp" preferences.
     */
    public static int slideTime;
    public static boolean hidePic;
    public static boolean hideAlbum;
    public static int lastMode;
    /**
     * Filled only by MediaLoadTask.onProgressUpdate. In bucket modes the children of these holders
     * are what gets shown and selected.
     */
    final ArrayList buckets = new ArrayList();
    /**
     * Kept newest first by applyChanges and replaced as a whole by MediaLoadTask.onPostExecute.
     */
    final ArrayList items = new ArrayList();
    final ArrayList favoriteItems = new ArrayList();
    private ArrayList cachedList;
    Context appContext;
    /**
     * Compared against ItemHolder.value. null means no bucket is chosen, so bucket modes show the
     * children of all buckets.
     */
    private Object currentBucketKey;
    private final ArrayList hiddenItems = new ArrayList();
    private final ArrayList listeners = new ArrayList();
    private MediaChangeObserver changeObserver;
    public boolean loaded = false;
    private static MediaSelectionManager instance;
    private AddressResolver addressResolver;
    /**
     * -1 until setType runs. The mode checks below map 0 to all, 1 and 2 to bucket views, 2 to
     * address, 3 to favorite and 4 to hidden.
     */
    int type = -1;
    /**
     * While a selection is in progress, requestReload only sets this flag. The clear-and-reload
     * methods then run the deferred reload.
     */
    private boolean reloadPending = false;
    private boolean selectionChanged = false;
    /**
     * The counters are adjusted step by step by the select and toggle methods, never recounted
     * from the flags.
     */
    private int selectedCount;
    private int selectedBucketCount;

    static {
        slideTime = 3;
        hidePic = false;
        hideAlbum = true;
        lastMode = 0;
    }

    /**
     * A reused buffer for the filtered all-mode view. Each getDisplayedItems call overwrites it,
     * so a list it returned earlier changes too.
     */
    private ArrayList tmpItems = new ArrayList();


    private MediaSelectionManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MediaSelectionManager getInstance() {
        if (instance == null) {
            instance = new MediaSelectionManager();
        }
        return instance;
    }

    /**
     * total is the size of whichever list the caller counted against.
     */
    private void notifySelectedItems(int total) {
        for (SelectionListener listener : (ArrayList<SelectionListener>) listeners) {
            listener.onItemSelectionChanged(selectedCount, total);
        }
    }

    private void notifySelectedBuckets(int total) {
        for (SelectionListener listener : (ArrayList<SelectionListener>) listeners) {
            listener.onBucketSelectionChanged(selectedBucketCount, total);
        }
    }

    public final boolean hasMultipleItemsSelected() {
        return selectedCount > 1;
    }

    /**
     * Scans only items. Hidden items are checked by hasSelectedHiddenVideo.
     */
    public final boolean hasSelectedVideo() {
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected && !item.isImage()) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasSelectedHiddenVideo() {
        for (MediaEntity item : (ArrayList<MediaEntity>) hiddenItems) {
            if (item.isSelected && !item.isImage()) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasMultipleBucketsSelected() {
        return selectedBucketCount > 1;
    }

    public final void notifyDataChanged() {
        for (SelectionListener listener : (ArrayList<SelectionListener>) listeners) {
            listener.onDataChanged();
        }
    }

    public final void notifyLoadStarted() {
        // listeners are not told that a load started
        for (Object listener : listeners) {
        }
    }

    /**
     * changeObserver and addressResolver are created in init, so this must only run after init.
     */
    public final void reset() {
        changeObserver.unregister();
        type = -1;
        items.clear();
        listeners.clear();
        selectedCount = 0;
        selectedBucketCount = 0;
        // After this, appContext is null, so setType and any other use of it need init to run
        // again. buckets, favoriteItems and hiddenItems keep their contents.
        appContext = null;
        addressResolver.reset();
    }

    /**
     * Deselects the displayed items and ends the selection. A reload deferred by requestReload
     * runs now.
     */
    public final void clearSelectionAndReload() {
        selectAllItems(false);
        selectionChanged = false;
        if (reloadPending) {
            reloadAsync();
        }
    }

    public final void clearBucketSelectionAndReload() {
        selectAllBuckets(false);
        selectionChanged = false;
        if (reloadPending) {
            reloadAsync();
        }
    }

    public final void clearCachedList() {
        if (cachedList != null) {
            cachedList.clear();
            cachedList = null;
        }
    }

    public final ArrayList getCachedList() {
        return cachedList;
    }

    /**
     * One MoveFileOperation per selected entry of items, carrying the same destination and flags.
     */
    public final ArrayList getSelectedMoveOperations(String destPath, boolean deleteSource, int bucketId, Activity activity) {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected) {
                result.add(new MoveFileOperation(item, destPath, deleteSource, bucketId, activity));
            }
        }
        return result;
    }

    public final void setType(int type) {
        // Setting the current type again does nothing: nothing is reloaded and no preference is
        // written.
        if (this.type != type) {
            // Switching to hidden mode keeps the cached list; every other type drops it.
            if (type != 4) {
                clearCachedList();
            }
            this.type = type;
            SharedPreferences prefs = appContext.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("type", type);
            // commit writes the preference synchronously before the load starts.
            editor.commit();
            currentBucketKey = null;
            favoriteItems.clear();
            // A full reload happens only when nothing is loaded yet. Otherwise the existing items
            // are regrouped for the new type.
            new MediaLoadTask(this).execute(new Boolean[]{Boolean.valueOf(items.isEmpty())});
        }
    }

    /**
     * Keeps the application context rather than the passed one. addressResolver must be built after
     * appContext, which it receives. slide_time is stored as a string, so it is parsed here.
     */
    public final void init(Context context) {
        appContext = context.getApplicationContext();
        changeObserver = new MediaChangeObserver(context);
        changeObserver.register();
        addressResolver = new AddressResolver(appContext);
        addressResolver.setCallback(this);
        addressResolver.loadMissingAddresses();
        type = -1;
        buckets.clear();
        listeners.clear();
        favoriteItems.clear();
        selectedCount = 0;
        SharedPreferences prefs = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        slideTime = Integer.parseInt(prefs.getString("slide_time", "3"));
        hidePic = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_pic", false);
        hideAlbum = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_album", true);
    }

    /**
     * The count is set to 1 even if bucket matches none of the holders.
     */
    public final void selectBucket(ItemHolder bucket) {
        selectionChanged = true;
        selectedBucketCount = 1;
        ArrayList bucketList = buckets;
        for (ItemHolder itemHolder : (ArrayList<ItemHolder>) bucketList) {
            itemHolder.selected = itemHolder.equals(bucket);
        }
        notifySelectedBuckets(bucketList.size());
    }

    /**
     * Only the displayed list is touched, so entries outside it keep their flags.
     */
    public final void selectItem(MediaEntity item) {
        selectionChanged = true;
        selectedCount = 1;
        ArrayList list = getDisplayedItems();
        for (MediaEntity entity : (ArrayList<MediaEntity>) list) {
            entity.isSelected = entity.equals(item);
        }
        notifySelectedItems(list.size());
    }

    public final void selectItemInList(MediaEntity item, ArrayList list) {
        selectionChanged = true;
        selectedCount = 1;
        // With a null list the counter still becomes 1, but no listener is told.
        if (list != null) {
            for (MediaEntity entity : (ArrayList<MediaEntity>) list) {
                entity.isSelected = entity.equals(item);
            }
            notifySelectedItems(list.size());
        }
    }

    public final void applyChanges(OperationResult result) {
        // When both lists are empty, nothing changes and no task starts.
        if (!result.removedItems.isEmpty() || !result.addedItems.isEmpty()) {
            if (!result.addedItems.isEmpty()) {
                for (MediaEntity added : (List<MediaEntity>) result.addedItems) {
                    // Taken for each added item, so the scan covers the items inserted before it.
                    int count = items.size();
                    int i = 0;
                    // An empty list, which the scan below never enters, takes the item as it is.
                    if (count == 0) {
                        items.add(added);
                    }
                    // Each added item goes before the first item strictly older than it. With
                    // dates 30, 20, 10, adding 25 inserts at index 1, adding 20 lands after the
                    // existing 20, and adding 5 reaches i == count and is appended.
                    while (i < count) {
                        MediaEntity current = (MediaEntity) items.get(i);
                        if (added.getDateTaken() > current.getDateTaken()) {
                            items.add(i, added);
                            break;
                        }
                        i++;
                        if (i == count) {
                            items.add(added);
                        }
                    }
                }
            }
            if (!result.removedItems.isEmpty()) {
                // Removal matches by MediaEntity.equals.
                items.removeAll(result.removedItems);
            }
            // false regroups the edited list without reading the store again.
            new MediaLoadTask(this).execute(new Boolean[]{Boolean.valueOf(false)});
        }
    }

    public final void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public final void setCurrentBucketKey(Object key) {
        currentBucketKey = key;
        // Listeners are told so views switch to the chosen bucket's children.
        notifyDataChanged();
    }

    public final void setCachedList(ArrayList list) {
        if (cachedList == null) {
            cachedList = new ArrayList();
        }
        cachedList = list;
    }

    @Override
    public final void onAddressesResolved(List results) {
        // Each result is matched by media id against every item. Address mode reloads because its
        // buckets are built from the addresses.
        if (!results.isEmpty()) {
            for (AddressResult result : (List<AddressResult>) results) {
                for (MediaEntity item : (ArrayList<MediaEntity>) items) {
                    if (item.getId() == result.mediaId) {
                        item.setAddress(result.address);
                    }
                }
            }
            if (type == 2) {
                reloadAsync();
            }
        }
    }

    public final void selectAllItems(boolean select) {
        ArrayList list = getDisplayedItems();
        // Selecting sets the count to the displayed size; deselecting sets it to 0.
        selectedCount = select ? list.size() : 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            MediaEntity item = (MediaEntity) iterator.next();
            item.isSelected = select;
        }
        notifySelectedItems(list.size());
    }

    public final void selectItemsInList(boolean select, List items) {
        int newlySelected = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            MediaEntity media = (MediaEntity) iterator.next();
            if (!media.isSelected) {
                media.isSelected = select;
                newlySelected++;
            } else {
                media.isSelected = select;
            }
        }
        // Selecting adds only the entries that were unselected before. Deselecting subtracts the
        // whole list size, with a floor of 0. For example, a count of 5 minus 3 entries gives 2,
        // while a count of 2 minus 3 entries gives 0.
        if (select) {
            selectedCount += newlySelected;
        } else if (selectedCount >= items.size()) {
            selectedCount -= items.size();
        } else {
            selectedCount = 0;
        }
        // this.items is the field, since the parameter shadows it.
        notifySelectedItems(this.items.size());
    }

    public final ArrayList getSelectedTrashOperations(Context context) {
        ArrayList result = new ArrayList();
        if (hiddenItems != null) {
            for (MediaEntity item : (ArrayList<MediaEntity>) hiddenItems) {
                if (item.isSelected) {
                    // Each TrashOperation is given the shared hiddenItems list.
                    result.add(new TrashOperation(item, hiddenItems, context));
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    public final void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public final void removeItems(List items) {
        // Only favoriteItems is changed; items keeps these entries.
        favoriteItems.removeAll(items);
        notifyDataChanged();
    }

    public final void selectAllBuckets(boolean select) {
        int size = buckets.size();
        selectedBucketCount = select ? buckets.size() : 0;
        Iterator iterator = buckets.iterator();
        while (iterator.hasNext()) {
            ((ItemHolder) iterator.next()).selected = select;
        }
        notifySelectedBuckets(size);
    }

    /**
     * Returns the new state. The counter moves by one in the matching direction.
     */
    public final boolean toggleItem(MediaEntity item) {
        item.isSelected = !item.isSelected;
        if (item.isSelected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        notifySelectedItems(getDisplayedItems().size());
        return item.isSelected;
    }

    public final boolean toggleBucket(ItemHolder bucket) {
        bucket.selected = !bucket.selected;
        if (bucket.selected) {
            selectedBucketCount++;
        } else {
            selectedBucketCount--;
        }
        notifySelectedBuckets(buckets.size());
        return bucket.selected;
    }

    public final boolean isBucketMode() {
        return type == 1 || type == 2;
    }

    public final ArrayList getSelectedCollectOperations(boolean collected) {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected) {
                result.add(new CollectOperation(item, collected));
            }
        }
        return result;
    }

    /**
     * Flips the collected state through MediaFileUtils.updateBookmark. In favorite mode a newly collected item
     * goes to the front of favoriteItems, and an uncollected one is removed from it.
     */
    public final void toggleItemCollected(MediaEntity item) {
        MediaFileUtils.updateBookmark(appContext.getContentResolver(), item, !item.hasCollectTime());
        if (isFavoriteMode()) {
            if (item.hasCollectTime()) {
                favoriteItems.add(0, item);
                notifyDataChanged();
            } else {
                favoriteItems.remove(item);
            }
        }
    }

    public final boolean hasBucketData() {
        // Guards getCurrentBucket, which calls equals on a key that must not be null.
        return isBucketMode() && currentBucketKey != null;
    }

    public final boolean checkNoItemSelected(Context context) {
        if (selectedCount > 0) {
            return false;
        }
        ToastUtils.showToast(context, context.getString(R.string.selected_picture));
        return true;
    }

    public final ArrayList loadHiddenItems(boolean force) {
        // A null result from the serializer leaves the previous contents. The returned value is
        // the live field, not a copy.
        if (force) {
            ArrayList list = HiddenMediaSerializer.loadHiddenMedia();
            if (list != null) {
                hiddenItems.clear();
                hiddenItems.addAll(list);
            }
        }
        return hiddenItems;
    }

    public final boolean isAllMode() {
        return type == 0;
    }

    public final boolean checkNoBucketSelected(Context context) {
        if (selectedBucketCount > 0) {
            return false;
        }
        ToastUtils.showToast(context, context.getString(R.string.selected_bucket));
        return true;
    }

    public final boolean isAddressMode() {
        return type == 2;
    }

    public final boolean isFavoriteMode() {
        return type == 3;
    }

    public final boolean isHiddenMode() {
        return type == 4;
    }

    public final ArrayList getBuckets() {
        return buckets;
    }

    /**
     * Hidden mode wins over favorite mode, which wins over the bucket modes. All mode returns
     * either a filtered buffer or items itself.
     */
    public final ArrayList getDisplayedItems() {
        if (isHiddenMode()) {
            return hiddenItems;
        }
        if (isFavoriteMode()) {
            return favoriteItems;
        }
        if (isBucketMode() || isAddressMode()) {
            // With no buckets, getCurrentBucket throws from get(0). The exception is caught, and
            // because bucket modes fail isAllMode, items is returned.
            try {
                if (hasBucketData()) {
                    return getCurrentBucket().children;
                }
                // A new list on each call: changing it leaves the buckets as they are, but the
                // entities are shared, so selection flags do carry over.
                ArrayList result = new ArrayList();
                for (ItemHolder bucket : (ArrayList<ItemHolder>) buckets) {
                    result.addAll(bucket.children);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isAllMode() && hidePic) {
            tmpItems.clear();
            for (MediaEntity item : (ArrayList<MediaEntity>) items) {
                // 50 * 1024 is 51200 bytes. When hidePic is set, only larger items are shown.
                if (item.getSize() > 50 * 1024) {
                    tmpItems.add(item);
                }
            }
            return tmpItems;
        }
        return items;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final ItemHolder getCurrentBucket() {
        for (ItemHolder bucket : (ArrayList<ItemHolder>) buckets) {
            // Falls back to the first bucket when no value matches the key.
            if (currentBucketKey.equals(bucket.value)) {
                return bucket;
            }
        }
        return (ItemHolder) buckets.get(0);
    }

    public final int getType() {
        return type;
    }

    public final void reloadAsync() {
        // Clears the deferred flag, since this full reload covers it.
        reloadPending = false;
        new MediaLoadTask(this).execute(new Boolean[]{Boolean.valueOf(true)});
    }

    public final void requestReload() {
        if (!selectionChanged) {
            reloadAsync();
        } else {
            // The reload waits for clearSelectionAndReload or clearBucketSelectionAndReload.
            reloadPending = true;
        }
    }

    public final ArrayList getSelectedUris() {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected) {
                // Each URI comes from the file path returned by getData.
                result.add(Uri.fromFile(new File(item.getData())));
            }
        }
        return result;
    }

    public final ArrayList getSelectedHiddenUris() {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) hiddenItems) {
            if (item.isSelected) {
                result.add(Uri.fromFile(new File(item.getData())));
            }
        }
        return result;
    }

    public final ArrayList getSelectedBucketUris() {
        ArrayList result = new ArrayList();
        // Every child of each selected bucket is included, whatever its own isSelected flag.
        for (int i = 0; i < buckets.size(); i++) {
            ItemHolder bucket = (ItemHolder) buckets.get(i);
            if (bucket.selected) {
                for (MediaEntity item : (ArrayList<MediaEntity>) bucket.children) {
                    result.add(Uri.fromFile(new File(item.getData())));
                }
            }
        }
        return result;
    }

    public final ArrayList getSelectedDeleteOperations() {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected) {
                result.add(new DeleteOperation(item));
            }
        }
        return result;
    }

    public final int getSelectedCount() {
        return selectedCount;
    }

    public final ArrayList getSelectedItems() {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected) {
                result.add(item);
            }
        }
        return result;
    }

    public final ArrayList getSelectedHiddenItems() {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) hiddenItems) {
            if (item.isSelected) {
                result.add(item);
            }
        }
        return result;
    }

    public final ArrayList getSelectedHideOperations() {
        ArrayList result = new ArrayList();
        for (MediaEntity item : (ArrayList<MediaEntity>) items) {
            if (item.isSelected) {
                result.add(new HideOperation(item));
            }
        }
        return result;
    }

    public final ArrayList getSelectedBucketHideOperations() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < buckets.size(); i++) {
            ItemHolder bucket = (ItemHolder) buckets.get(i);
            if (bucket.selected) {
                for (MediaEntity item : (ArrayList<MediaEntity>) bucket.children) {
                    result.add(new HideOperation(item));
                }
            }
        }
        return result;
    }

    public final ArrayList getSelectedRecoverOperations() {
        ArrayList result = new ArrayList();
        if (hiddenItems != null) {
            for (MediaEntity item : (ArrayList<MediaEntity>) hiddenItems) {
                if (item.isSelected) {
                    // Each RecoverOperation is given the shared hiddenItems list.
                    result.add(new RecoverOperation(item, hiddenItems));
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    public final ArrayList getSelectedBucketDeleteOperations() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < buckets.size(); i++) {
            ItemHolder bucket = (ItemHolder) buckets.get(i);
            if (bucket.selected) {
                for (MediaEntity item : (ArrayList<MediaEntity>) bucket.children) {
                    result.add(new DeleteOperation(item));
                }
            }
        }
        return result;
    }

    public final ArrayList getSelectedBuckets() {
        ArrayList result = new ArrayList();
        for (ItemHolder bucket : (ArrayList<ItemHolder>) buckets) {
            if (bucket.selected) {
                result.add(bucket);
            }
        }
        return result;
    }
}
