/*
 * Represents one thumbnail cell in the album grid. bindData stores the path and loads a thumbnail.
 * A tap on the cell either returns the path as the activity result in pick-image mode or adds it
 * to the selection. A tap on the small preview icon opens the full-screen pager at this cell's
 * position over the adapter's whole image list.
 */
package com.prisario.photoeditor.puzzle.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.PuzzleMessageHandler;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;
import com.lb.library.ToastUtils;

class PuzzleBodyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PuzzleBodyController controller;
    private ImageView mImage;
    private ImageView mPreview;
    private String mImagePath;

    PuzzleBodyHolder(PuzzleBodyController controller, View view) {
        super(view);
        this.controller = controller;
        mImage = (ImageView) view.findViewById(R.id.item_puzzle_body_image);
        mPreview = (ImageView) view.findViewById(R.id.item_puzzle_body_preview);
        // The whole cell is clickable, but the preview icon gets its own listener only outside
        // pick mode, since it is hidden there.
        view.setOnClickListener(this);
        if (controller.mPickImageAction) {
            mPreview.setVisibility(View.GONE);
        } else {
            mPreview.setOnClickListener(this);
        }
    }

    void bindData(String imagePath) {
        mImagePath = imagePath;
        ImageHelper.loadThumbnail(mImage, mImagePath);
    }

    @Override
    public void onClick(View v) {
        if (v == mPreview) {
            controller.mActivity.openPhotoPager(controller.mAdapter.mPuzzleImages, getAdapterPosition());
        } else if (controller.mPickImageAction) {
            controller.mActivity.handleResult(mImagePath);
        } else {
            // When the selection holder reports out of range, a toast is shown and nothing is
            // added.
            if (controller.mPuzzleSelectController.getSelectImageHolder().isOutOfRange()) {
                ToastUtils.showToast(controller.mActivity, R.string.puzzle_select_overstep_tip);
            } else {
                PuzzleMessageHandler.clearEditorState();
                controller.mPuzzleSelectController.addSelectImage(mImagePath);
            }
        }
    }
}
