package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.PuzzleMessageHandler;

/**
 * The selected pictures in the strip, as the controller's SelectImageHolder keeps them.
 */
class PuzzleSelectAdapter extends RecyclerView.Adapter<PuzzleSelectHolder> {
    final PuzzleSelectController controller;
    private final LayoutInflater mInflater;

    PuzzleSelectAdapter(PuzzleSelectController controller, LayoutInflater inflater) {
        this.controller = controller;
        mInflater = inflater;
    }

    /**
     * Like adding, a removal changes the selection, so the editors' saved states no longer fit it.
     */
    void removeImage(int position) {
        controller.mSelectImageHolder.removeSelectImage(position);
        PuzzleMessageHandler.clearEditorState();
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return controller.mSelectImageHolder.getSelectImageCount();
    }

    @Override
    public PuzzleSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleSelectHolder(controller, mInflater.inflate(R.layout.item_puzzle_select, parent, false));
    }

    @Override
    public void onBindViewHolder(PuzzleSelectHolder holder, int position) {
        holder.bindData(controller.mSelectImageHolder.getSelectImageAt(position));
    }
}
