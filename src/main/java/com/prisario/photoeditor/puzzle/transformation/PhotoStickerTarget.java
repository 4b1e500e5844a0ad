/*
 * Image loader target that shows a load result on a PhotoSticker. beginLoad records the request's
 * string form as the tag. It then either hands a usable placeholder bitmap to finishLoad or shows
 * a loading or error resource. finishLoad applies a result only while the request's string still
 * equals that tag, so a late result from an earlier request is ignored.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.view.sticker.PhotoSticker;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.LoadRequest;
import com.lb.library.image.cache.CachedBitmapDrawable;

public class PhotoStickerTarget implements ImageTarget {
    private PhotoSticker mDrawableSticker;
    private Context mContext;
    private String mTag;

    public PhotoStickerTarget(Context context, PhotoSticker drawableSticker) {
        this.mDrawableSticker = drawableSticker;
        this.mContext = context;
    }

    @Override
    public void beginLoad(Bitmap placeholder, LoadRequest info) {
        // The tag is stored before any early return. Later finishLoad calls therefore compare
        // against the newest request, even when the sticker is null.
        mTag = info.toString();
        if (this.mDrawableSticker != null) {
            if (placeholder == null || placeholder.isRecycled()) {
                if (info.showPlaceholder) {
                    // The loading resource is preferred, with the error resource as the fallback.
                    // If both are 0, the sticker keeps whatever it showed before.
                    int placeholderResId = info.loadingResId;
                    if (placeholderResId == 0) {
                        placeholderResId = info.errorResId;
                    }
                    if (placeholderResId != 0) {
                        this.mDrawableSticker.setDrawable(this.mContext.getResources().getDrawable(placeholderResId));
                        return;
                    }
                    return;
                }
                return;
            }
            // A placeholder bitmap that is not recycled is shown as if it were the final result,
            // and it goes through the same tag check.
            finishLoad(placeholder, info);
        }
    }

    @Override
    public void finishLoad(Bitmap result, LoadRequest info) {
        if (this.mDrawableSticker != null && info.toString().equals(this.mTag)) {
            // A null result shows the error resource. A bitmap is wrapped in a
            // CachedBitmapDrawable tied to this request.
            Drawable drawable = result == null ? this.mContext.getResources().getDrawable(info.errorResId) : new CachedBitmapDrawable(this.mContext.getResources(), result, info);
            this.mDrawableSticker.setDrawable(drawable);
        }
    }

    public PhotoSticker getDrawableSticker() {
        return this.mDrawableSticker;
    }

    @Override
    public Object getTag() {
        return this.mTag;
    }
}
