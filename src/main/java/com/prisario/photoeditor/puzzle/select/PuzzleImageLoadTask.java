/*
 * Queries the external image store for the paths of the current album off the main thread and
 * hands them to the grid adapter. onPreExecute shows the shared progress dialog, and
 * doInBackground runs the MediaStore query. onPostExecute dismisses the dialog and replaces the
 * adapter's list.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

class PuzzleImageLoadTask extends AsyncTask<Void, Void, List<String>> {
    final PuzzleBodyController controller;

    PuzzleImageLoadTask(PuzzleBodyController controller) {
        this.controller = controller;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> imagePaths = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"[_data]"};
        String selection = "[_size] > 0";
        String[] selectionArgs = null;
        // A bucket id of 0 adds no album filter, so every image with a nonzero size is listed;
        // otherwise both the bucket id and the bucket name must match, passed as bound arguments.
        if (controller.mPuzzleAlbum.getBucketId() != 0) {
            selection += " AND [bucket_id] = ? AND [bucket_display_name] = ?";
            selectionArgs = new String[]{String.valueOf(controller.mPuzzleAlbum.getBucketId()),
                    controller.mPuzzleAlbum.getName()};
        }
        // Newest photos first, by capture time.
        String order = "[datetaken] DESC";
        Cursor cursor = controller.mContentResolver.query(uri, projection, selection, selectionArgs, order);
        // moveToFirst returns false for an empty result, so an empty album, like a null cursor,
        // yields an empty list without reading any row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                imagePaths.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return imagePaths;
    }

    @Override
    protected void onPreExecute() {
        controller.mActivity.getPuzzleProgressController().show();
    }

    @Override
    protected void onPostExecute(List<String> imagePaths) {
        controller.mActivity.getPuzzleProgressController().dismiss();
        controller.mAdapter.setPuzzleImages(imagePaths);
    }
}
