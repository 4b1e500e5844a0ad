package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

/**
 * A picture file scaled to fit in the request's size exactly, not only sampled near it.
 */
public class ResizedFileDecoder extends FileDecoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        return fit(super.decode(context, request, stopper), request);
    }
}
