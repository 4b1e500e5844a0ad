package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums in the drawer, each with its cover, name and count; choosing one shows its pictures.
 */
class PuzzleMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final PuzzleMenuController controller;
    private final LayoutInflater mInflater;
    private List<PuzzleAlbum> mAlbums = new ArrayList<>();

    PuzzleMenuAdapter(PuzzleMenuController controller, LayoutInflater inflater) {
        this.controller = controller;
        mInflater = inflater;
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_puzzle_menu, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.mActivity.setPuzzleAlbum(mAlbums.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PuzzleAlbum album = mAlbums.get(position);
        ImageView cover = (ImageView) holder.itemView.findViewById(R.id.item_puzzle_menu_image);
        if (album.mCoverPath == null) {
            ImageHelper.loadDrawable(cover, R.drawable.puzzle_error);
        } else {
            ImageHelper.loadThumbnail(cover, album.mCoverPath);
        }
        ((TextView) holder.itemView.findViewById(R.id.item_puzzle_menu_name)).setText(
                controller.mActivity.getString(R.string.puzzle_album_name, album.getName(), album.mCount));
    }
}
