/*
 * Opens the content URI extraKey through the content resolver and hands the stream to
 * decodeStream, which reads it whole, closes it and samples it.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

import java.io.IOException;

/**
 * A picture behind the content URI extraKey.
 */
public class ContentDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        try {
            return decodeStream(context.getContentResolver().openInputStream(Uri.parse(request.extraKey)), request, stopper);
        } catch (IOException e) {
            // An unreadable URI gives null, logged only while loggingEnabled.
            return failed(request, e);
        }
    }
}
