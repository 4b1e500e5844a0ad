/*
 * Mutable description of one image load, whose toString doubles as the cache key and the tag key.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;

import com.lb.library.image.decoder.Decoder;
import com.lb.library.image.transform.Transformation;

import java.util.concurrent.Executor;

public final class  LoadRequest {
	public String scheme = "file";
	public String extraKey;
	public boolean exifRotationEnabled = true;
	public OnLoadedListener callback;
	public Decoder decoder;
	public Executor executor;
	public String prefix;

	/**
	 * Default size is 128 by 128; the fallback in loadSync sets both to -1.
	 */
	public int width = 128;
	public int height = 128;
	public int exifRotation;
	public int rotation;
	public int errorResId;
	// together with scheme selects the decoder
	public int loaderType = 0;
	public int loadingResId;

	public Bitmap.Config config = Bitmap.Config.RGB_565;
	public Transformation transformation;
	public ColorFilter colorFilter;

	/**
	 * Adds 0 to the key when set and 1 otherwise.
	 */
	public boolean noCache = false;
    public boolean showPlaceholder = true;

	/**
	 * Copies most fields but leaves prefix, callback, transformation and colorFilter at their
	 * defaults, so the copy's key can differ from the original's.
	 */
	public final LoadRequest copy() {
		LoadRequest newRequest = new LoadRequest();
		newRequest.extraKey = extraKey;
		newRequest.scheme = scheme;
		newRequest.width = width;
		newRequest.height = height;
		newRequest.rotation = rotation;
		newRequest.errorResId = errorResId;
		newRequest.loaderType = loaderType;
		newRequest.decoder = decoder;
		newRequest.config = config;
		newRequest.exifRotation = exifRotation;
		newRequest.exifRotationEnabled = exifRotationEnabled;
		newRequest.noCache = noCache;
        newRequest.loadingResId = loadingResId;
		newRequest.showPlaceholder = showPlaceholder;
		newRequest.executor = executor;
		return newRequest;
	}

	public final int getRotation() {
		// exifRotation counts only while exifRotationEnabled is set. For example, 90 + 180 gives 270,
		// otherwise the rotation is 90.
		return exifRotationEnabled ? rotation + exifRotation : rotation;
	}

	@Override
	public final String toString() {
		// It is cache key.

		StringBuilder absKey = new StringBuilder();
		// Parts are joined without separators. With the defaults, no prefix and an extraKey of
		// "a.jpg", the key is "128128RGB_56510a.jpg"; a null extraKey appends "null". Scheme,
		// loaderType, exifRotation, errorResId and colorFilter are not part of the key.
		absKey.append(prefix == null ? "" : prefix).append(width).append(height)
				.append(config.name())
				.append(noCache ? 0 : 1).append(rotation)
				.append(transformation != null ? transformation.key() : "")
                .append(decoder == null ? "" : decoder.getClass().getSimpleName())
                .append(extraKey);
		return absKey.toString();
	}
}
