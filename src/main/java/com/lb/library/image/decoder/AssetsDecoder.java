/*
 * Decodes an asset through the shared stream path, which reads the opened asset whole, closes it
 * and samples it to the request's size.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

import java.io.IOException;

/**
 * A picture in the app's assets at the path extraKey.
 */
public class AssetsDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        try {
            return decodeStream(context.getAssets().open(request.extraKey), request, stopper);
        } catch (IOException e) {
            // A missing or unreadable asset gives null instead of throwing.
            return failed(request, e);
        }
    }
}
