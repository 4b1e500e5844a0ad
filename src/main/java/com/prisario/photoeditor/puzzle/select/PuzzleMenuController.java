/*
 * Owns the album list shown in the side drawer: a vertical RecyclerView with a divider and a
 * PuzzleMenuAdapter. loadAlbums starts a PuzzleAlbumLoadTask, which receives this controller and
 * so can use its package-visible mAdapter and mContentResolver. Each call starts a fresh task.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.ContentResolver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.recycler.LinearDivider;

public class PuzzleMenuController {
    PuzzleSelectActivity mActivity;
    private RecyclerView mRecyclerView;
    PuzzleMenuAdapter mAdapter;
    ContentResolver mContentResolver;

    public PuzzleMenuController(PuzzleSelectActivity puzzleSelectActivity, View rootView) {
        this.mActivity = puzzleSelectActivity;
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.puzzle_menu_recycler);
        mAdapter = new PuzzleMenuAdapter(this, puzzleSelectActivity.getLayoutInflater());
        mContentResolver = puzzleSelectActivity.getContentResolver();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(puzzleSelectActivity));
        // 0xffeeeeee is an opaque light gray used as the divider color.
        mRecyclerView.addItemDecoration(new LinearDivider(0xffeeeeee, 1, 1));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void loadAlbums() {
        new PuzzleAlbumLoadTask(this).execute();
    }

}
