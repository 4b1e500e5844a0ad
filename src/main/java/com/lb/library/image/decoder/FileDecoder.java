/*
 * Decodes the file straight from its path, bounds first and then with power-of-two sampling, so no
 * copy of the file is held in memory.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

/**
 * A picture file at the path extraKey.
 */
public class FileDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        return decodeSampled(request.extraKey, null, request, stopper);
    }
}
