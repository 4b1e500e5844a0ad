/*
 * Shows load results in an ImageView, using the view's tag to hold the key of the request the view
 * currently belongs to.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lb.library.image.cache.CachedBitmapDrawable;

public final class ImageViewTarget implements ImageTarget {

	private ImageView imageView;

	public ImageViewTarget(ImageView imageView) {
		this.imageView = imageView;
	}

	public final ImageView getImageView() {
		return imageView;
	}

	@Override
	public final void beginLoad(Bitmap cached, LoadRequest request) {
		if (imageView == null)
			return;

		// Set before any image, so a later finishLoad can check that the view still belongs to
		// this request.
		imageView.setTag(request.toString());
		if (cached == null || cached.isRecycled()) {
			if (request.showPlaceholder) {
				int placeholderResId = request.loadingResId;
				// The error image doubles as the placeholder when no loading image is set.
				if (placeholderResId == 0) {
					placeholderResId = request.errorResId;
				}

				if (placeholderResId != 0) {
					imageView.setImageResource(placeholderResId);
					if (request.colorFilter != null) {
						imageView.getDrawable().setColorFilter(request.colorFilter);
					}
				}
			}
		} else
			finishLoad(cached, request);
	}

	@Override
	public final void finishLoad(Bitmap result, LoadRequest request) {
		// A result for a key the view no longer carries is dropped, for example when the view was
		// reused for another request.
		if (imageView == null || !request.toString().equals(imageView.getTag()))
			return;

		if (result == null) {
			if (request.errorResId != 0) {
				imageView.setImageResource(request.errorResId);
			} else {
				imageView.setImageDrawable(null);
			}

            if (request.colorFilter != null && imageView.getDrawable() != null) {
                imageView.getDrawable().setColorFilter(request.colorFilter);
            }
		} else {
			// On success the bitmap is wrapped in a CachedBitmapDrawable together with the
			// request.
			imageView.setImageDrawable(new CachedBitmapDrawable(imageView.getResources(), result, request));
		}
	}

	@Override
	public final Object getTag() {
		return (imageView == null) ? null : imageView.getTag();
	}
}
