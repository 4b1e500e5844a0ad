/*
 * Looks up place names for media that have coordinates but no stored address. loadMissingAddresses
 * queues a MediaLocationTask per such row and, if a network is connected, starts a GeocodeThread
 * that runs the tasks in order. Each successful lookup adds an AddressResult to results and is
 * written back to its row. When the thread ends, notifyCallback posts a ResultDispatcher to the
 * handler, which hands the callback a copy of results and clears them. The resolving flag is
 * shared with the thread and is also its stop signal.
 */
package com.prisario.gallery.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class AddressResolver {
    ContentResolver resolver;
    Geocoder geocoder;
    private Handler handler;
    /**
     * Tasks append to this on the geocoding thread, and only ResultDispatcher empties it, so with
     * no callback set the entries pile up across runs.
     */
    List results;
    AddressCallback callback;
    Vector pendingItems;
    /**
     * GeocodeThread reads this before each task, so clearing it through reset or a new load ends
     * the loop after the current task.
     */
    boolean resolving;
    ConnectivityManager connectivityManager;

    public AddressResolver(Context context) {
        this.pendingItems = new Vector();
        this.resolving = false;
        // The no-argument Handler binds to the constructing thread's Looper, so the callback runs
        // on that thread, and that thread needs a Looper.
        this.handler = new Handler();
        this.results = new ArrayList();
        this.resolver = context.getContentResolver();
        this.geocoder = new Geocoder(context, context.getResources().getConfiguration().locale);
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
    }

    synchronized void setResolving(boolean resolving) {
        this.resolving = resolving;
    }

    private synchronized boolean isResolving() {
        return this.resolving;
    }

    private boolean hasNetwork() {
        NetworkInfo[] networkInfos;
        int index;
        NetworkInfo info;
        boolean connected;
        networkInfos = this.connectivityManager.getAllNetworkInfo();
        if (networkInfos != null && networkInfos.length > 0) {
            for (index = 0; index < networkInfos.length; ++index) {
                info = networkInfos[index];
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    return connected;
                }
            }
        }
        connected = false;
        return connected;
    }

    public final void reset() {
        this.setResolving(false);
        this.pendingItems.clear();
    }

    public final void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    public final void loadMissingAddresses() {
        if (this.isResolving()) {
            this.setResolving(false);
        }
        this.pendingItems.clear();
        pendingItems.addAll(this.loadPendingItems());
        // With nothing pending or no connection, no thread starts and resolving stays false.
        if (!this.pendingItems.isEmpty() && this.hasNetwork()) {
            this.setResolving(true);
            new GeocodeThread(this).start();
        }
    }

    // Media with a location but no resolved address yet
    private List loadPendingItems() {
        Cursor cursor;
        ArrayList<MediaLocationTask> tasks;
        cursor = this.resolver.query(MediaStoreHelper.filesUri, new String[]{"_id", "latitude", "longitude", "description"}, "media_type in (1, 3) and (description is NULL or description not like 'ADDR:%')", null, null);
        tasks = new ArrayList<MediaLocationTask>();
        while (cursor.moveToNext()) {
            MediaLocationTask task = new MediaLocationTask(this);
            task.mediaId = cursor.getInt(0);
            task.latitude = cursor.getDouble(1);
            task.longitude = cursor.getDouble(2);
            // Only a location of exactly 0, 0 counts as none: latitude 0 with longitude 5 is kept,
            // while both zero is skipped.
            if (task.latitude != 0.0D || task.longitude != 0.0D) {
                tasks.add(task);
            }
        }
        cursor.close();
        return tasks;
    }

    public final void notifyCallback() {
        if (this.callback != null) {
            handler.post(new ResultDispatcher(this));
        }
    }
}
