/*
 * Walks the images newest first in a single pass, adding each row to the recent album and to its
 * folder's album. The finished list goes to the menu adapter on the main thread.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries MediaStore off the main thread for the albums: the recent album first, then one per
 * folder in the order of their newest pictures, each with its count and newest picture as cover.
 */
class PuzzleAlbumLoadTask extends AsyncTask<Void, Void, List<PuzzleAlbum>> {
    final PuzzleMenuController controller;

    PuzzleAlbumLoadTask(PuzzleMenuController controller) {
        this.controller = controller;
    }

    @Override
    protected List<PuzzleAlbum> doInBackground(Void... params) {
        List<PuzzleAlbum> albums = new ArrayList<>();
        // Maps bucket id to album so each folder gets one album; the albums list keeps creation
        // order, which is newest-picture order because the cursor is sorted.
        Map<Integer, PuzzleAlbum> buckets = new HashMap<>();
        PuzzleAlbum recent = PuzzleAlbum.getRecentAlbum(controller.mActivity);
        albums.add(recent);
        // The column indexes 0, 1 and 2 read below follow this order.
        String[] projection = {"[_data]", "[bucket_id]", "[bucket_display_name]"};
        Cursor cursor = controller.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                "[_size] > 0", null, "[datetaken] DESC");
        // A null cursor leaves only the recent album, with count 0 and no cover.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PuzzleAlbum album = buckets.get(cursor.getInt(1));
                if (album == null) {
                    album = new PuzzleAlbum(cursor.getInt(1), cursor.getString(2));
                    buckets.put(album.getBucketId(), album);
                    albums.add(album);
                }
                // Each row counts once for the recent album and once for its folder, and the first
                // row each sees is its cover: rows A (bucket 5), B (bucket 7), C (bucket 5) give
                // recent 3 with cover A, bucket 5 2 with cover A, and bucket 7 1 with cover B.
                for (PuzzleAlbum counted : new PuzzleAlbum[]{recent, album}) {
                    if (counted.mCoverPath == null) {
                        counted.mCoverPath = cursor.getString(0);
                    }
                    counted.mCount++;
                }
            }
            cursor.close();
        }
        return albums;
    }

    @Override
    protected void onPostExecute(List<PuzzleAlbum> albums) {
        controller.mAdapter.setAlbums(albums);
    }
}
