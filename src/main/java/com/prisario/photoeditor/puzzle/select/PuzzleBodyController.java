/*
 * Drives the main grid of album images on the select screen and its toolbar. The constructor
 * builds a PuzzleSelectController on the same root view, a four-column grid with spacing from a
 * dimension resource, and the adapter. setPuzzleAlbum records the album, shows its name as the
 * title and starts a PuzzleImageLoadTask, which reads mPuzzleAlbum, mContentResolver and mAdapter
 * from this object. In pick-image mode the selection area is hidden, so a tap returns one image
 * instead of building a selection.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.recycler.GridDivider;

public class PuzzleBodyController implements View.OnClickListener {
    PuzzleSelectActivity mActivity;
    PuzzleSelectController mPuzzleSelectController;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    PuzzleBodyAdapter mAdapter;
    ContentResolver mContentResolver;
    PuzzleAlbum mPuzzleAlbum;
    private TextView mTitleView;
    /**
     * True when the activity was started to pick a single image; holders read it to choose between
     * returning a result and adding to the selection.
     */
    boolean mPickImageAction;

    public PuzzleBodyController(PuzzleSelectActivity puzzleSelectActivity, View rootView,
                                boolean pickImageAction) {
        this.mActivity = puzzleSelectActivity;
        this.mPickImageAction = pickImageAction;
        this.mPuzzleSelectController = new PuzzleSelectController(puzzleSelectActivity, rootView);
        if (pickImageAction) {
            mPuzzleSelectController.hide();
        }
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.puzzle_body_recycler);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new PuzzleBodyAdapter(this, puzzleSelectActivity.getLayoutInflater());
        mContentResolver = puzzleSelectActivity.getContentResolver();
        mGridLayoutManager = new GridLayoutManager(puzzleSelectActivity, 4);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Pixel spacing between grid cells, passed to the divider as its first argument.
        int spacing = puzzleSelectActivity.getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
        mRecyclerView.addItemDecoration(new GridDivider(spacing, 0));
        mRecyclerView.setAdapter(mAdapter);
        rootView.findViewById(R.id.puzzle_back).setOnClickListener(this);
        rootView.findViewById(R.id.puzzle_menu).setOnClickListener(this);
        mTitleView = (TextView) rootView.findViewById(R.id.puzzle_title);
    }

    public PuzzleSelectController getPuzzleSelectController() {
        return mPuzzleSelectController;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.puzzle_back) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.puzzle_menu) {
            mActivity.openDrawer();
        }
    }

    /**
     * The load task reads mPuzzleAlbum, so setPuzzleAlbum must have run before this is called.
     */
    public void reloadAlbumImages() {
        new PuzzleImageLoadTask(this).execute();
    }

    /**
     * Each call starts a new load; the title changes at once, while the images arrive only when
     * the task finishes.
     */
    public void setPuzzleAlbum(PuzzleAlbum puzzleAlbum) {
        this.mPuzzleAlbum = puzzleAlbum;
        mTitleView.setText(this.mPuzzleAlbum.getName());
        new PuzzleImageLoadTask(this).execute();
    }
}
