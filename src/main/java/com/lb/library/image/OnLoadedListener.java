/*
 * deliverResult calls this for each finished load, passing its target and the bitmap or null.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

public interface OnLoadedListener {

	void onLoaded(ImageTarget target, Bitmap result);

}
