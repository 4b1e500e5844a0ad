/*
 * Thin wrappers over the media store's external files table. Each write targets a row by its _id
 * and reports success when one or more rows are affected. loadExistingMedia reads image and video
 * rows back into MediaEntity objects, and insertFile adds a row for a new file path.
 */
package com.prisario.gallery.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.common.entity.MediaEntity;
import com.lb.library.FileUtils;
import com.lb.library.IoUtils;

import java.util.ArrayList;

public final class MediaStoreHelper {
    /**
     * AddressResolver and MediaLocationTask use this as well, so all media queries here and there
     * go to the same table.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");

    public static MediaEntity insertFile(ContentResolver resolver, MediaEntity mediaEntity, String dataPath) {
        MediaEntity result;

        ContentValues contentValues = mediaEntity.toContentValues();
        contentValues.put("_data", dataPath);
        Uri uri = resolver.insert(filesUri, contentValues);
        // A null URI means the insert failed and null is returned; otherwise the entity's copy
        // gets the new row id parsed from the URI's last segment.
        if (uri != null) {
            result = mediaEntity.copy();
            result.setId(ContentUris.parseId(uri));
            result.setData(dataPath);
        } else
            result = null;

        return result;
    }

    public static ArrayList loadExistingMedia(Context context) {
        ArrayList<MediaEntity> mediaList = new ArrayList();
        Cursor cursor = null;

        try {
            // Rows come newest first by date taken; rows whose _data file no longer exists on disk
            // are skipped.
            cursor = context.getContentResolver().query(filesUri, null, "media_type in (1, 3) ", null, "datetaken desc");

            while (cursor.moveToNext()) {
                if (FileUtils.exists(cursor.getString(cursor.getColumnIndex("_data")))) {
                    mediaList.add(MediaEntity.fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return mediaList;
    }

    public static boolean deleteMedia(ContentResolver resolver, long id) {
        return resolver.delete(filesUri, "_id=" + id, null) > 0;
    }

    public static boolean updateOrientation(ContentResolver resolver, long id, int orientation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("orientation", orientation);
        return resolver.update(filesUri, contentValues, "_id=" + id, null) > 0;
    }

    public static boolean setBookmark(ContentResolver resolver, long id, boolean collected) {
        ContentValues contentValues = new ContentValues();
        long value = 0;
        // The bookmark holds the current time when collected and 0 otherwise.
        if (collected) {
            value = System.currentTimeMillis();
        }
        contentValues.put("bookmark", value);
        return resolver.update(filesUri, contentValues, "_id=" + id, null) > 0;
    }

    public static boolean updateTitle(Context context, long id, String title) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        return resolver.update(filesUri, contentValues, "_id=" + id, null) > 0;
    }
}
