/*
 * Rebuilds the manager's grouped views of its media list off the main thread. doInBackground takes
 * one Boolean argument: true reloads everything through MediaStoreHelper, false works on a copy of
 * manager.items. buildGroups then either labels items by date or groups them into buckets,
 * depending on manager.type. Built buckets reach manager.buckets through onProgressUpdate, and the
 * item list replaces manager.items in onPostExecute. Both writes happen on the main thread,
 * buckets first, and in favorite mode favoriteItems is rebuilt from the new list before listeners
 * hear of the change.
 */
package com.prisario.gallery.media;

import android.content.Context;
import android.os.AsyncTask;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.MediaUtils;
import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class MediaLoadTask extends AsyncTask {

    final MediaSelectionManager manager;

    MediaLoadTask(MediaSelectionManager manager) {
        this.manager = manager;
    }

    /**
     * Type 0 tags each entity in place and returns null. Types 1 and 2 return sorted buckets. Any
     * other type returns null, so doInBackground publishes nothing for it.
     */
    private ArrayList buildGroups(ArrayList items) {
        ArrayList buckets = null;

        if (manager.type == 0 && items != null && !items.isEmpty()) {
            Context context = manager.appContext;
            Locale locale = context.getResources().getConfiguration().locale;
            String today = context.getString(R.string.today);
            String yesterday = context.getString(R.string.yesterday);
            long todayStart = MediaUtils.getTodayStartMillis(locale);
            // 86400000 ms is one day, so yesterdayStart lies exactly one day before todayStart.
            long yesterdayStart = todayStart - 86400000L;
            long monthStart = MediaUtils.getMonthStartMillis(locale);
            SimpleDateFormat monthFormat = new SimpleDateFormat(context.getString(R.string.date_format_month), locale);
            SimpleDateFormat yearFormat = new SimpleDateFormat(context.getString(R.string.date_format_year), locale);
            String lastTime = "";
            int groupIndex = 0;

            // Group numbers start at 1 and rise whenever an item's label differs from the previous
            // item's, so only consecutive items share a group. For example, labels Today, Today,
            // Yesterday, Today give groups 1, 1, 2, 3, which is why the list needs to be in date
            // order (applyChanges keeps it newest first).
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                MediaEntity entity = (MediaEntity) iter.next();
                // The comparisons are strict, so an item taken exactly at todayStart is labelled
                // yesterday.
                if (entity.getDateTaken() > todayStart) {
                    entity.setTime(today);
                } else if (entity.getDateTaken() > yesterdayStart) {
                    entity.setTime(yesterday);
                } else if (entity.getDateTaken() > monthStart) {
                    entity.setTime(monthFormat.format(new Date(entity.getDateTaken())));
                } else {
                    entity.setTime(yearFormat.format(new Date(entity.getDateTaken())));
                }
                if (lastTime.equals(entity.getTime())) {
                    entity.setGroup(groupIndex);
                } else {
                    lastTime = entity.getTime();
                    entity.setGroup(++groupIndex);
                }
            }
        } else if (manager.type == 1) {
            buckets = MediaGrouper.groupByFolder(items);
        } else if (manager.type == 2) {
            buckets = MediaGrouper.groupByAddress(items);
        }

        if (buckets != null) {
            // The sort runs before the collection bucket is inserted, so that bucket keeps its
            // fixed position instead of being sorted by name.
            Collections.sort(buckets, new BucketNameComparator(this));
        }

        if (manager.type == 1) {
            ItemHolder favoriteBucket = new ItemHolder();
            favoriteBucket.label = manager.appContext.getString(R.string.MyCollection);
            favoriteBucket.value = "collection";
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                MediaEntity entity = (MediaEntity) iter.next();
                if (entity.hasCollectTime()) {
                    favoriteBucket.children.add(entity);
                }
            }
            // Index 1 places the collection right after the first sorted bucket, which is "Camera"
            // when one exists. add(1, ...) needs at least one bucket already present.
            if (favoriteBucket.children.size() != 0) {
                // Any bucket equal to this one under ItemHolder.equals is removed first, so the
                // collection appears only once.
                if (buckets.contains(favoriteBucket)) {
                    buckets.remove(favoriteBucket);
                }
                buckets.add(1, favoriteBucket);
            }
        }

        return buckets;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // setType passes whether items is empty, applyChanges passes false, and reloadAsync passes
        // true.
        Boolean[] fullReload = (Boolean[]) params;
        ArrayList base;
        if (fullReload[0].booleanValue()) {
            base = MediaStoreHelper.loadExistingMedia(manager.appContext);
        } else {
            // The copy keeps background iteration off the list that the main thread keeps
            // changing.
            base = new ArrayList(manager.items);
        }
        ArrayList groups = buildGroups(base);
        if (groups != null) {
            publishProgress(new ArrayList[]{groups});
        }
        // The returned list is handed to onPostExecute, which makes it the manager's item list.
        return base;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList items = (ArrayList) result;
        manager.loaded = true;
        manager.items.clear();
        manager.items.addAll(items);
        if (manager.isFavoriteMode()) {
            manager.favoriteItems.clear();
            List favorites = manager.favoriteItems;
            List all = manager.items;
            ArrayList filtered = new ArrayList();
            if (all != null && !all.isEmpty()) {
                for (Iterator iter = all.iterator(); iter.hasNext(); ) {
                    MediaEntity entity = (MediaEntity) iter.next();
                    if (entity.hasCollectTime()) {
                        // Every favorite gets group 0, so the favorite view shows them as one
                        // group.
                        entity.setGroup(0);
                        filtered.add(entity);
                    }
                }
                Collections.sort(filtered, new DescendingTimeComparator());
            }
            favorites.addAll(filtered);
        }
        manager.notifyDataChanged();
    }

    @Override
    protected final void onPreExecute() {
        manager.notifyLoadStarted();
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        // values[0] is the bucket list that doInBackground passed to publishProgress.
        ArrayList[] values = (ArrayList[]) progress;
        manager.buckets.clear();
        manager.buckets.addAll(values[0]);
    }
}
