/*
 * Binds album rows in the single layout that ItemClickAdapter inflates, looking up the cover and
 * name views on each bind. A click hands the chosen album to the activity. setAlbums swaps the
 * list and refreshes every row.
 */
package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.recycler.ItemClickAdapter;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums in the drawer, each with its cover, name and count; choosing one shows its pictures.
 */
class PuzzleMenuAdapter extends ItemClickAdapter {
    final PuzzleMenuController controller;
    private List<PuzzleAlbum> mAlbums = new ArrayList<>();

    PuzzleMenuAdapter(PuzzleMenuController controller, LayoutInflater inflater) {
        super(inflater, R.layout.item_puzzle_menu);
        this.controller = controller;
    }

    void setAlbums(List<PuzzleAlbum> albums) {
        mAlbums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    @Override
    protected void onItemClick(int position) {
        // The album object is passed, not its position, so the activity gets the bucket id and
        // name together.
        controller.mActivity.setPuzzleAlbum(mAlbums.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PuzzleAlbum album = mAlbums.get(position);
        ImageView cover = (ImageView) holder.itemView.findViewById(R.id.item_puzzle_menu_image);
        // With no cover path, which happens for an album with no pictures such as an empty recent
        // album, the error drawable is shown.
        if (album.mCoverPath == null) {
            ImageHelper.loadDrawable(cover, R.drawable.puzzle_error);
        } else {
            // Shows the album's newest picture, since the load task takes the first row of a
            // newest-first query as the cover.
            ImageHelper.loadThumbnail(cover, album.mCoverPath);
        }
        ((TextView) holder.itemView.findViewById(R.id.item_puzzle_menu_name)).setText(
                controller.mActivity.getString(R.string.puzzle_album_name, album.getName(), album.mCount));
    }
}
