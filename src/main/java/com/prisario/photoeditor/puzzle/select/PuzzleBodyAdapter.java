/*
 * Shows one grid cell for each path in mPuzzleImages, and each holder gets the controller along
 * with its path. setPuzzleImages replaces the list and redraws the whole grid.
 */
package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's pictures in the grid.
 */
class PuzzleBodyAdapter extends RecyclerView.Adapter<PuzzleBodyHolder> {
    final PuzzleBodyController controller;
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so the grid shows no cells before the first setPuzzleImages.
     */
    List<String> mPuzzleImages = new ArrayList<>();

    PuzzleBodyAdapter(PuzzleBodyController controller, LayoutInflater inflater) {
        this.controller = controller;
        mInflater = inflater;
    }

    void setPuzzleImages(List<String> puzzleImages) {
        // The given list is kept as it is, and every cell is rebound rather than only the changed
        // ones.
        mPuzzleImages = puzzleImages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPuzzleImages.size();
    }

    @Override
    public PuzzleBodyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleBodyHolder(controller, mInflater.inflate(R.layout.item_puzzle_body, parent, false));
    }

    @Override
    public void onBindViewHolder(PuzzleBodyHolder holder, int position) {
        holder.bindData(mPuzzleImages.get(position));
    }
}
