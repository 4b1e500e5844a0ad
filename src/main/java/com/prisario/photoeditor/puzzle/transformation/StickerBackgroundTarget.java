/*
 * Image loader target that sets a load result as the skin drawable of a StickerView. It uses the
 * same tag check as PhotoStickerTarget: beginLoad stores the request's string form, and finishLoad
 * applies a result only while that string still matches. Placeholder handling prefers the loading
 * resource and falls back to the error resource.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.LoadRequest;

public class StickerBackgroundTarget implements ImageTarget {
    private StickerView mStickerView;
    private String mTag;

    public StickerBackgroundTarget(StickerView stickerView) {
        this.mStickerView = stickerView;
    }

    @Override
    public void beginLoad(Bitmap placeholder, LoadRequest info) {
        mTag = info.toString();
        if (this.mStickerView != null) {
            // A bitmap placeholder that is not recycled goes straight to finishLoad. Otherwise a
            // resource is shown only when the request allows placeholders and a nonzero resource
            // id exists.
            if (placeholder == null || placeholder.isRecycled()) {
                if (info.showPlaceholder) {
                    int placeholderResId = info.loadingResId;
                    if (placeholderResId == 0) {
                        placeholderResId = info.errorResId;
                    }
                    if (placeholderResId != 0) {
                        this.mStickerView.setSkinDrawable(this.mStickerView.getResources().getDrawable(placeholderResId));
                        return;
                    }
                    return;
                }
                return;
            }
            finishLoad(placeholder, info);
        }
    }

    @Override
    public void finishLoad(Bitmap result, LoadRequest info) {
        if (this.mStickerView != null && info.toString().equals(this.mTag)) {
            // When the result is null and there is no error resource, the skin is set to null,
            // which replaces the previous skin. A bitmap is wrapped in a ScaleTypeDrawable.
            Drawable drawable = null;
            if (result == null) {
                if (info.errorResId != 0) {
                    drawable = this.mStickerView.getResources().getDrawable(info.errorResId);
                }
            } else {
                drawable = new ScaleTypeDrawable(result);
            }
            this.mStickerView.setSkinDrawable(drawable);
        }
    }

    @Override
    public Object getTag() {
        return this.mTag;
    }
}
