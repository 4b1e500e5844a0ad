/*
 * Binds one page of the full-screen photo pager to an image path and handles its two tap targets.
 * bind resets the zoomable image view, records the path and selected state, then starts loading
 * the image, and taps go back through the owning PuzzlePagerController. Tapping the photo just
 * closes the pager. Tapping the select control adds the path to the selection, unless the
 * selection holder reports it is out of range, in which case a toast is shown and the pager stays
 * open.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.PuzzleMessageHandler;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;
import com.prisario.photoeditor.view.photoview.PhotoView;
import com.prisario.photoeditor.view.viewpager.BasePagerAdapter;
import com.lb.library.ToastUtils;

class PhotoPagerHolder extends BasePagerAdapter.PagerHolder implements View.OnClickListener {
    /**
     * Path of the currently bound page, read on select taps, so bind must run before any click can
     * use it.
     */
    String mImagePath;
    private PhotoView mImageView;
    private View mSelectView;
    final PuzzlePagerController controller;

    public PhotoPagerHolder(PuzzlePagerController controller, View view) {
        super(view);
        this.controller = controller;
        mImageView = (PhotoView) view.findViewById(R.id.item_puzzle_pager_image);
        mSelectView = view.findViewById(R.id.item_puzzle_pager_select);
        mImageView.setCheckBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setOnClickListener(this);
        mSelectView.setOnClickListener(this);
    }

    public void bind(String imagePath, boolean selected) {
        // Holders are reused across pages, so the previous drawable and tag are cleared first and
        // the old image does not show while the new one loads.
        mImageView.setImageDrawable(null);
        mImageView.setTag(null);
        mImagePath = imagePath;
        mSelectView.setSelected(selected);
        ImageHelper.loadSkin(mImageView, mImagePath, null);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            controller.detachFromWindow();
        } else {
            if (controller.mActivity.getPuzzleSelectController().getSelectImageHolder().isOutOfRange()) {
                ToastUtils.showToast(controller.mActivity, R.string.puzzle_select_overstep_tip);
            } else {
                // Editor state is cleared before the selection changes; then the control is marked
                // selected, the path is added and the pager is closed.
                PuzzleMessageHandler.clearEditorState();
                mSelectView.setSelected(true);
                controller.mActivity.getPuzzleSelectController().addSelectImage(mImagePath);
                controller.detachFromWindow();
            }
        }
    }
}
