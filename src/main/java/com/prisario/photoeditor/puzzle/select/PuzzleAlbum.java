package com.prisario.photoeditor.puzzle.select;

import android.content.Context;

import com.prisario.photoeditor.R;

/**
 * A folder of pictures, as MediaStore buckets them. Bucket id 0 is the recent album, which holds
 * every picture.
 */
public class PuzzleAlbum {
    private final int mBucketId;
    private final String mName;
    String mCoverPath;
    int mCount;

    public PuzzleAlbum(int bucketId, String name) {
        mBucketId = bucketId;
        mName = name;
    }

    public static PuzzleAlbum getRecentAlbum(Context context) {
        return new PuzzleAlbum(0, context.getString(R.string.puzzle_album_recent));
    }

    public int getBucketId() {
        return mBucketId;
    }

    public String getName() {
        return mName;
    }
}
