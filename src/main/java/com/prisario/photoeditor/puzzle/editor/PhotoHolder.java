package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.glfilter.base.MagicFilterFactory;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.transformation.GpuFilterTransformation;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;
import com.prisario.photoeditor.puzzle.transformation.PhotoStickerTarget;
import com.prisario.photoeditor.view.sticker.PhotoSticker;
import com.prisario.photoeditor.view.sticker.Sticker.OnStickerOperationListener;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.ImageViewTarget;

/**
 * Each PhotoHolder represents one image item, it can load image into the view or sticker.
 */
public class PhotoHolder implements View.OnClickListener, OnStickerOperationListener {
    /**
     * Backs getContext(), so this holder's context is always the PuzzleActivity; the filter dialog
     * relies on that when it casts it back.
     */
    private PuzzleActivity mActivity;
    // the SelectImage model of this item
    private SelectImage mSelectImage;
    // the filter type which you are clicking in your PuzzleFilterDialog
    private int mFilterType;
    /**
     * Holds the filter, rotation and flip state that loadImage() applies to every load of this
     * holder's image.
     */
    private GpuFilterTransformation mTransformation;
    // whether this holder is a mirror copy of another holder
    private boolean mMirror;
    // the target to load the image, it can load Bitmap into ImageView or PhotoSticker
    private ImageTarget mTarget;

    public PhotoHolder(PuzzleActivity activity, SelectImage selectImage) {
        mActivity = activity;
        mSelectImage = selectImage;
        // Starts with no filter; setFilterType() and replaceImageAndReset() change it later.
        mTransformation = new GpuFilterTransformation(null);
    }
    /**
     * remove listener which are registered on the target view
     */
    private void clearListener() {
        // Detaches this holder from its previous view or sticker before rebinding, so clicks on
        // the old target no longer reach this holder.
        if (mTarget != null) {
            if (mTarget instanceof ImageViewTarget) {
                ImageView imageView = ((ImageViewTarget) mTarget).getImageView();
                imageView.setOnClickListener(null);
            } else if (mTarget instanceof PhotoStickerTarget) {
                PhotoSticker sticker = ((PhotoStickerTarget) mTarget).getDrawableSticker();
                sticker.setOnStickerOperationListener(null);
            }
            mTarget = null;
        }
    }

    /**
     * clear the selected item in PuzzleTemplateController
     */
    public void clearSelectView() {
        mActivity.clearSelectView();
    }

    /**
     * clone a holder from this, and used for mirror bind
     */
    public PhotoHolder createMirror(int position) {
        // The mirror shares the same SelectImage instance, so a path change through either holder
        // changes the model for both. It gets its own transformation, so filter, flip and rotation
        // are not shared.
        PhotoHolder holder = new PhotoHolder(mActivity, mSelectImage);
        holder.mMirror = true;
        return holder;
    }

    /**
     * set flip horizontal value
     */
    public void flipHorizontal() {
        mTransformation.setFlipHorizontal(!mTransformation.isFlipHorizontal());
        loadImage();
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * @return the filter type which you are clicking in your PuzzleFilterDialog
     */
    public int getFilterType() {
        return mFilterType;
    }

    public PhotoSticker getPhotoSticker() {
        // Returns null when nothing is bound or the target is an ImageView.
        return mTarget != null && mTarget instanceof PhotoStickerTarget ? ((PhotoStickerTarget) mTarget).getDrawableSticker() : null;
    }

    /**
     * @return if mTarget instanceof ImageViewTarget, it will return the target view bind to this holder,
     * otherwise it will return null.
     */
    public ImageView getPhotoView() {
        return mTarget != null && mTarget instanceof ImageViewTarget ? ((ImageViewTarget) mTarget).getImageView() : null;
    }

    /**
     * @return the SelectImage model of this item
     */
    public SelectImage getSelectImage() {
        return mSelectImage;
    }

    public boolean isMirror() {
        return mMirror;
    }

    /**
     * after some values changed, this method will reload the image
     */
    public void loadImage() {
        // Every edit reloads from the file path, with all transformation values applied again.
        ImageHelper.loadPhoto(mTarget, mSelectImage.path, mTransformation);
    }

    @Override
    public void onClick(View v) {
        // Marks only the clicked view as selected among its siblings, then opens the edit popup
        // anchored to it.
        ViewGroup flowLayout = (ViewGroup) v.getParent();
        for (int index = 0; index < flowLayout.getChildCount(); index++) {
            View view = flowLayout.getChildAt(index);
            view.setSelected(view == v);
        }

        PuzzleFilterDialog popupMenu = new PuzzleFilterDialog(this);
        popupMenu.show(v);
    }

    @Override
    public void onStickerClicked() {
        PuzzleFilterDialog popupMenu = new PuzzleFilterDialog(this);
        // A sticker has no view of its own, so the popup is anchored to the activity's content
        // root.
        popupMenu.show(mActivity.findViewById(android.R.id.content));
    }

    @Override
    public void onStickerDeleted() {
        // Called when the sticker is deleted; the activity drops this holder and notifies the
        // select screen.
        mActivity.removeHolder(this);
    }

    /**
     * when changing the image, and there may have been some filters applied, so
     * these will be disposed
     */
    public void replaceImageAndReset(String path) {
        // Unlike setImagePath(), this also clears the filter, rotation and flips, so the new image
        // starts unedited.
        mSelectImage.path = path;
        mFilterType = 0;
        mTransformation.setFilter(null);
        mTransformation.setRotateDegrees(0);
        mTransformation.setFlipVertical(false);
        mTransformation.setFlipHorizontal(false);
        loadImage();
    }

    public void rotateDegrees() {
        // A sticker is rotated in place by its matrix around its mapped center, with no reload.
        if (mTarget instanceof PhotoStickerTarget) {
            PhotoSticker sticker = ((PhotoStickerTarget) mTarget).getDrawableSticker();
            PointF rotationPoint = sticker.getMappedCenterPoint();
            sticker.getMatrix().postRotate(90, rotationPoint.x, rotationPoint.y);
            sticker.invalidateSelf();
        } else {
            // Kept in 0..359: 270 + 90 wraps to 0.
            int degree = (mTransformation.getRotateDegrees() + 90) % 360;
            mTransformation.setRotateDegrees(degree);
            loadImage();
        }
    }

    public void setFilterType(int filterType) {
        mFilterType = filterType;
        mTransformation.setFilter(MagicFilterFactory.getFilter(filterType, getContext()));
        loadImage();
    }

    /**
     * set flip vertical value
     */
    public void flipVertical() {
        mTransformation.setFlipVertical(!mTransformation.isFlipVertical());
        loadImage();
    }

    /**
     * Keeps the current filter, rotation and flips.
     */
    public void setImagePath(String filePath) {
        mSelectImage.path = filePath;
        loadImage();
    }

    /**
     * bind the target view to this holder
     */
    public void setPhotoView(ImageView photoView) {
        clearListener();
        if (photoView != null) {
            // Grey background shows while the image loads. A null view only unbinds the old
            // target.
            photoView.setBackgroundColor(0xffdedede);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setOnClickListener(this);
            mTarget = new ImageViewTarget(photoView);
        }
    }

    /**
     * bind sticker to this holder
     */
    public void setSticker(Context context, PhotoSticker sticker) {
        clearListener();
        sticker.setOnStickerOperationListener(this);
        // The target keeps the application context, not the caller's.
        mTarget = new PhotoStickerTarget(context.getApplicationContext(), sticker);
    }

    public void setMirror(boolean mirror) {
        this.mMirror = mirror;
    }
}
