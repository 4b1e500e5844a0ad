/*
 * Inflates every row from a single layout into a plain holder and puts a listener on the whole row
 * that reports the row's position to the subclass. Subclasses count and bind the items.
 */
package com.prisario.photoeditor.puzzle.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list of items of one layout, each clickable as a whole.
 */
public abstract class ItemClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private final int mLayoutId;

    protected ItemClickAdapter(LayoutInflater inflater, int layoutId) {
        mInflater = inflater;
        mLayoutId = layoutId;
    }

    protected abstract void onItemClick(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(mInflater.inflate(mLayoutId, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows inserts and removals since
                // binding; during a pending removal it can be RecyclerView.NO_POSITION (-1), and
                // it is passed on as is.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }
}
